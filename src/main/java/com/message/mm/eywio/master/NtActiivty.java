/*
 * Full-screen WebView activity that loads the url passed as an extra. start builds the Intent that
 * carries it.
 */
package com.message.mm.eywio.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braralia.ghki.adkit.BaseActivity;

/**
 * Shows a web page inside the app.
 */
public class NtActiivty extends BaseActivity {

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, NtActiivty.class);
        starter.putExtra("url", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Reads the same "url" key that start writes.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
