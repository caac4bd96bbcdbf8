/*
 * Tests the grassroots tab's login form. A well-formed mobile number with a password opens a
 * NoTitleWebviewActivity with the expected title and URL. A malformed number, an empty password or
 * no active network each shows its own toast and starts no screen. enter() fills both fields and
 * taps the button through Steps.click, so ButterKnife accepts each tap.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.NoTitleWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The grassroots tab. */
@RunWith(RobolectricTestRunner.class)
public class SubstrateTest {

    private static View grassroots(MainActivity main) {
        return tab(main, R.id.navigation_dashboard, MainActivity.TAB_2);
    }

    private static void enter(View tab, String phone) {
        ((TextView) tab.findViewById(R.id.etTel)).setText(phone);
        ((TextView) tab.findViewById(R.id.etPassword)).setText("secret");
        // Steps.click re-arms ButterKnife and runs posted tasks, so a repeated enter() on the same
        // tab is still taken.
        click(tab.findViewById(R.id.btnLogin));
    }

    @Test
    public void validMobileNumberOpensThePortalPage() {
        enter(grassroots(main()), "13812345678");
        // Checks the started screen's class and consumes its intent.
        Intent intent = started(NoTitleWebviewActivity.class);
        assertEquals("两联一进", intent.getStringExtra("title"));
        NoTitleWebviewActivity page = Robolectric.buildActivity(NoTitleWebviewActivity.class, intent).setup().get();
        assertEquals("http://portal.example", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void invalidNumberEmptyPasswordOrNoNetworkToastsAndOpensNothing() {
        MainActivity main = main();
        View tab = grassroots(main);
        // This number is one the form rejects, so only the format check is exercised here.
        enter(tab, "12812345678");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The queue is empty only if no attempt so far has started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((TextView) tab.findViewById(R.id.etTel)).setText("13812345678");
        ((TextView) tab.findViewById(R.id.etPassword)).setText("");
        click(tab.findViewById(R.id.btnLogin));
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switched off last, so the earlier checks ran with a network present.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Number and password are both valid here, so only the missing network can be what rejects
        // the attempt.
        enter(tab, "13812345678");
        assertEquals("当前无网络，无法登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
