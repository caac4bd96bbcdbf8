/*
 * Robolectric tests for the splash page (StartActivity) and the MainActivity shell. Timing is
 * measured with SystemClock.uptimeMillis, which these tests read as the looper clock that idle()
 * moves forward. The splash tests cover the server's picture, the enter button, the offline
 * animation and leaving before the reply. The main-shell tests cover leaving while tabs load,
 * recreation, tab switching, exiting with two back presses, and openPage routing pushed items to
 * their detail pages.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.sunny.rtmedia.ui.fragment.*;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.HashMap;

/** The splash and the main shell (its update check at start is in UpdateCheckTest). */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Test
    public void splashOnlineShowsServerPictureThenMainAfterThreeSeconds() throws Exception {
        long t0 = SystemClock.uptimeMillis();
        Activity splash = launch();
        ImageView picture = splash.findViewById(R.id.ivStartBg);
        // The server's picture is recognised by its bitmap width of 360.
        await("the server's picture", () -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 360);
        long shown = SystemClock.uptimeMillis();
        assertNotNull(splash.findViewById(R.id.btnEnter).getAnimation());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.ivStartLogo).getVisibility());
        // The two idles bracket the three-second move: nothing is started by t0 + 2950, and main
        // is started by shown + 3050. For example, if the picture appears at t0 + 400, the first
        // idle is 2550 ms.
        idle(t0 + 2950 - shown);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        idle(shown + 3050 - SystemClock.uptimeMillis());
        next(MainActivity.class);
        // The splash finishes itself once it has started main.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashEnterOpensMainOnce() throws Exception {
        View enter = launch().findViewById(R.id.btnEnter);
        // The enter button gets its animation only once the reply is in, so the click comes after
        // that.
        await("the server's reply", () -> enter.getAnimation() != null);
        click(enter);
        next(MainActivity.class);
        idle(5000); // past the 3 s the splash moves on by itself
        // next() has already taken the click's intent, so null here means the three-second timer
        // did not start main a second time.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void splashOfflineAnimatesLogoAndTitleThenMainAfterFourSeconds() throws Exception {
        network(-1);
        long t0 = SystemClock.uptimeMillis(); // showing the window runs its 2 s animations on the looper clock
        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivStartLogo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivStartTitle).getVisibility());
        assertNotNull(splash.findViewById(R.id.ivStartLogo).getAnimation());
        // Offline, nothing has started 3900 ms after launch, and main has started by 4100 ms.
        idle(t0 + 3900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        idle(200);
        next(MainActivity.class);
    }

    @Test
    public void splashLeftBeforeTheReplyOpensNothing() throws Exception {
        // The splash is built and torn down before any reply can arrive.
        Robolectric.buildActivity(StartActivity.class, new Intent(app(), StartActivity.class)).setup().pause().stop().destroy();
        Host.settle(); // the server's reply arrives after the splash has gone
        idle(5000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** Main left while a tab's fragment, or on the community tab its two pages, still waits for the server. */
    @Test
    public void mainLeftWhileATabLoadsCrashesNothing() {
        // The tab at index i is fl(i + 2), and its fragment carries the tag "tab_" + (i + 2), e.g.
        // fl5 is "tab_5".
        int[] tabs = {R.id.fl2, R.id.fl3, R.id.fl4, R.id.fl5};
        for (int i = 0; i < tabs.length; i++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    new Intent(app(), MainActivity.class)).setup();
            controller.get().findViewById(tabs[i]).performClick();
            String tag = "tab_" + (i + 2);
            // Main is torn down only after asked() shows that the tab's fragment exists, so a
            // request is pending when main goes.
            Host.stepUntil(tag + " to ask the server", () -> asked(controller.get(), tag));
            controller.pause().stop().destroy();
        }
        Host.settle(); // the replies arrive after main has gone
    }

    /**
     * The check is true once the fragment with the tag has a view. For tab_5 it must also find
     * pagerGovernment's adapter and a view on its second page, so both community pages have
     * started loading.
     */
    private static boolean asked(MainActivity main, String tag) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (tab == null || tab.getView() == null) {
            return false;
        }
        if (!tag.equals("tab_5")) {
            return true;
        }
        ViewPager pages = tab.getView().findViewById(R.id.pagerGovernment);
        return pages.getAdapter() != null && ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView() != null;
    }

    @Test
    public void recreatedMainShowsOnlyTheHeadline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        headline(main);
        click(main.findViewById(R.id.fl2));
        Host.waitFor("the live channels", () -> ((GridView) main.findViewById(R.id.tv_live)).getAdapter() != null);
        // After recreation the live fragment has to exist, or the call below throws, and it must
        // not be visible.
        controller.recreate();
        assertFalse(controller.get().getSupportFragmentManager().findFragmentByTag("tab_2").isVisible());
    }

    @Test
    public void fiveTabsSwitchFragmentsAndColours() {
        MainActivity main = main();
        int[] tabs = {R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4, R.id.fl5};
        int[] labels = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};
        Class<?>[] fragments = {HeaderlineFragment.class, NewLiveFragment.class, VideoFragment.class, DepartmentFragment.class,
                NewCommunityFragment.class};
        int red = main.getResources().getColor(R.color.app_main_red);
        // The order 2, 1, 3, 4, 0 means each click leaves a different tab and the loop ends on the
        // headline. Each time, exactly the clicked tab's fragment is visible and only its label is
        // red.
        for (int i : new int[]{2, 1, 3, 4, 0}) {
            click(main.findViewById(tabs[i]));
            for (int j = 0; j < 5; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab_" + (j + 1));
                assertEquals(i == j, f != null && f.isVisible());
                assertEquals(i == j, ((TextView) main.findViewById(labels[j])).getCurrentTextColor() == red);
            }
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentByTag("tab_" + (i + 1))));
        }
        // The loop ended on the first tab, so its icon is the selected glyph and the video tab's
        // icon is the normal glyph.
        assertEquals(main.getString(R.string.icon_main_nav_top_selected), text(main, R.id.icon1));
        assertEquals(main.getString(R.string.icon_main_nav_video_normal), text(main, R.id.icon3));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SecurityManager before = System.getSecurityManager();
        // System.exit now throws a SecurityException instead of ending the test JVM. The empty
        // checkPermission allows everything else, including restoring the old manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            assertEquals("再按一次退出程序！", toast());
            Thread.sleep(2100); // the app times the presses with the wall clock
            // More than two seconds after the first press, this press counts as a new first press
            // and does not finish main.
            main.dispatchKeyEvent(back);
            assertFalse(main.isFinishing());
            // This press is within two seconds of the previous one, so it should exit with status
            // 0 and throw "exit 0"; fail runs only if no exit came.
            main.dispatchKeyEvent(back);
            fail("the second back press did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Main is marked finishing by the time the exit is attempted.
        assertTrue(main.isFinishing());
    }

    @Test
    public void openPageRoutesPushedItemsToTheirDetail() {
        MainActivity main = main();
        // Each row is modelname, catid and contentid, and it maps to the screen at the same index
        // in screens.
        String[][] pushes = {{"picture", "81", "1003"}, {"video", "90", "6001"}, {"news", "81", "1001"}};
        Class<?>[] screens = {ImagePagerActivity.class, VideoDetailActivity.class, ImageTextDetailActivity.class};
        for (int i = 0; i < pushes.length; i++) {
            HashMap<String, String> push = new HashMap<>();
            push.put("modelname", pushes[i][0]);
            push.put("catid", pushes[i][1]);
            push.put("contentid", pushes[i][2]);
            main.openPage(push);
            // Only the first two started intents are taken here. The news intent is left for
            // open() below, which builds the article page and waits for its title.
            if (i < 2) {
                assertEquals(Integer.parseInt(pushes[i][2]), next(screens[i]).getIntExtra("contentId", 0));
            }
        }
        ImageTextDetailActivity detail = open(ImageTextDetailActivity.class);
        Host.waitFor("the pushed article", () -> text(detail, R.id.tvTitle).equals("壤塘县召开2024年经济工作会议"));
    }
}
