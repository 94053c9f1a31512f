/*
 * Shows a bundled about page in a WebView with a black background, and a single button that closes
 * the activity.
 */
package com.android.lunarcal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class InfoActivity extends Activity implements View.OnClickListener {
    private Button btn;
    private WebView webview;
    private int MONTH = 9;
    private int YEAR = 2011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        this.btn = findViewById(R.id.btn);
        if (this.btn != null) {
            this.btn.setText("Loading...");
        }
        this.webview = findViewById(R.id.webview);
        if (this.webview != null) {
            this.webview.loadUrl("file:///android_asset/about.htm");
            this.webview.setBackgroundColor(Color.BLACK);
        }
        // WebView.loadUrl returns before the page finishes loading, so the label changes to DONE
        // before the content appears.
        if (this.btn != null) {
            this.btn.setText("DONE");
            this.btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing the activity returns to the screen that opened it.
        finish();
    }
}
