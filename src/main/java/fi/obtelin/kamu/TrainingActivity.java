/*
 * Shows the training page from BaseWebService.getTrainingUrl in a WebView. The progress bar
 * replaces the page while each page loads, and http and https links open in an outside app instead
 * of inside the WebView. The toolbar's home button acts as back.
 */
package fi.obtelin.kamu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import fi.obtelin.kamu.webservices.BaseWebService;

public class TrainingActivity extends AppCompatActivity {

    public final static String TAG = "Training";

    private WebView content = null;
    private ContentLoadingProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.activity_training_progress);

        content = findViewById(R.id.activity_training_content);

        // Passing true also clears the disk files, so the page and its resources are fetched again
        // instead of being read from the WebView cache.
        content.clearCache(true);

        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs for every page the WebView itself loads, so the content is hidden
                // again during each navigation and shown again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            /* Force links to open in external browser */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView and hands the URL to an ACTION_VIEW intent.
                // Returning false lets the WebView load other schemes itself. The first page,
                // which loadUrl opens directly, does not pass through here.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        content.loadUrl(BaseWebService.getTrainingUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int selectedId = item.getItemId();
        if (selectedId == android.R.id.home) {
            // Home goes through the back-press dispatcher, so any back callbacks registered there
            // handle it as they would a back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
