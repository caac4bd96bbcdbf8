/*
 * Runs the app's update check against the shared server. With server version 1, the personal
 * centre's 检查更新 row toasts that the app is current. With version 2, building the main screen runs
 * the check at start, which ends in an ACTION_VIEW installer intent for the package behind the
 * app's file provider. The server lives for the whole JVM, so the finally block puts version 1
 * back for later tests.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.testhost.Host;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The update check (UpdateVersion with R.string.update_url): at start and from the personal centre's
 * 检查更新 row (layou4Click). The URL is fixed at port 8733, so this test runs only when the server
 * listens there (-Drt.port=8733, the default).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkFromThePersonalCentreAndANewerVersionInstalledAtStart() throws Exception {
        // Skips rather than fails when the server runs elsewhere, because the update URL is fixed
        // at port 8733.
        Assume.assumeTrue("the update URL names port 8733", Integer.getInteger("rt.port", 8733) == 8733);
        try {
            Host.server().setAppVersion(1, "1.0");
            PersonalActivity personal = personal(main());
            // Clears old toasts so the wait below ends on the reply to this check, not on an
            // earlier toast.
            ShadowToast.reset();
            click(row(personal, "检查更新"));
            Host.waitFor("the update document", () -> toast() != null);
            assertEquals("当前已经是最新版 !", toast());

            Host.server().setAppVersion(2, "2.0");
            forgetStarted();
            main();
            Intent[] install = new Intent[1];
            // Drains every started intent and keeps the first ACTION_VIEW one, since building the
            // main screen may start other screens first. The one-element array lets the lambda
            // store it.
            Host.waitFor("the installer", () -> {
                Intent next = shadowOf(app()).getNextStartedActivity();
                install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // the installer reads the package through the app's provider, with the read grant
            assertEquals("content://com.example.sunny.rtmedia.fileprovider/apk/update.apk", install[0].getData().toString());
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Opening the URI through the content resolver shows the provider really serves the
            // downloaded file.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    app().getContentResolver().openInputStream(install[0].getData()), StandardCharsets.UTF_8))) {
                assertTrue(in.readLine().startsWith("stand-in application package"));
            }
        } finally {
            Host.server().setAppVersion(1, "1.0");
        }
    }
}
