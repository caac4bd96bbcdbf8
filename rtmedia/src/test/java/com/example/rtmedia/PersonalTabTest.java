package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.PersonalInformationActivity;
import com.example.rtmedia.activity.ShareDownLoadActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.application.RTApplication;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the 我的 tab (logged out, the 16 cards, 分享下载, 关于); job 4: 个人资料 from the header. */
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
            assertTrue(web.getStringExtra("website").startsWith("http"));
        }
        cards.performItemClick(cards.getAdapter().getView(15, null, cards), 15, 15);
        ShareDownLoadActivity share = UserSteps.started(main, ShareDownLoadActivity.class);
        assertEquals("当前版本号：1.0", UserSteps.text(share.getWindow().getDecorView(), R.id.version_num));

        WebviewActivity about = UserSteps.open(main, personal.findViewById(R.id.about_rt), WebviewActivity.class);
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("关于壤塘家园"));
        assertTrue(about.getIntent().getStringExtra("website").endsWith("catid=101&id=3342"));
    }

    @Test
    public void personalInformationIsSavedAndRefreshesTheHeader() {
        MainActivity main = UserSteps.main();
        UserSteps.registerAndLogIn(main, "13600080003", "资料用户");
        View personal = UserSteps.personal(main);
        UserSteps.click(personal.findViewById(R.id.login_personal));
        Intent request = shadowOf(main).getNextStartedActivity();
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, request).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("资料用户", UserSteps.text(root, R.id.nick_name));
        assertEquals("13600080003", UserSteps.text(root, R.id.phone_number));

        UserSteps.type(root, R.id.nick_name, "资料用户二");
        UserSteps.type(root, R.id.mail, "i8@example.com");
        UserSteps.click(root.findViewById(R.id.back));
        Host.waitFor("the details saved", info::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(info).getResultCode(), null);
        assertEquals("资料用户二", UserSteps.text(personal, R.id.zhongwen));

        // Stored on the server: logging in again brings the new details.
        UserSteps.click(personal.findViewById(R.id.setting));
        UserSteps.logIn(main, "13600080003", UserSteps.PASSWORD);
        RTApplication app = (RTApplication) main.getApplication();
        assertEquals("资料用户二", app.getNickName());
        assertEquals("i8@example.com", app.getEmail());
    }
}
