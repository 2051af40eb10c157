/*
 * Shows a title-less, cancelable dialog with one tappable area for the gallery and one for the
 * camera, and reports the choice to the SelectImage listener passed to showDialog. Each tap calls
 * the matching listener method first and then dismisses the dialog. Cancelling calls neither
 * method. The design helper sizes the main layout and both areas, and the window wraps its content
 * on a transparent background.
 */
package com.telmebex.nameonbirthdaycake.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.interfaces.SelectImage;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog {

    /**
     * Reassigned on each showDialog call and read when a tap happens, so the most recent call's
     * listener receives taps from any open dialog.
     */
    SelectImage listener;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper design;

    public void showDialog(Activity activity,final SelectImage _listener) {
        final Dialog dialog = new Dialog(activity);
        listener=_listener;
        design = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(activity);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The layout must contain the mainDialog, onClickGallery and onClickCamera ids; each is
        // looked up and cast below.
        dialog.setContentView(R.layout.com_telmebex_nameonbirthdaycake_cusom_diaolg);

        LinearLayout main=(LinearLayout)dialog.findViewById(R.id.mainDialog);

        //scaling the main layout of the dialog.
        design._ViewParamsLinearLayout(main, 528, 817, Gravity.CENTER);


        RelativeLayout onClickGallery=(RelativeLayout)dialog.findViewById(R.id.onClickGallery);
        onClickGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it can start a picker while the dialog is
                // still closing.
                listener.selectFromGallery();
                dialog.dismiss();
            }
        });

        RelativeLayout onClickCamera=(RelativeLayout)dialog.findViewById(R.id.onClickCamera);
        onClickCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.selectFromCamera();
                dialog.dismiss();
            }
        });

        //scaling the other views
        design.JCWieghted(onClickCamera, 241, 205, 60, 0, 0, 40, Gravity.CENTER);
        design.JCWieghted(onClickGallery, 241, 205, 60, 0, 40, 0, Gravity.CENTER);


        //using the custom dialog accorting to its view size.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Only width and height are changed from the copied attributes, both to wrap content.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();

    }
}
