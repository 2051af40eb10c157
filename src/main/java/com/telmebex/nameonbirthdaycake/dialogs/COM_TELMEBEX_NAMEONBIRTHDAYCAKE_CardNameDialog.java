/*
 * Shows a title-less, cancelable dialog that collects one piece of text and hands it to the
 * InputTextListener passed to showDialog. showDialog inflates the layout, focuses the EditText and
 * asks for the soft keyboard after a delay, and keeps a hint TextView visible only while the field
 * is empty. It sizes views through the design helper and shows the window wrapped to its content
 * on a transparent background. The OK button rejects empty input with a toast; otherwise it sends
 * the text to the listener and then closes the dialog.
 */
package com.telmebex.nameonbirthdaycake.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.interfaces.InputTextListener;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog {

    /**
     * Overwritten on every showDialog call and read only when OK is clicked, so a later call on
     * the same instance also changes where an earlier, still open dialog sends its text.
     */
    InputTextListener listener;
    /**
     * Rebuilt from the activity on each showDialog call; it is only used to size the views below.
     */
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper design;

    //Showing the input text dialog to get text.
    public void showDialog(final Activity activity, InputTextListener _listener) {
        final Dialog dialog = new Dialog(activity);
        listener = _listener;
        design = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(activity);

        //using custom dialog with no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or cancel closes the dialog without calling the listener, so the caller gets no
        // callback in that case.
        dialog.setCancelable(true);
        // The name-cake dialog inflates this same layout, so both dialogs depend on the same view
        // ids.
        dialog.setContentView(R.layout.com_telmebex_nameonbirthdaycake_input_text_diaolg);

        //initializing the views by id.
        LinearLayout mainDialog = (LinearLayout) dialog.findViewById(R.id.mainDialog);
        final TextView hintText = (TextView) dialog.findViewById(R.id.hintText);
        final EditText inputText = (EditText) dialog.findViewById(R.id.inputText);

        //initially showing the key board to get the text.
        showKeyboard(activity, inputText);

        //adding text change listener to adjust the visibility of hint text view
        inputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This reads the field rather than s. Only the empty string shows the hint; a
                // single space already hides it.
                if (inputText.getText().toString().equals("")) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
            }
        });

        //scaling the main layout of the dialog.
        design._ViewParamsLinearLayout(mainDialog, 528, 817, Gravity.CENTER);

        //initializing the other views
        RelativeLayout textInputLayout = (RelativeLayout) dialog.findViewById(R.id.textInputLayout);
        ImageView okButton = (ImageView) dialog.findViewById(R.id.okButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected, so whitespace-only input such as "  "
                // still reaches the listener.
                if (inputText.getText().toString().equals("")) {
                    Toast.makeText(activity, "please enter some text.!!", Toast.LENGTH_SHORT).show();
                } else {
                    //passing input text to interface.
                    listener.inputText(inputText.getText().toString());
                    // The dialog is dismissed only after the listener has received the text, and
                    // only on this branch.
                    dialog.dismiss();
                }
            }
        });

        //scaling the other views
        design.JC(textInputLayout, 200, 650, 80, 0, 0, 0, Gravity.CENTER);
        design.JC(okButton, 126, 380, 90, 0, 0, 0, Gravity.CENTER);


        //using the custom dialog accorting to its view size.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // copyFrom keeps the dialog's existing window attributes, so only width and height change,
        // both to wrap content.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lWindowParams);
        // The default window background is replaced with a transparent one, so only the inflated
        // layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();

    }

    /**
     * Focuses the field at once, then waits 200 ms before asking the input method service to show
     * the keyboard. showDialog calls this before dialog.show(), so the delay lets the request run
     * after the dialog is on screen.
     */
    public void showKeyboard(final Context mContext, final EditText ettext) {
        ettext.requestFocus();
        ettext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(ettext, 0);
            }
        }, 200);
    }
}
