/*
 * Robolectric tests of PersonalActivity as reached from the main screen, for a logged-in member
 * and for a guest, plus the share screen. Rows and grid tiles are driven through the Steps helpers
 * row, grid, open and next. The member test checks which activity each entry starts. The guest
 * test checks that each entry is refused with a toast and starts nothing, and that the cache tile
 * empties the cache directory.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.sunny.rtmedia.wxapi.WXEntryActivity;
import com.example.testhost.Host;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The personal centre from the headline's title bar, and share. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void memberUsesThePersonalCentre() {
        MainActivity main = main();
        PersonalActivity personal = login(main, MEMBER, PASSWORD);
        assertTrue(Host.texts(personal.getWindow().getDecorView()).containsAll(Arrays.asList("个人中心", "壤塘网友",
                "普通会员", "收藏", "评论", "稿件", "分享", "清理缓存", "关于壤塘", "退出登录")));
        String[] rows = {"我的收藏", "我的评论", "稿件列表", "系统设置", "关于壤塘"};
        Class<?>[] opened = {MyFavoritesActivity.class, MyCommentsActivity.class, PublishListActivity.class,
                SettingsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            open(row(personal, rows[i]), opened[i].asSubclass(android.app.Activity.class));
        }
        // Tile positions 0 to 5 map to these classes. Position 4 is null because that tile clears
        // the cache instead of starting a screen.
        Class<?>[] tiles = {MyFavoritesActivity.class, MyCommentsActivity.class, PublishActivity.class,
                ShareActivity.class, null, AboutUsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                grid(personal, i);
                next(tiles[i]);
            }
        }
        // Tapping the header while logged in opens the personal information page and finishes this
        // page. A fresh personal page is therefore taken from main for the logout.
        open(personal.findViewById(R.id.ivHeaderImg), PresonalInformationActivity.class);
        assertTrue(personal.isFinishing());

        PersonalActivity again = personal(main);
        // Logout returns to MainActivity, finishes the page and clears the login flag.
        open(again.findViewById(R.id.btnLogout), MainActivity.class);
        assertTrue(again.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void guestIsAskedToLogInAndCanClearTheCache() throws Exception {
        PersonalActivity personal = personal(main());
        assertEquals("登录/注册", text(personal, R.id.tvUserName));
        assertEquals(View.GONE, personal.findViewById(R.id.btnLogout).getVisibility());
        // The first three grid tiles and then the three list rows are tried. Rows are tapped with
        // click, so the test clears started activities and toasts itself before each one.
        for (int i = 0; i < 6; i++) {
            if (i < 3) {
                grid(personal, i);
            } else {
                forgetStarted();
                ShadowToast.reset();
                click(row(personal, new String[]{"我的收藏", "我的评论", "稿件列表"}[i - 3]));
            }
            assertEquals("您尚未登录", toast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }

        // A 300 KiB file is written into the cache directory. Tile 4 then shows a dialog and later
        // a toast, and afterwards the file must be gone and the dialog closed. A second tap finds
        // nothing left and shows a different toast.
        File junk = new File(personal.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[300 * 1024]);
        grid(personal, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.waitFor("the cache cleared", () -> "缓存清理完成!".equals(toast()));
        assertFalse(junk.exists() || ShadowDialog.getLatestDialog().isShowing());
        grid(personal, 4);
        assertEquals("已经清理干净了哦!", toast());

        // As a guest, the header image leads to LoginActivity.
        open(personal.findViewById(R.id.ivHeaderImg), LoginActivity.class);
    }

    @Test
    public void shareTheAppFromTheGrid() {
        grid(personal(main()), 3);
        ShareActivity share = open(ShareActivity.class);
        click(share.findViewById(R.id.iconShare));
        assertEquals("分享: 直播壤塘", toast());
        // The share address and text are read back from OnekeyShare.lastShown after tapping the
        // share icon.
        assertEquals("http://www.share-site.example/app/", OnekeyShare.lastShown().getUrl());
        assertEquals("直播壤塘下载链接", OnekeyShare.lastShown().getText());
        click(share.findViewById(R.id.icon_back));
        assertTrue(share.isFinishing());

        // WXEntryActivity is built directly from a bare intent and must finish itself during
        // setup.
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app(), WXEntryActivity.class)).setup().get();
        assertTrue("the share service's callback screen closes itself", wechat.isFinishing());
    }
}
