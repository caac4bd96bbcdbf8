package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.ShareDownLoadActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the 我的 tab — header, the 16 service cards, 分享下载, 关于 and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    @Test
    public void loggedOutTabOpensCardsShareAndAbout() {
        MainActivity main = UserSteps.main();
        View personal = UserSteps.personal(main);
        assertEquals("立即登录", UserSteps.text(personal, R.id.zhongwen));

        GridView cards = personal.findViewById(R.id.convenient);
        assertEquals(16, cards.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            View card = cards.getAdapter().getView(i, null, cards);
            cards.performItemClick(card, i, i);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(UserSteps.text(card, R.id.function_name), web.getStringExtra("title"));
            assertTrue(web.getStringExtra("website"), web.getStringExtra("website").startsWith("http"));
        }
        cards.performItemClick(cards.getAdapter().getView(15, null, cards), 15, 15);
        ShareDownLoadActivity share = UserSteps.started(main, ShareDownLoadActivity.class);
        assertEquals("当前版本号：1.0", UserSteps.text(share.getWindow().getDecorView(), R.id.version_num));

        WebviewActivity about = UserSteps.open(main, personal.findViewById(R.id.about_rt), WebviewActivity.class);
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("关于壤塘家园"));
        assertTrue(about.getIntent().getStringExtra("website").contains("catid=101&id=3342"));
    }

    @Test
    public void settingLogsOutAndResetsTheHeader() {
        MainActivity main = UserSteps.main();
        UserSteps.logIn(main, "13800000000", "123456");
        View personal = UserSteps.personal(main);
        assertEquals("壤塘网友", UserSteps.text(personal, R.id.zhongwen));

        personal.findViewById(R.id.setting).performClick();
        assertEquals("已退出登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("立即登录", UserSteps.text(personal, R.id.zhongwen));
        personal.findViewById(R.id.my_comment).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
