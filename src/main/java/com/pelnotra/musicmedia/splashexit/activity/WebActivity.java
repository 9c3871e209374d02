/*
 * Shows the page at Globals.privacyPolicy in a full-screen WebView with JavaScript enabled. The
 * back icon finishes the screen, and a page load error is shown as a toast with its description.
 */
package com.pelnotra.musicmedia.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.global.Globals;

public class WebActivity extends AppCompatActivity {

    WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ad_activity_web);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        // Lets the page run scripts and open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Any other
                // scheme is handed to an external app through ACTION_VIEW, or toasts when no app
                // can open it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Non-web schemes are handed to other apps
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    WebActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // Shows the WebView's error description as a toast, and the WebView keeps whatever it
            // displayed.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        Log.e("ad_privacy"," "+Globals.privacyPolicy);
        // Loads whatever URL is in Globals.privacyPolicy at this moment. ThirdSplashActivity opens
        // this screen only when that value is non-null.
        webPrivacyPolicy.loadUrl(Globals.privacyPolicy);
    }
}
