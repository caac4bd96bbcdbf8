/*
 * Walks a member through the personal-information screen, the settings screen and the about
 * screen. It checks both what the server keeps and what the app stores locally. Edits are saved
 * with the back key, then read back after logging out and in again. The settings test plants a
 * cache file and a wifi choice and checks that later screens see them.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Personal information, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void memberEditsPersonalInformation() {
        MainActivity main = main();
        // Registers a fresh member through the app, so the edits leave the shared accounts
        // untouched.
        PersonalActivity personal = newMember(main, "15611110003", "次仁");
        PresonalInformationActivity info = open(personal.findViewById(R.id.ivHeaderImg), PresonalInformationActivity.class);
        assertEquals("次仁", text(info, R.id.nick_name));
        assertEquals("15611110003", text(info, R.id.phone_number));

        click(info.findViewById(R.id.birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2, day 7 of 1995 is shown as 1995-03-07.
        picker.updateDate(1995, 2, 7);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1995-03-07", text(info, R.id.birthday));
        type(info, R.id.nick_name, "次仁卓玛");
        type(info, R.id.mail, "cr@example.com");
        // The quotes check that the text survives the round trip to the server unchanged.
        type(info, R.id.other_text, "他说\"扎西德勒\"");

        // Back saves the form, and the screen finishes only once the server has accepted it.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.waitFor("saved on the server", info::isFinishing);

        PersonalActivity back = personal(main);
        click(back.findViewById(R.id.btnLogout));
        // Logging in again loads the profile afresh, so the fields checked below come from the
        // server.
        PresonalInformationActivity again = open(login(main, "15611110003", PASSWORD).findViewById(R.id.ivHeaderImg),
                PresonalInformationActivity.class);
        assertEquals("次仁卓玛", text(again, R.id.nick_name));
        assertEquals("1995-03-07", text(again, R.id.birthday));
        assertEquals("cr@example.com", text(again, R.id.mail));
        assertEquals("他说\"扎西德勒\"", text(again, R.id.other_text));
    }

    @Test
    public void settingsSwitchCacheAndLogout() throws Exception {
        MainActivity main = main();
        PersonalActivity personal = login(main, MEMBER, PASSWORD);
        File junk = new File(personal.getCacheDir(), "settings-junk.bin");
        // 600 KiB of zeros (614400 bytes, about 0.59 MB) in the cache directory make the shown
        // size non-zero.
        Files.write(junk.toPath(), new byte[600 * 1024]);

        SettingsActivity settings = open(row(personal, "系统设置"), SettingsActivity.class);
        assertTrue(Host.texts(settings.getWindow().getDecorView()).containsAll(
                Arrays.asList("系统设置", "直播壤塘", "V1.0", "仅WIFI下播放视频", "清除缓存", "退出登录")));
        assertTrue(text(settings, R.id.tvCacheSize).matches("[\\d.]+MB") && !text(settings, R.id.tvCacheSize).equals("0MB"));

        assertFalse(app().isWifi());
        click(settings.findViewById(R.id.switchWifi));
        assertTrue(app().isWifi());
        // A second settings screen reads the stored choice, so its switch starts on.
        SettingsActivity reopened = open(row(personal, "系统设置"), SettingsActivity.class);
        click(reopened.findViewById(R.id.switchWifi));
        assertFalse("the switch showed the kept setting (on), so a tap turns it off", app().isWifi());

        // The first settings screen is still in use. Clearing asks in a dialog, then deletes the
        // planted file and shows 0MB.
        click(settings.findViewById(R.id.rlClearCache));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.waitFor("the cache cleared", () -> "缓存清理完成!".equals(toast()));
        assertEquals("0MB", text(settings, R.id.tvCacheSize));
        assertFalse(junk.exists());
        // With nothing left to clear, a different toast is shown.
        click(settings.findViewById(R.id.rlClearCache));
        assertEquals("已经清理干净了哦!", toast());

        // Logout starts MainActivity, finishes settings and clears the login state.
        open(settings.findViewById(R.id.btnLogout), MainActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void aboutShowsTheApp() {
        // The about row is found by its label in a guest's personal centre.
        AboutUsActivity about = open(row(personal(main()), "关于壤塘"), AboutUsActivity.class);
        assertTrue(Host.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("关于壤塘", "直播壤塘-2019")));
    }
}
