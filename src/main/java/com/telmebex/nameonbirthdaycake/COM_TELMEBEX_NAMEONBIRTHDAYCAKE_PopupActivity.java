/*
 * A full-screen activity showing a small menu with share, rate and privacy actions. onCreate
 * strips the title bar, stretches the window to the whole screen and hands the menu views with
 * fixed numeric arguments to DesignHelper for sizing. The public methods that take a View fit the
 * android:onClick handler signature. Each one performs its action through UtilMini or starts the
 * privacy activity, then finishes, so the popup closes after any choice.
 */
package com.telmebex.nameonbirthdaycake;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity extends AppCompatActivity {

    ImageView cakeMenu;
    LinearLayout mainDialog;
    ImageView shareIcon, policyIcon;

    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_popup);
        // Applied after the content is set, so the window fills the screen rather than wrapping
        // its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        helper = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this);

        cakeMenu = findViewById(R.id.cakeMenu);

        mainDialog = (LinearLayout) findViewById(R.id.mainDialog);
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        policyIcon = (ImageView) findViewById(R.id.policyIcon);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this).JCNO(mainDialog, 297, 338, 0, 0, 20, 0, Gravity.RIGHT);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this).JCWieghted(shareIcon, 50, 225, 0, 40, 0, 0, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this).JCWieghted(policyIcon, 50, 225, 70, 0, 0, 0, Gravity.CENTER);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this).JCNO(cakeMenu, 70, 20, 10, 10, 40, 20, Gravity.RIGHT);
    }

    public void onBack(View v)
    {
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when the popup leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    public void openMenu(View v)
    {
        finish();
    }
    public void rate(View v)
    {
        helper.rate();
        finish();
    }

    public void share(View v)
    {
        helper.share();
        finish();
    }

    /**
     * The privacy activity is started before finish, so it opens over the screen beneath this
     * popup.
     */
    public void privacy(View v)
    {
        startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PrivacyPolicyActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
