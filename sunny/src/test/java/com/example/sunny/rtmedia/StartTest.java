/*
 * Starts the app as a user would. The package manager gives the launcher activity the manifest
 * names, which is built from its launch intent and left to start the next screen on its own. The
 * test waits for the splash picture and the enter button. It then builds MainActivity from the
 * intent the splash started, and waits until the headline list holds more than three items from
 * the server. Screen texts and screenshots are printed for whoever runs the start command, and the
 * assertion checks three tab labels.
 */
package com.example.sunny.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The README's start command: the launcher that the manifest names (the splash), then the main screen it opens,
 * against the replacement server. It prints the texts on screen and saves screenshots under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashGoesToMainWithHeadlineFromServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the intent for the manifest's launcher entry, and its
        // component names the splash class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ImageView picture = splash.findViewById(R.id.ivStartBg);
        Host.waitFor("the splash picture", () -> picture.getDrawable() != null && splash.findViewById(R.id.btnEnter).getVisibility() == View.VISIBLE);
        System.out.println("Splash screenshot: " + Host.screenshot(splash.getWindow().getDecorView(), "sunny-splash").getAbsolutePath());
        // The splash starts the main screen without a tap; peek leaves the intent queued for the
        // read below.
        Host.waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // More than three items means the server's headline list has arrived.
        Host.waitFor("the headline list", () -> {
            ListView list = main.findViewById(R.id.lvNews);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 3;
        });

        View screen = main.getWindow().getDecorView();
        List<String> texts = Host.texts(screen);
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + Host.screenshot(screen, "sunny-start").getAbsolutePath());
        assertTrue(texts.toString(), texts.contains("头条") && texts.contains("社区") && texts.contains("权威发布"));
    }
}
