package com.example.sunny.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.testhost.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on the way to the jobs of issue 9: the main screen, its tab lists, opening the next screen. */
final class NewsSteps {
    private NewsSteps() {
    }

    static RTApplication app() {
        return (RTApplication) RuntimeEnvironment.getApplication();
    }

    /** The launcher the manifest names (the splash). */
    static Activity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The seed member 13800000000 signed in (what LoginActivity leaves behind). */
    static void login() {
        app().setLogin(true);
        app().setUserID(1);
        app().setUserName("13800000000");
    }

    /** The active network: a ConnectivityManager.TYPE_* or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Like Host.waitFor, but the looper's clock stands still: only background replies and due tasks run. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and waits for the toast of the server's reply. */
    static void tapForToast(View view, String text) {
        int shown = ShadowToast.shownToastCount();
        click(view);
        Host.waitFor(text, () -> ShadowToast.shownToastCount() > shown);
        assertEquals(text, toast());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on the row at this position of the list (the rows here take no clicks of their own). */
    static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The news list of the current category page of a bottom tab, once it shows rows. */
    static ListView list(MainActivity main, String tag, int pagerId) {
        Host.waitFor("the pages of " + tag, () -> ((ViewPager) tab(main, tag).findViewById(pagerId)).getAdapter() != null);
        ViewPager pager = tab(main, tag).findViewById(pagerId);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.lvNews);
        Host.waitFor("the rows of " + tag, () -> rows(list) > 0);
        return list;
    }

    static ListView headline(MainActivity main) {
        return list(main, MainActivity.TAB_1, R.id.pagerHeaderLine);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row that shows the item with this title. */
    static void tapRow(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsBean && title.equals(((NewsBean) item).getTitle())) {
                click(row(list, i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The screen the app started next, checked to be cls. */
    static Intent next(Class<?> cls) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Builds the screen the app started, checked to be cls. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }
}
