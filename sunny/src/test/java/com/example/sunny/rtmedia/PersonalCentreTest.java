package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.PersonalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sunny.rtmedia.ui.activity.AboutUsActivity;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.MyCommentsActivity;
import com.example.sunny.rtmedia.ui.activity.MyFavoritesActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.PresonalInformationActivity;
import com.example.sunny.rtmedia.ui.activity.PublishActivity;
import com.example.sunny.rtmedia.ui.activity.PublishListActivity;
import com.example.sunny.rtmedia.ui.activity.SettingsActivity;
import com.example.sunny.rtmedia.ui.activity.ShareActivity;
import com.example.sunny.rtmedia.wxapi.WXEntryActivity;
import com.example.testhost.Host;

import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: the personal centre from the headline's title bar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /** The row of the lower list that shows the label (its android:onClick calls layout1Click … layou6Click). */
    static View row(PersonalActivity personal, String label) {
        return find(personal.getWindow().getDecorView(), label);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label) && ((View) view.getParent()).hasOnClickListeners()) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void grid(PersonalActivity personal, int position) {
        forgetStarted();
        GridView grid = personal.findViewById(R.id.my_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void memberUsesThePersonalCentre() {
        MainActivity main = main();
        PersonalActivity personal = login(main, MEMBER, PASSWORD);
        List<String> texts = Host.texts(personal.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("个人中心", "壤塘网友", "普通会员",
                "收藏", "评论", "稿件", "分享", "清理缓存", "关于壤塘", "退出登录")));

        open(row(personal, "我的收藏"), MyFavoritesActivity.class);
        open(row(personal, "我的评论"), MyCommentsActivity.class);
        open(row(personal, "稿件列表"), PublishListActivity.class);
        open(row(personal, "系统设置"), SettingsActivity.class);
        open(row(personal, "关于壤塘"), AboutUsActivity.class);
        grid(personal, 0);
        started(MyFavoritesActivity.class);
        grid(personal, 1);
        started(MyCommentsActivity.class);
        grid(personal, 2);
        started(PublishActivity.class);
        grid(personal, 3);
        started(ShareActivity.class);
        grid(personal, 5);
        started(AboutUsActivity.class);

        open(personal.findViewById(R.id.ivHeaderImg), PresonalInformationActivity.class);
        assertTrue(personal.isFinishing());

        PersonalActivity again = personal(main);
        open(again.findViewById(R.id.btnLogout), MainActivity.class);
        assertTrue(again.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void loggedOutCentreAsksForLogin() {
        PersonalActivity personal = personal(main());
        assertEquals("登录/注册", text(personal, R.id.tvUserName));
        assertEquals(View.GONE, personal.findViewById(R.id.btnLogout).getVisibility());
        for (int position = 0; position < 3; position++) {
            grid(personal, position);
            assertEquals("您尚未登录", toast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        for (String label : new String[]{"我的收藏", "我的评论", "稿件列表"}) {
            forgetStarted();
            org.robolectric.shadows.ShadowToast.reset();
            click(row(personal, label));
            assertEquals("您尚未登录", toast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        open(personal.findViewById(R.id.ivHeaderImg), LoginActivity.class);
    }

    @Test
    public void clearCacheFromTheGrid() throws Exception {
        PersonalActivity personal = personal(main());
        java.io.File junk = new java.io.File(personal.getCacheDir(), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[300 * 1024]);
        grid(personal, 4);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Host.waitFor("the cache cleared", () -> "缓存清理完成!".equals(toast()));
        assertFalse(junk.exists());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        grid(personal, 4);
        assertEquals("已经清理干净了哦!", toast());
    }

    @Test
    public void shareTheAppFromTheGrid() {
        PersonalActivity personal = personal(main());
        grid(personal, 3);
        ShareActivity share = started(ShareActivity.class);
        click(share.findViewById(R.id.iconShare));
        assertEquals("分享: 直播壤塘", toast());
        assertEquals("http://www.share-site.example/app/", OnekeyShare.lastShown().getUrl());
        assertEquals("直播壤塘下载链接", OnekeyShare.lastShown().getText());
        click(share.findViewById(R.id.icon_back));
        assertTrue(share.isFinishing());

        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app(), WXEntryActivity.class)).setup().get();
        assertTrue("the share service's callback screen closes itself", wechat.isFinishing());
    }
}
