/*
 * Follows the 我的 tab's about row into WebviewActivity, then checks what that screen builds. The
 * checks cover the title text, the URL it loads from the website extra and the progress bar, whose
 * filled part tracks load progress and hides at 100. They end with the back button finishing the
 * screen.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page shows its title, loads its site and tracks the load with the progress bar. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webPageShowsTitleLoadsSiteAndTracksProgress() {
        click(tab(main(), R.id.navigation_personal, MainActivity.TAB_4).findViewById(R.id.about_rt));
        Intent intent = started(WebviewActivity.class);
        // The website extra must end with the about page's query.
        assertTrue(intent.getStringExtra("website").endsWith("catid=101&id=3342"));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("关于壤塘家园", text(page.getWindow().getDecorView(), R.id.title));
        WebView web = page.findViewById(R.id.webview);
        // The web view loads exactly the URL passed in the extra.
        assertEquals(intent.getStringExtra("website"), shadowOf(web).getLastLoadedUrl());

        View bar = page.findViewById(R.id.web_progress_bar);
        View filled = bar.findViewById(R.id.webprogress_iv);
        // The bar must be laid out with a real width; at zero the half-width check below would
        // pass as 0 equals 0.
        assertTrue(bar.getWidth() > 0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        // At 50 percent the filled part is half the bar, so a 1080 px bar fills 540 px.
        assertEquals(bar.getWidth() / 2, filled.getLayoutParams().width);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the whole bar is hidden.
        assertEquals(View.GONE, bar.getVisibility());

        page.findViewById(R.id.back).performClick();
        // The back button finishes the screen.
        assertTrue(page.isFinishing());
    }
}
