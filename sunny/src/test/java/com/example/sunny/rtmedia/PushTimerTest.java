/*
 * Checks three paths of the app under Robolectric: a push notification that the user opens, a
 * custom push message passed on to the main screen, and the timed return to the headline tab. Each
 * broadcast goes straight to the one manifest receiver declared for its action. Started screens
 * are read from the shadow application's queue. opened clears that queue first, so each check sees
 * only what one notification started. The timer test moves the main looper's clock forward instead
 * of waiting in real time.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Push (service.MyReceiver) and the return to the headline (service.TimerService). */
@RunWith(RobolectricTestRunner.class)
public class PushTimerTest {

    /**
     * The push service's broadcast, delivered as the system does to the receivers the manifest declares for it
     * (Robolectric does not register manifest receivers itself).
     */
    private static void deliver(Intent intent) {
        // Robolectric resolves receivers from the manifest's intent filters, and exactly one must
        // match, so a second declaration or a missing one fails here instead of one being picked.
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), intent);
        } catch (ReflectiveOperationException e) {
            // A receiver class that can't be loaded, or built with a no-argument constructor,
            // fails the test with the cause attached.
            throw new AssertionError(e);
        }
        // Runs what onReceive posted to the main looper, such as a local broadcast, before the
        // caller checks its effects.
        idle();
    }

    private static void push(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        deliver(intent);
    }

    /**
     * Clears the started-screen queue before delivering, so a null from getNextStartedActivity
     * afterwards means this notification started nothing.
     */
    private static void opened(String extra) {
        forgetStarted();
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void openedNotificationOpensItsDetail() {
        // The extra's modelname picks the screen, and contentid and catid become its extras; a
        // news item opens the article detail.
        opened("{\"contentid\":1002,\"catid\":81,\"modelname\":\"news\"}");
        Intent news = next(ImageTextDetailActivity.class);
        assertEquals(1002, news.getIntExtra("contentId", 0));
        assertEquals(81, news.getIntExtra("catId", 0));
        // The receiver starts the screen from the application context, where Android needs a new
        // task, so the flag must be set.
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, news).setup().get();
        // Building the detail from the pushed intent shows that its extras alone are enough to
        // load that article from the server.
        Host.waitFor("the article", () -> text(detail, R.id.tvTitle).equals("壤塘县启动高原生态保护专项行动"));

        opened("{\"contentid\":1003,\"catid\":81,\"modelname\":\"picture\"}");
        assertEquals(1003, next(ImagePagerActivity.class).getIntExtra("contentId", 0));
        opened("{\"contentid\":6001,\"catid\":90,\"modelname\":\"video\"}");
        assertEquals(6001, next(VideoDetailActivity.class).getIntExtra("contentId", 0));

        // A live TV item starts nothing, and neither does an item without contentid.
        opened("{\"contentid\":6001,\"catid\":90,\"modelname\":\"livetv\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        opened("{\"catid\":90,\"modelname\":\"news\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void customMessageGoesToTheMainScreenWhileInFront() {
        // Collects what the receiver passes on through LocalBroadcastManager under the main
        // screen's action.
        List<Intent> forwarded = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // setup() resumes MainActivity, the state in which messages are expected to be passed on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();

        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        message.putExtra("cn.jpush.android.MESSAGE", "县城今晚停电");
        message.putExtra("cn.jpush.android.EXTRA", "{\"area\":\"县城\"}");
        deliver(message);
        assertEquals(1, forwarded.size());
        assertEquals("县城今晚停电", forwarded.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"area\":\"县城\"}", forwarded.get(0).getStringExtra(MainActivity.KEY_EXTRAS));

        // An extra that isn't JSON is still passed on, but without KEY_EXTRAS; this message
        // carries no text extra.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA", "not json");
        assertEquals(2, forwarded.size());
        assertFalse(forwarded.get(1).hasExtra(MainActivity.KEY_EXTRAS));

        // After pause the same message is dropped, so the count stays at two.
        main.pause();
        deliver(message);
        assertEquals("not passed on while the main screen is not in front", 2, forwarded.size());
    }

    private static boolean headlineShown(MainActivity main) {
        Fragment headline = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_1);
        Fragment live = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_2);
        // The live tab's fragment may not exist before its first visit, so null counts as not
        // shown.
        return !headline.isHidden() && (live == null || live.isHidden());
    }

    /**
     * Switching to the live tab first makes the return to the headline visible; the personal
     * screen is opened from that tab's own icon.
     */
    private static PersonalActivity liveTabThenPersonal(MainActivity main) {
        click(main.findViewById(R.id.fl2));
        assertFalse(headlineShown(main));
        return open(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_2).getView()
                .findViewById(R.id.iconPersonal), PersonalActivity.class);
    }

    @Test
    public void everyHalfHourTheAppReturnsToTheHeadline() {
        MainActivity main = main();
        PersonalActivity personal = liveTabThenPersonal(main);
        // idleFor advances the looper's clock by 30 minutes and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(personal.isFinishing());
        assertTrue(headlineShown(main));

        PersonalActivity again = liveTabThenPersonal(main);
        // The next return is timed from the first. After 29 more minutes the personal screen is
        // still open; one minute later, 60 minutes in all, it is finishing and the headline is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(again.isFinishing());
        assertTrue(headlineShown(main));
    }
}
