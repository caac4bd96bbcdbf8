/*
 * Launches whatever activity the manifest marks as the launcher, the way the system would, and
 * waits until the home tab shows five category tabs and a list of more than three rows. It then
 * prints the texts on screen and the screenshot's path, and asserts that two expected texts are
 * among them.
 */
package com.example.rtmedia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.testhost.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The README's start command: the launcher that the manifest names, against the replacement server.
 * It prints the texts on screen and saves a screenshot (target/screenshots/rtmedia-start.png).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHomeTabFilledFromServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity the manifest declares rather than a class named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so its views exist before
        // the waits below begin polling them.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab);
        // Five tabs is the sign that the home tab's category data has come back.
        Host.waitFor("the CatTop tabs", () -> tabs.getTabCount() == 5);
        Host.waitFor("the first list", () -> {
            ListView list = activity.findViewById(R.id.list_item);
            // The list may be null before its page is inflated, and its adapter null before rows
            // arrive, so both are checked before counting.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 3;
        });

        View screen = activity.getWindow().getDecorView();
        List<String> texts = Host.texts(screen);
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + Host.screenshot(screen, "rtmedia-start").getAbsolutePath());
        // On failure the message is the whole text list, which shows what was on screen instead.
        assertTrue(texts.toString(), texts.contains("权威发布") && texts.contains("壤塘之声"));
    }
}
