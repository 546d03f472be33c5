/*
 * Shows the privacy layout and loads a fixed policy page into its WebView; no WebView settings or
 * client are set.
 */
package com.velrevan.textstickere;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("https://privacy.example/policy");
    }
}
