/*
 * Covers logging in from the personal tab, logging out through its setting entry, and registering
 * from the login screen. Every test works by typing into the real screens and reading their
 * toasts. Each registration uses a phone number no other test uses, because the server refuses a
 * number that is already registered. The registration test then logs in with Steps.PASSWORD, the
 * password it expects fillRegistration to have entered.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.PASSWORD;
import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.fillRegistration;
import static com.example.rtmedia.Steps.logIn;
import static com.example.rtmedia.Steps.loginScreen;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.toast;
import static com.example.rtmedia.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.example.rtmedia.activity.LoginActivity;
import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.RegisterActivity;
import com.example.rtmedia.application.RTApplication;
import com.example.testhost.Host;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Logging in from the 我的 tab (and out with 退出登录), registering from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    @Test
    public void loginFillsTheAppAndTheHeaderAndSettingLogsOut() {
        MainActivity main = main();
        LoginActivity login = loginScreen(main);
        // This form of logIn takes the login screen that is already open, unlike the form used
        // elsewhere that takes only main.
        logIn(main, login, "13900000000", "123456");
        // A successful login ends the login screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        RTApplication app = (RTApplication) main.getApplication();
        // The application object holds the member's state: the login and create flags, an upload
        // limit of 100, and an avatar URL that ends in the server's file path.
        assertTrue(app.isLogin() && app.isCreate());
        assertEquals(100, app.getUploadVideoLimit());
        assertTrue(app.getUserPhoto(), app.getUserPhoto().endsWith("/files/avatar2.png"));
        View personal = personal(main);
        assertEquals("记者卓玛", text(personal, R.id.zhongwen));
        // A controller on the head image shows that an avatar request was set up.
        assertTrue(((SimpleDraweeView) personal.findViewById(R.id.head_img)).hasController());

        // The setting entry logs out at once, and the header goes back to its login prompt.
        click(personal.findViewById(R.id.setting));
        assertEquals("已退出登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("立即登录", text(personal, R.id.zhongwen));
        assertFalse(app.isLogin());
    }

    @Test
    public void loginRefusesBadInput() {
        MainActivity main = main();
        LoginActivity login = loginScreen(main);
        // Each case fails one check: an empty phone number, an empty password, a number one digit
        // short, a wrong password, and a number with no member behind it.
        String[][] cases = {{"", "123456", "请填写手机号"}, {"13800000000", "", "请填写密码"},
                {"1380000000", "123456", "手机号码格式不正确"},
                {"13800000000", "wrong1", "密码错误"}, {"13611110000", "123456", "用户不存在"}};
        for (String[] c : cases) {
            // Resetting the toast record each round keeps the previous case's toast from
            // satisfying this round's check.
            ShadowToast.reset();
            type(login.getWindow().getDecorView(), R.id.etTel, c[0]);
            type(login.getWindow().getDecorView(), R.id.etPassword, c[1]);
            click(login.findViewById(R.id.btnLogin));
            toast(c[2]);
        }
        // After every case the login screen is still open, and nobody is logged in.
        assertFalse(login.isFinishing() || ((RTApplication) main.getApplication()).isLogin());
    }

    @Test
    public void registeredMemberCanLogIn() {
        MainActivity main = main();
        LoginActivity login = loginScreen(main);
        RegisterActivity reg = fillRegistration(login, "13600080001", "新用户甲");
        toast("验证码已发送");
        // Requesting the code starts a countdown, so the button shows a number followed by s.
        assertTrue(text(reg.getWindow().getDecorView(), R.id.btnGetVerifyCode).matches("\\d+s"));

        click(reg.findViewById(R.id.btnRegister));
        toast("注册成功 ! 即将跳转至登录页面...");
        // The screen closes by itself after a successful registration, so the wait ends once it is
        // finishing.
        Host.waitFor("back to the login screen", reg::isFinishing);
        logIn(main, login, "13600080001", PASSWORD);
        assertEquals("新用户甲", text(personal(main), R.id.zhongwen));
    }

    @Test
    public void registrationRefusesBadInput() {
        RegisterActivity reg = fillRegistration(loginScreen(main()), "13600080002", "");
        View root = reg.getWindow().getDecorView();
        // The code the screen expects is read from its private field, so the later cases can get
        // past the code check.
        String code = ReflectionHelpers.getField(reg, "mStrVerifyCode");
        // The rules are hit in turn: a wrong code, a password shorter than six characters, then
        // two passwords that differ.
        String[][] cases = {{"0000", "123456", "123456", "验证码不正确"}, {code, "12345", "12345", "密码长度最小为6位"},
                {code, "1234567", "7654321", "两次输入密码不一致"}};
        for (String[] c : cases) {
            type(root, R.id.etVerifyCode, c[0]);
            type(root, R.id.etPassword, c[1]);
            type(root, R.id.etConfirmPassword, c[2]);
            click(reg.findViewById(R.id.btnRegister));
            toast(c[3]);
        }
        // Clicking the agreement box here unticks it, and the register button becomes disabled.
        click(root.findViewById(R.id.rbAgree));
        assertFalse(reg.findViewById(R.id.btnRegister).isEnabled());

        // A number already registered: the server refuses the code and the countdown stops.
        type(root, R.id.etTel, "13800000000");
        click(reg.findViewById(R.id.btnGetVerifyCode));
        toast("该手机号已注册");
        // The button shows its original label again, so no countdown is running.
        assertEquals("获取验证码", text(root, R.id.btnGetVerifyCode));
    }
}
