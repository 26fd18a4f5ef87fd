/*
 * Activity with a WebView chat page and a button that exports the database and shares it. onCreate
 * opens the page with the user's full name and company in the query string. The button starts a
 * background thread that hands the export path to ShareFileThread, while setLayoutAlfa dims the
 * screen and shows a progress view. showSendBackupResult turns a result code into a dialog and
 * restores the layout on the UI thread.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetix.model.DataBaseManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VHomeIntent;

public class VIDetailing extends BaseActivity {

    WebView mWebView=null;
    Context mContext;
    Button mShareBackups=null;
    LinearLayout              mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_idetailing);
        mContext=this;
        mWebView=(WebView)findViewById(R.id.webwview);
        mWebView.getSettings().setDomStorageEnabled(true);
        // DOM storage and JavaScript are both enabled for the chat page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mShareBackups =(Button) findViewById(R.id.share_back_chat);
        mShareBackups.setTypeface(FontGarmetix.getBobyFont(mContext));

        // Layout Waiting
        mLayout = (LinearLayout) findViewById(R.id.layout_chat);
        // The screen starts fully enabled, with the progress view hidden.
        setLayoutAlfa(true);

        // Spaces in the full name become hyphens, and the company follows after another hyphen:
        // name "A B" with company "C" gives "A-B-C". Uri.encode then escapes it for the query
        // string.
        String name=VLockScreen.getFullName(mContext).replace(" " , "-")
                + "-" + VLockScreen.getCompany(mContext);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(mWebView, url);

            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

        });
        mWebView.loadUrl("https://chat.vendor.example/?name="+Uri.encode(name));

        mShareBackups.setOnClickListener(v -> {
            // The export runs on the UI thread during the click; only the sharing runs on the new
            // thread.
            final String address_file_string = DataBaseManager.instance(mContext).ExportDatabase_11(mContext).getAbsolutePath();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    // ShareFileThread is configured through static fields, set just before
                    // ShareBackups on this same thread.
                    ShareFileThread.type = 3;
                    ShareFileThread.activity = VIDetailing.this;
                    ShareFileThread.ShareBackups(VSupport.getAllName(mContext), address_file_string);
                }
            };
            thread.start();

            // The screen stays dimmed and disabled until showSendBackupResult receives "0" or "2".
            setLayoutAlfa(false);

        });
    }

    /**
     * shouldOverrideUrlLoading loads each link into the same view and returns true, so navigation
     * stays inside the WebView.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

    }

    public void showSendBackupResult (final String result) {

        Thread thread= new Thread() {
            @Override
            public void run() {
                // Only "0" and "2" are handled; any other code shows nothing and leaves the layout
                // dimmed.
                switch (result) {

                    case "0": // ERROR
                        // Dialog and layout changes are posted to the UI thread because this
                        // switch runs on a worker thread.
                        runOnUiThread(() -> {
                            VSupport.show_dialoge_public(mContext.getResources().getString(R.string.ERROR500), mContext);
                            setLayoutAlfa(true);
                        });
                        break;

                    case "2": // DONE
                        runOnUiThread(() -> {
                            setLayoutAlfa(true);
                            VSupport.show_dialoge_public(mContext.getResources().getString(R.string.done), mContext);
                        });
                        break;
                }
            }
        };

        thread.start();

    }
    public void back(){
        startActivity(new VHomeIntent(mContext));
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    /**
     * true hides the progress view, restores full opacity and enables the layout and its direct
     * children. false shows the progress view, sets alpha 0.3 and disables them. Views nested
     * deeper than the direct children are not touched.
     */
    public void setLayoutAlfa(boolean alfa) {
        if (alfa) {
            RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.progressBar100);
            progressBar.setVisibility(View.INVISIBLE);
            mLayout.setAlpha(1);
            mLayout.setEnabled(true);
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                View child = mLayout.getChildAt(i);
                child.setEnabled(true);
            }
        } else {
            RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.progressBar100);
            progressBar.setVisibility(View.VISIBLE);
            mLayout.setAlpha((float) 0.3);
            mLayout.setEnabled(false);
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                View child = mLayout.getChildAt(i);
                child.setEnabled(false);
            }
        }
    }
}
