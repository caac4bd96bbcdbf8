package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.PersonalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.testhost.Host;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1's 检查更新 row (layou4Click): the update document at R.string.update_url, fixed at port 8733, so this test
 * runs against the server only when it listens there (-Drt.port=8733).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkForUpdateFromThePersonalCentre() throws Exception {
        Assume.assumeTrue("the update URL names port 8733", Integer.getInteger("rt.port", 8733) == 8733);
        try {
            Host.server().setAppVersion(1, "1.0");
            PersonalActivity personal = personal(main());
            ShadowToast.reset();
            click(row(personal, "检查更新"));
            Host.waitFor("the update document", () -> toast() != null);
            assertEquals("当前已经是最新版 !", toast());

            Host.server().setAppVersion(2, "2.0");
            forgetStarted();
            click(row(personal, "检查更新"));
            Host.waitFor("the install screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent install = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            Host.server().setAppVersion(1, "1.0");
        }
    }
}
