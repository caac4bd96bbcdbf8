/*
 * Drives three screens no other test reaches, through the Steps helpers under Robolectric. The
 * personal centre's broadcast entry opens ConfigActivity with the push address for a logged-in
 * reporter, and starts nothing for a guest. On the password-recovery screen, the verify-code
 * button counts down and then recovers. QRcodeActivity shows the scanned text and then routes it.
 * Each check first clears the recorded started intents, so getNextStartedActivity sees only what
 * the step under test starts.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The screens nothing else opens: ConfigActivity (live push address), FindPasswordBackActivity, QRcodeActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void liveBroadcastShowsThePushAddress() {
        PersonalActivity personal = login(main(), REPORTER, PASSWORD);
        // Drops the intents recorded while logging in, so open() below finds the ConfigActivity
        // intent rather than an earlier screen.
        forgetStarted();
        personal.onLlBroadcastClick(personal.findViewById(R.id.ivHeaderImg));
        ConfigActivity config = open(ConfigActivity.class);
        assertEquals("rtmp://127.0.0.1/live/u2", text(config, R.id.tvPushUrl));

        // Logs out from a fresh personal centre, so the next personal centre is a guest's.
        click(personal(main()).findViewById(R.id.btnLogout));
        PersonalActivity guest = personal(main());
        forgetStarted();
        guest.onLlBroadcastClick(guest.findViewById(R.id.ivHeaderImg));
        assertEquals("您尚未登录", toast());
        // Runs the looper for about a second first, so a start that a late server reply would
        // cause is not missed by the null check.
        Host.settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void findPasswordBackRequestsACode() {
        FindPasswordBackActivity find = Robolectric.buildActivity(FindPasswordBackActivity.class,
                new Intent(app(), FindPasswordBackActivity.class)).setup().get();
        type(find, R.id.etTel, MEMBER);
        click(find.findViewById(R.id.btnGetVerifyCode));
        Host.settle();
        // Settle moved the looper clock about a second, so the label counts seconds, for example
        // "59s"; the pattern accepts 50s to 69s.
        assertTrue(text(find, R.id.btnGetVerifyCode), text(find, R.id.btnGetVerifyCode).matches("[56]\\ds"));
        assertFalse(find.findViewById(R.id.btnGetVerifyCode).isClickable());
        // Sixty more seconds on the looper clock run the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(find, R.id.btnGetVerifyCode));
        assertTrue(find.findViewById(R.id.btnGetVerifyCode).isClickable());
    }

    /** QRcodeActivity opens the scanner at once; the scanner's result is routed by its "a" parameter. */
    private static Intent scan(String content) {
        // Clears earlier starts so next() returns the scanner intent that QRcodeActivity starts at
        // once.
        forgetStarted();
        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, new Intent(app(), QRcodeActivity.class)).setup().get();
        Intent scanner = next(CaptureActivity.class);
        assertTrue(scanner.hasExtra("zxingConfig"));
        // Hands the scanned text back as "codedContent", as the scanner would on success.
        shadowOf(qr).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
        idle();
        assertEquals(content, text(qr, R.id.detail));
        // Null when the content was shown but not routed to any screen.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void scanResultsAreRouted() {
        String page = "http://127.0.0.1/pages/tour?a=show";
        Intent web = scan(page);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("website"));

        // Neither a non-http URL nor plain text starts a screen.
        assertNull(scan("ftp://127.0.0.1/file?a=show"));
        assertNull(scan("just some text"));

        // As a guest, a=bm goes to LoginActivity with a toast. After login, the same code opens a
        // fixed web address instead of the scanned URL.
        assertEquals(LoginActivity.class.getName(), scan("http://127.0.0.1/app?a=bm").getComponent().getClassName());
        assertEquals("您尚未登录", toast());
        login(main(), MEMBER, PASSWORD);
        Intent member = scan("http://127.0.0.1/app?a=bm");
        assertEquals(WebviewActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("http://media.example:29001/touchapp", member.getStringExtra("website"));
    }
}
