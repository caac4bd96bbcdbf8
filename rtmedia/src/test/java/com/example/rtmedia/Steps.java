/*
 * Shared user steps for the app's Robolectric tests: each helper drives real views or the fragment
 * manager, then blocks on Host.waitFor until the asynchronous result shows, so tests chain them in
 * the order a user would act. main() is the entry point the others start from. tab() and page()
 * reach fragments, and rows() and count() read adapters beneath header and footer wrappers. The
 * login and registration steps hop between screens by taking started intents off the application
 * shadow and building them with Robolectric. Started intents form a queue: started() and tapRow()
 * consume it in order, and forgetStarted() empties it.
 */
package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import com.example.rtmedia.activity.LoginActivity;
import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.RegisterActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.testhost.Host;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the way to the jobs: the main screen, its tabs and pages, rows, taps, logging in. */
final class Steps {
    /**
     * Registration types this into both password fields and registerAndLogIn() logs in with it, so
     * the two steps must share this one value.
     */
    static final String PASSWORD = "pass123";

    private Steps() {
    }

    /** The launcher screen, the app's permissions granted, once the home tab's CatTop tabs have come. */
    static MainActivity main() {
        // Granted before the activity is built, so the app's permission checks in its start-up
        // already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab);
        // Returning only after the five tabs appear keeps callers from racing the home tab's first
        // load.
        Host.waitFor("the CatTop tabs", () -> tabs.getTabCount() == 5);
        return main;
    }

