/*
 * Opens one WebView on the URL held in the privacy_link string resource; the activity sets no
 * WebView options of its own.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_privacy_policy);
        WebView webView = findViewById(R.id.privacyWebView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
