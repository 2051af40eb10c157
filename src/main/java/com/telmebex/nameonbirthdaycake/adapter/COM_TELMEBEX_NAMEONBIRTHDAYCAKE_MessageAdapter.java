/*
 * Lists messages, showing for each entry the last line of an asset file under messages/ whose name
 * comes from the given list. Each row also gets a read or unread icon, chosen by a preference
 * stored under the row's position. getView inflates and sizes a fresh row on every call and reads
 * the asset file again each time. The adapter keeps the caller's list itself rather than a copy.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MessageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * This empty list is replaced by the caller's list in the constructor, so the caller's later
     * changes show once the list view is notified.
     */
    ArrayList<String> messageList = new ArrayList<>();
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE pref;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MessageAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        messageList = list;
        pref = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE(mContext);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; rows are told apart only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused. Passing parent with
        // attachToRoot false gives the layout params that match the parent without adding the row
        // to it.
        View vi = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_meaage_list, parent, false);
        RelativeLayout lay = (RelativeLayout) vi.findViewById(R.id.MessageBG);
        // The background is sized through DesignHelper and centred in the row.
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(mContext)._ViewParamsRelativeLayout(lay, 222, 1067, RelativeLayout.CENTER_IN_PARENT);

        final ImageView readUnreadIgm = (ImageView) vi.findViewById(R.id.readUnread);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(mContext).JCNO(readUnreadIgm, 30, 130, 0, 0,
                30, 0, Gravity.CENTER);

        // The key is the position as a string, e.g. "3" for the fourth row. Only the exact stored
        // value "read" picks the read icon; anything else shows unread.
        if(pref.get_STRING(position+"","unRead").equals("read"))
            readUnreadIgm.setImageResource(R.drawable.read);
        else
            readUnreadIgm.setImageResource(R.drawable.unread);

        TextView msgname = (TextView) vi.findViewById(R.id.fileText);
        // The asset path is the folder messages/ followed by the list entry's name.
        msgname.setText(readME("messages/"+messageList.get(position)));
        return vi;
    }

    // Returns the last line of the given asset file, or "" if it cannot be read
    String readME(String fileName) {
        BufferedReader reader = null;
        String read = "";

        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(fileName)));
            String line = "";
            // Each line overwrites read, so only the last is kept, e.g. a file holding "Happy"
            // then "Birthday" yields "Birthday". An empty file leaves "".
            while ((line = reader.readLine()) != null) {
                read = line;
            }
        } catch (IOException e) {

        } finally {
            // reader stays null when open throws. In that case read is still "", and the error
            // from close is ignored as well.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return read;
    }
}
