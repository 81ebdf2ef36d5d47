/*
 * Starts TrainingActivity under Robolectric and checks three things. Its WebView must load
 * BaseWebService.getTrainingUrl. That URL must point to localhost in this build. Its WebViewClient
 * must hand web links to the browser: an ACTION_VIEW intent is started and true is returned so the
 * WebView does not load the link itself. Other URLs such as about:blank return false and start no
 * activity.
 */
package fi.obtelin.kamu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fi.obtelin.kamu.webservices.BaseWebService;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    @Test
    public void loadsTrainingPageAndSendsWebLinksToBrowser() {
        TrainingActivity activity = Robolectric.setupActivity(TrainingActivity.class);
        assertNotNull(activity.getSupportActionBar());

        WebView webView = activity.findViewById(R.id.activity_training_content);
        assertEquals(BaseWebService.getTrainingUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(BaseWebService.getTrainingUrl().startsWith("http://localhost:"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true means the WebView skips this URL; the link must instead appear as the
        // activity's next started intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());

        // A false result leaves loading to the WebView, so no further activity may have been
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
