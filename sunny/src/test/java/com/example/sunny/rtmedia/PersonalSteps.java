package com.example.sunny.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What a user does on the way to the jobs of issue 11: the main screen, the personal centre, logging in. */
final class PersonalSteps {
    static final String REPORTER = "13900000000", MEMBER = "13800000000", PASSWORD = "123456";

    private PersonalSteps() {
    }

    static RTApplication app() {
        return (RTApplication) RuntimeEnvironment.getApplication();
    }

    /** The main screen as the splash starts it. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    /** The headline's personal icon → PersonalActivity. */
    static PersonalActivity personal(MainActivity main) {
        idle();
        return open(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_1).getView()
                .findViewById(R.id.iconPersonal), PersonalActivity.class);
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
        return waitStarted(PersonalActivity.class);
    }

    /** Login → 立即注册 → the phone typed and the SMS code requested; returns once the server has answered. */
    static RegisterActivity registerScreen(LoginActivity login, String phone) {
        RegisterActivity register = open(login.findViewById(R.id.tvRegist), RegisterActivity.class);
        type(register, R.id.etTel, phone);
        ShadowToast.reset();
        click(register.findViewById(R.id.btnGetVerifyCode));
        Host.waitFor("the SMS reply", () -> toast() != null);
        return register;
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
        return waitStarted(PersonalActivity.class);
    }

    /** Runs the main looper for a second, long enough for a reply from the server to arrive. */
    static void settle() {
        long until = System.currentTimeMillis() + 1000;
        Host.waitFor("a second", () -> System.currentTimeMillis() > until);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Forgets the screens started so far, so the next check sees only what follows. */
    static void forgetStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Clicks the view and builds the screen it starts. */
    static <T extends Activity> T open(View click, Class<T> cls) {
        forgetStarted();
        click(click);
        return started(cls);
    }

    /** Builds the screen started next, after checking which screen it is. */
    static <T extends Activity> T started(Class<T> cls) {
        return Robolectric.buildActivity(cls, startedIntent(cls)).setup().get();
    }

    static Intent startedIntent(Class<?> cls) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for a reply from the server to start the screen, then builds it. */
    static <T extends Activity> T waitStarted(Class<T> cls) {
        Host.waitFor(cls.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(cls);
    }
}
