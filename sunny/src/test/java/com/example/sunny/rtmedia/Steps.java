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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.RegisterActivity;
import com.example.testhost.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on the way to the jobs: the main screen and its tabs, lists, the next screen, logging in. */
final class Steps {
    static final String REPORTER = "13900000000", MEMBER = "13800000000", PASSWORD = "123456";

    private Steps() {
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

    /** The main screen as the splash starts it. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    /** The main screen with one bottom tab (fl1..fl5) clicked. */
    static MainActivity tab(int tabId) {
        MainActivity main = main();
        forgetStarted();
        click(main.findViewById(tabId));
        return main;
    }

    /** The view of a bottom tab's fragment. */
    static View tabView(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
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
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        idle();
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

    /** Waits for the toast with that text. */
    static void toast(String text) {
        Host.waitFor("the toast " + text, () -> text.equals(toast()));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on the row at this position of the list (the rows here take no clicks of their own). */
    static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** The row of a list or grid, as its adapter makes it, whose text view textId shows text. */
    static View row(AdapterView<?> list, int textId, String text) {
        Host.waitFor("a row " + text, () -> find(list, textId, text) != null);
        return find(list, textId, text);
    }

    private static View find(AdapterView<?> list, int textId, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView tv = row(list, i).findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return row(list, i);
            }
        }
        return null;
    }

    /** The news list of the current category page of a bottom tab, once it shows rows. */
    static ListView list(MainActivity main, String tag, int pagerId) {
        Host.waitFor("the pages of " + tag, () -> ((ViewPager) tabView(main, tag).findViewById(pagerId)).getAdapter() != null);
        ViewPager pager = tabView(main, tag).findViewById(pagerId);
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

    /** Forgets the screens started so far, so the next check sees only what follows. */
    static void forgetStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The next screen the app starts (waiting for a reply from the server to start it), checked to be cls. */
    static Intent next(Class<?> cls) {
        Host.waitFor("a started " + cls.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Builds the next started screen, checked to be cls. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /** Clicks the view and builds the screen it starts. */
    static <T extends Activity> T open(View click, Class<T> cls) {
        forgetStarted();
        click(click);
        return open(cls);
    }

    /** The headline's personal icon → PersonalActivity. */
    static PersonalActivity personal(MainActivity main) {
        idle();
        return open(tabView(main, MainActivity.TAB_1).findViewById(R.id.iconPersonal), PersonalActivity.class);
    }

    /** A row of the personal centre's lower list; its android:onClick calls layout1Click … layou6Click. */
    static View row(Activity personal, String label) {
        return find(personal.getWindow().getDecorView(), label);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)
                && ((View) view.getParent()).hasOnClickListeners()) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tile of the personal centre's grid. */
    static void grid(PersonalActivity personal, int position) {
        forgetStarted();
        ShadowToast.reset();
        GridView grid = personal.findViewById(R.id.my_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** Personal centre → header → LoginActivity → phone and password → the personal centre of the member. */
    static PersonalActivity login(MainActivity main, String phone, String password) {
        LoginActivity login = open(personal(main).findViewById(R.id.ivHeaderImg), LoginActivity.class);
        type(login, R.id.etTel, phone);
        type(login, R.id.etPassword, password);
        click(login.findViewById(R.id.btnLogin));
        return open(PersonalActivity.class);
    }

    /** Login → 立即注册 → the phone typed and the SMS code requested; returns once the server has answered. */
    static RegisterActivity registerScreen(LoginActivity login, String phone) {
        RegisterActivity register = open(login.findViewById(R.id.tvRegist), RegisterActivity.class);
        requestCode(register, phone);
        return register;
    }

    static void requestCode(RegisterActivity register, String phone) {
        type(register, R.id.etTel, phone);
        ShadowToast.reset();
        click(register.findViewById(R.id.btnGetVerifyCode));
        Host.waitFor("the SMS reply", () -> toast() != null);
    }

    /** The code the SMS brought (the server sends it to the phone; the screen keeps it to compare). */
    static String smsCode(RegisterActivity register) {
        return ReflectionHelpers.getField(register, "mStrVerifyCode");
    }

    /** Fills the registration form, agrees and taps 注册. */
    static void register(RegisterActivity register, String code, String password, String confirm, String nick) {
        type(register, R.id.etVerifyCode, code);
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPassword, confirm);
        type(register, R.id.etNickName, nick);
        ((CheckBox) register.findViewById(R.id.rbAgree)).setChecked(true);
        ShadowToast.reset();
        click(register.findViewById(R.id.btnRegister));
    }

    /** A new member registered through the app and logged in: their personal centre. */
    static PersonalActivity newMember(MainActivity main, String phone, String nick) {
        LoginActivity login = open(personal(main).findViewById(R.id.ivHeaderImg), LoginActivity.class);
        RegisterActivity register = registerScreen(login, phone);
        register(register, smsCode(register), PASSWORD, PASSWORD, nick);
        Host.waitFor("registered", register::isFinishing);
        type(login, R.id.etTel, phone);
        type(login, R.id.etPassword, PASSWORD);
        forgetStarted();
        click(login.findViewById(R.id.btnLogin));
        return open(PersonalActivity.class);
    }
}
