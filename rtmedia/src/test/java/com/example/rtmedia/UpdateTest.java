package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.example.rtmedia.activity.MainActivity;
import com.example.testhost.Host;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The update check at start and from the 检查更新 row of the 我的 tab: against R.string.update_url, which names port 8733, so the
 * test runs only when the server listens there (-Drt.port=8733, the default).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void backToTheAppsVersion() throws Exception {
        Host.server().setAppVersion(1, "1.0");
    }

    @Test
    public void checkNewSaysLatestAndANewerVersionIsDownloadedAtStart() throws Exception {
        Assume.assumeTrue("R.string.update_url names port 8733", Integer.getInteger("rt.port", 8733) == 8733);
        click(personal(main()).findViewById(R.id.check_new));
        toast("当前已经是最新版 !");

        Host.server().setAppVersion(2, "2.0");
        MainActivity main = main();
        Intent[] install = new Intent[1];
        Host.waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the installer reads the package through the app's provider, with the read grant
        Uri apk = install[0].getData();
        assertEquals("content://com.example.rtmedia.fileprovider/apk/rtmedia-2.0.apk", apk.toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(main.getContentResolver().openInputStream(apk), "UTF-8"))) {
            assertTrue(in.readLine().startsWith("stand-in application package"));
        }
    }
}