    /** Picks a bottom navigation item and returns its page's view. */
    static View tab(MainActivity main, int itemId, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        // The transaction that adds the fragment and the inflation of its view both happen later,
        // so both the fragment and its view are awaited.
        Host.waitFor("the tab " + tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The 我的 tab. */
    static View personal(MainActivity main) {
        return tab(main, R.id.navigation_personal, MainActivity.TAB_4);
    }

    /** Picks category tab i of a tab page (home or video) and returns the page the pager shows for it. */
    static Fragment page(View tabPage, int i) {
        TabLayout tabs = tabPage.findViewById(R.id.tab);
        Host.waitFor("the category tabs", () -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        ViewPager pager = tabPage.findViewById(R.id.view_pager);
        // The wait below watches this very instance, so the adapter must hand back the fragment
        // the pager actually shows or its view never appears.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // Both conditions matter: the pager must have switched to i, and the page's view must be
        // inflated.
        Host.waitFor("page " + i, () -> pager.getCurrentItem() == i && page.getView() != null);
        return page;
    }

    /** A list of a page once it shows rows. */
    static ListView list(Fragment page, int id) {
        ListView list = page.getView().findViewById(id);
        // count() is 0 while the adapter is still null, so the wait holds until data rows exist.
        Host.waitFor("the rows of the list", () -> count(list) > 0);
        return list;
    }

    /** The row adapter behind a list or grid, without its header and footer. */
    static ListAdapter rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // A ListView with headers or footers wraps its adapter, and unwrapping makes index 0 the
        // first data row. For example, 10 rows plus a load-more footer report 11 through
        // getAdapter() but 10 here.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(AdapterView<?> list) {
        // A missing adapter counts as zero rows, so waits may poll before any data has arrived.
        return list.getAdapter() == null ? 0 : rows(list).getCount();
    }

    /** Taps row i of a list or grid as a user does, and returns the screen it started. */
    static Intent tapRow(AdapterView<?> list, int i) {
        // A fresh row view is built and clicked, so only listeners the adapter sets on the row
        // fire, not the list's OnItemClickListener.
        rows(list).getView(i, null, list).performClick();
        // Consumes the next started intent, or returns null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts each row of a list or grid shows. */
    static List<List<String>> rowTexts(AdapterView<?> list) {
        List<List<String>> out = new ArrayList<>();
        // count() is re-read on every pass and each row view is built fresh, so the texts reflect
        // the adapter as it is now.
        for (int i = 0; i < count(list); i++) {
            out.add(Host.texts(rows(list).getView(i, null, list)));
        }
        return out;
    }

    /**
     * A tap, and the main looper runs what it posted. ButterKnife takes no tap until a task it posts runs, which a
     * view never shown does not run, so taps are re-armed first.
     */
    static void click(View view) {
        // Sets ButterKnife's static enabled flag directly, standing in for the re-enable task that
        // never runs for a view that is never drawn.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs everything the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast with that text. */
    static void toast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides this one from
        // the wait.
        Host.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText fires text watchers as typing would, but sends no key events.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The screen started next, checked to be cls. */
    static Intent started(Class<?> cls) {
        // Takes the next intent off the queue; an older one left unconsumed would come first and
        // fail the class check, which is what forgetStarted() prevents.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and builds the screen it started (checking which one). */
    static <T extends Activity> T open(View click, Class<T> cls) {
        click(click);
        // The screen is built with the started intent, so it sees the extras it was really sent.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Forgets the screens started so far. */
    static void forgetStarted(Activity activity) {
        // Each call pops one intent, so the loop repeats until both the plain queue and the
        // for-result queue are empty.
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drained
        }
    }

    /** A drag down and release; the layout calls its listener when its spinner animation ends, which Robolectric skips. */
    static void pull(View layout) {
        // All events share the down time t, with moves 20 ms apart and the release at t+200. Each
        // event keeps x at 100 while y runs from 20 to 800, a 780 px pull.
        long t = SystemClock.uptimeMillis();
        float[] ys = {20, 60, 200, 500, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
        // isRefreshing() being true proves the release passed the layout's trigger distance.
        assertTrue("the drag did not start a refresh", ((SwipeRefreshLayout) layout).isRefreshing());
        // The listener is read from the private mListener field and called directly, doing what
        // the skipped end-of-animation callback would have done.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** 我的 → header → LoginActivity. */
    static LoginActivity loginScreen(MainActivity main) {
        // Uses the header view on the 我的 tab.
        click(personal(main).findViewById(R.id.login_personal));
        return Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
    }

    /** Logs in on the login screen and hands its result back to the 我的 tab. */
    static void logIn(MainActivity main, LoginActivity login, String phone, String password) {
        type(login.getWindow().getDecorView(), R.id.etTel, phone);
        type(login.getWindow().getDecorView(), R.id.etPassword, password);
        click(login.findViewById(R.id.btnLogin));
        // The login screen finishes only after it has set its result, so waiting on isFinishing()
        // also waits for that result.
        Host.waitFor("login of " + phone, login::isFinishing);
        // login.getIntent() is the intent main started it with, which lets the shadow match the
        // request and deliver onActivityResult to main.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Runs whatever the result handling posted, so the tab is updated before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Convenience form that opens the login screen first.
     */
    static void logIn(MainActivity main, String phone, String password) {
        logIn(main, loginScreen(main), phone, password);
    }

    /** Fills the registration form up to the verification code the SMS brings. */
    static RegisterActivity fillRegistration(LoginActivity login, String phone, String nick) {
        // open() also checks that the register link started RegisterActivity.
        RegisterActivity reg = open(login.findViewById(R.id.tvRegist), RegisterActivity.class);
        View root = reg.getWindow().getDecorView();
        type(root, R.id.etTel, phone);
        reg.findViewById(R.id.btnGetVerifyCode).performClick();
        // The private field mStrVerifyCode is set once the code request answers, and the wait
        // holds until then. Its value is then typed in as the user would copy it from the SMS.
        Host.waitFor("the verification code", () -> ReflectionHelpers.getField(reg, "mStrVerifyCode") != null);
        type(root, R.id.etVerifyCode, ReflectionHelpers.getField(reg, "mStrVerifyCode"));
        type(root, R.id.etPassword, PASSWORD);
        type(root, R.id.etConfirmPassword, PASSWORD);
        type(root, R.id.etNickName, nick);
        ((CheckBox) reg.findViewById(R.id.rbAgree)).setChecked(true);
        return reg;
    }

    /** Registers a new member through login → 立即注册 and logs in as that member. */
    static void registerAndLogIn(MainActivity main, String phone, String nick) {
        LoginActivity login = loginScreen(main);
        RegisterActivity reg = fillRegistration(login, phone, nick);
        // The register tap goes through performClick() directly, and the wait below holds until
        // the screen closes after registering.
        reg.findViewById(R.id.btnRegister).performClick();
        Host.waitFor("registration of " + phone, reg::isFinishing);
        // Reuses the login screen still open under registration and signs in with the password the
        // form was given.
        logIn(main, login, phone, PASSWORD);
    }

    /** Reads the server's store back through the app's own transport. */
    static JSONObject call(String iface, String method, String json) throws Exception {
        // A one-element array lets the handler lambda store the reply.
        String[] reply = new String[1];
        // The handler runs on the main looper and reads the reply from the "wcf_result" string in
        // the message's bundle.
        GlobalSet.getNomalWcfData(iface, method, json, new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = msg.getData().getString("wcf_result");
            return true;
        }), 1);
        // Waits until the handler has stored the reply; the Host.waitFor method name labels the
        // wait.
        Host.waitFor(method, () -> reply[0] != null);
        // The reply must be a JSON object, or this throws.
        return new JSONObject(reply[0]);
    }
}
