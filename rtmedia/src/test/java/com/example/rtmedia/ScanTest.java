/*
 * Drives the scan buttons on the home screen and the video tab. scan taps a button and checks that
 * CaptureActivity is requested for a result with every ZxingConfig option on. It then builds
 * CaptureActivity with the decoded text preset and hands that activity's result back to
 * MainActivity. The app then either opens WebviewActivity with a details address made from a catid
 * and the code's id, or toasts GlobalSet.NetError. webPage waits for the page start.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.forgetStarted;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.testhost.Host;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home and video scan buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Taps a scan button; the scanner reads the text (null = the user backs out) and hands it back. */
    private static void scan(MainActivity main, View button, String text) {
        click(button);
        // The button must start the scanner for a result. The requested intent is later the key
        // receiveResult matches.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        ZxingConfig config = (ZxingConfig) asked.intent.getSerializableExtra("zxingConfig");
        assertTrue(config.isShowbottomLayout() && config.isPlayBeep() && config.isShake() && config.isShowAlbum()
                && config.isShowFlashLight());
        // The request is copied, so adding codedContent leaves asked.intent as it was for
        // receiveResult.
        Intent scanner = new Intent(asked.intent);
        if (text != null) scanner.putExtra("codedContent", text);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        // Given its intent, CaptureActivity must finish during setup, leaving a result code and
        // intent to pass back.
        assertTrue(capture.isFinishing());
        // Called before the result is delivered, so the later getNextStartedActivity checks
        // concern only what the result causes.
        forgetStarted(main);
        shadowOf(main).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The web page the app opens next, waiting for the server's reply. */
    private static Intent webPage(MainActivity main) {
        Intent[] found = new Intent[1];
        // The one-element array lets the polling lambda hand back the intent it took, since the
        // condition and the value come from one call.
        Host.waitFor("the web page", () -> (found[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WebviewActivity.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    @Test
    public void scannedCodesOpenTheirPagesFromHomeAndVideoTabs() {
        MainActivity main = main();
        scan(main, main.findViewById(R.id.btnChangeLanguage), "http://media.example/qr.php?a=1001");
        Intent page = webPage(main);
        // The website is WAP_DETAILS_PAGE plus a catid and the code's a parameter. From the home
        // button, a=1001 gives &catid=81&id=1001, with an empty title.
        assertEquals("", page.getStringExtra("title"));
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=81&id=1001", page.getStringExtra("website"));

        scan(main, tab(main, R.id.navigation_notifications, MainActivity.TAB_3).findViewById(R.id.btn_scan), "http://media.example/qr.php?x=1&a=2002");
        // On the video tab the id is still taken from a when it is not the first parameter:
        // x=1&a=2002 gives id=2002, with catid 83.
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=83&id=2002", webPage(main).getStringExtra("website"));
    }

    @Test
    public void backingOutSendsNothingAndAnUnknownCodeToastsWithoutAPage() throws InterruptedException {
        MainActivity main = main();
        View button = tab(main, R.id.navigation_notifications, MainActivity.TAB_3).findViewById(R.id.btn_scan);
        ShadowToast.reset();
        scan(main, button, null);
        // The sleep and a waitFor whose condition is already true give any reply time to be
        // handled. Only then does the test assert that neither a toast nor a page came.
        Thread.sleep(300);
        Host.waitFor("the looper", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An id the server does not know gives the NetError toast and starts no page.
        scan(main, button, "http://media.example/qr.php?a=999999");
        toast(GlobalSet.NetError);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A code that is no web address, such as a phone number, is unknown as well (on both tabs).
        for (View scanButton : new View[]{button, main.findViewById(R.id.btnChangeLanguage)}) {
            ShadowToast.reset();
            // A tel code is handled like an unknown id on both buttons: NetError and no page.
            scan(main, scanButton, "tel:10086");
            toast(GlobalSet.NetError);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
