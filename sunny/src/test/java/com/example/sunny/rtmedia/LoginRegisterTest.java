/*
 * Tests for the login page, reached by tapping the header image on the personal page, and for
 * registration with an SMS code. loginScreen builds LoginActivity from the intent that the tap
 * starts. tapLogin clears the started-activity record and the last toast before clicking, so each
 * assertion reads only what that one tap produced.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login (MemberLoginV2) and registration (SendSMS with its countdown and code check, MemberRegister). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private static ActivityController<LoginActivity> loginScreen() {
        // The record of started activities is cleared first, so next() returns the intent from
        // this tap and not one from main's own setup.
        forgetStarted();
        click(personal(main()).findViewById(R.id.ivHeaderImg));
        return Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup();
    }

    /** Types phone and password, taps 登录 and waits for what the server says (or a second). */
    private static void tapLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.etTel, phone);
        type(login, R.id.etPassword, password);
        forgetStarted();
        // Without this reset, a toast from the previous attempt would pass for this attempt's
        // answer when two bad logins run in a row.
        ShadowToast.reset();
        click(login.findViewById(R.id.btnLogin));
        Host.settle();
    }

    @Test
    public void newMemberRegistersAndLogsIn() {
        ActivityController<LoginActivity> controller = loginScreen();
        LoginActivity login = controller.get();
        RegisterActivity register = registerScreen(login, "15611110001");
        assertEquals("验证码已发送", toast());
        // The code button shows a three-digit countdown from 100 to 129, e.g. "119s", and it can't
        // be clicked while the countdown runs.
        assertTrue(text(register, R.id.btnGetVerifyCode).matches("1[012]\\ds"));
        assertFalse(register.findViewById(R.id.btnGetVerifyCode).isClickable());

        register(register, smsCode(register), "abc123", "abc123", "格桑");
        Host.waitFor("the server's answer", () -> toast() != null);
        assertEquals("注册成功 ! 即将跳转至登录页面...", toast());
        Host.waitFor("back to login", register::isFinishing);

        // Pausing and resuming the login page runs its resume path, which the next assertion shows
        // refills the phone field with the number just registered.
        controller.pause().resume();
        assertEquals("15611110001", text(login, R.id.etTel));
        tapLogin(login, "15611110001", "abc123");
        PersonalActivity personal = open(PersonalActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("格桑", text(personal, R.id.tvUserName));
        assertEquals("普通会员", text(personal, R.id.tvPositionName));
    }

    @Test
    public void loginAndRegistrationRefuseBadInput() {
        LoginActivity login = loginScreen().get();
        tapLogin(login, MEMBER, "wrong-password");
        assertEquals("密码错误", toast());
        tapLogin(login, "1380000", PASSWORD);
        assertEquals("手机号码格式不正确", toast());
        // Neither refused login started a page or logged the user in.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(app().isLogin());

        RegisterActivity register = registerScreen(login, "");
        assertEquals("手机号码不能为空", toast());
        assertFalse(register.findViewById(R.id.btnRegister).isEnabled());
        requestCode(register, "2380000000");
        assertEquals("手机号码格式不正确", toast());
        requestCode(register, MEMBER);
        assertEquals("该手机号已注册", toast());
        // The already-registered refusal starts no countdown, so the button still shows its label.
        assertEquals("获取验证码", text(register, R.id.btnGetVerifyCode));

        requestCode(register, "15611110002");
        String code = smsCode(register);
        // The real code is kept in `code`. A wrong code is tried first, then the correct code with
        // a 5-character password, then with two passwords that differ.
        register(register, "0000", "abc123", "abc123", "x");
        assertEquals("验证码不正确", toast());
        register(register, code, "abc12", "abc12", "x");
        assertEquals("密码长度最小为6位", toast());
        register(register, code, "abc123", "abc124", "x");
        assertEquals("两次输入密码不一致", toast());
        // None of the refused registrations created the account.
        tapLogin(login, "15611110002", "abc123");
        assertEquals("用户不存在", toast());
    }
}
