package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.example.rtmedia.activity.LoginActivity;
import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.RegisterActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.testhost.Host;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What a user does on the way to the jobs of issue 8: the 我的 tab, logging in, registering. */
final class UserSteps {
    static final String PASSWORD = "pass123";

    /**
     * The launcher screen, the app's permissions granted. ButterKnife takes no click until a task it posts runs; one
     * left queued when a test ended was dropped by Robolectric, so clicks are re-armed here.
     */
    static MainActivity main() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects the 我的 tab and returns the personal fragment's view. */
    static View personal(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_personal);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_4).getView();
    }

    /** A tap, and the main looper runs what it posted (ButterKnife re-enables clicks that way). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks the view and builds the screen it started (checking which one). */
    static <T extends Activity> T open(Activity from, View click, Class<T> cls) {
        click(click);
        return started(from, cls);
    }

    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** 我的 → header → LoginActivity. */
    static LoginActivity loginScreen(MainActivity main) {
        click(personal(main).findViewById(R.id.login_personal));
        Intent request = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, request).setup().get();
    }

    /** Logs in on the login screen and hands its result back to the 我的 tab. */
    static void logIn(MainActivity main, LoginActivity login, String phone, String password) {
        type(login.getWindow().getDecorView(), R.id.etTel, phone);
        type(login.getWindow().getDecorView(), R.id.etPassword, password);
        click(login.findViewById(R.id.btnLogin));
        Host.waitFor("login of " + phone, login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void logIn(MainActivity main, String phone, String password) {
        logIn(main, loginScreen(main), phone, password);
    }

    /** Fills the registration form up to the verification code the SMS brings. */
    static RegisterActivity fillRegistration(LoginActivity login, String phone, String nick) {
        RegisterActivity reg = open(login, login.findViewById(R.id.tvRegist), RegisterActivity.class);
        View root = reg.getWindow().getDecorView();
        type(root, R.id.etTel, phone);
        reg.findViewById(R.id.btnGetVerifyCode).performClick();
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
        reg.findViewById(R.id.btnRegister).performClick();
        Host.waitFor("registration of " + phone, reg::isFinishing);
        logIn(main, login, phone, PASSWORD);
    }

    /** Reads the server's store back through the app's own transport. */
    static JSONObject call(String iface, String method, String json) throws Exception {
        String[] reply = new String[1];
        GlobalSet.getNomalWcfData(iface, method, json, new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = msg.getData().getString("wcf_result");
            return true;
        }), 1);
        Host.waitFor(method, () -> reply[0] != null);
        return new JSONObject(reply[0]);
    }
}
