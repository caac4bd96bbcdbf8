/*
 * Drives the 我的 tab of MainActivity under Robolectric, in two tests. The first runs logged out and
 * taps each of the sixteen cards in the grid, checking which screen each card starts. The second
 * registers, edits the profile through PersonalInformationActivity, and checks that the tab header
 * shows the new nickname. It then logs in again and checks that the new details come back. The
 * header view is fetched once, before editing, and the assertion after receiveResult shows that
 * this same view is the one refreshed.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.PASSWORD;
import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.logIn;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.registerAndLogIn;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.type;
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

/** The 我的 tab (logged out, the 16 cards, 分享下载; 关于 in WebPagesTest); 个人资料 from the header. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    @Test
    public void loggedOutTabOpensCardsAndShare() {
        MainActivity main = main();
        View personal = personal(main);
        assertEquals("立即登录", text(personal, R.id.zhongwen));

        GridView cards = personal.findViewById(R.id.convenient);
        assertEquals(16, cards.getAdapter().getCount());
        // Cards 0 to 14 each start WebviewActivity with a title equal to the card's label and an
        // http website. Index 15 is handled on its own below because it starts
        // ShareDownLoadActivity instead.
        for (int i = 0; i < 15; i++) {
            View card = cards.getAdapter().getView(i, null, cards);
            cards.performItemClick(card, i, i);
            Intent web = started(WebviewActivity.class);
            assertEquals(text(card, R.id.function_name), web.getStringExtra("title"));
            assertTrue(web.getStringExtra("website").startsWith("http"));
        }
        cards.performItemClick(cards.getAdapter().getView(15, null, cards), 15, 15);
        // The intent the last card started is used to build and set up ShareDownLoadActivity, so
        // its inflated layout can be checked for the version text.
        ShareDownLoadActivity share = Robolectric.buildActivity(ShareDownLoadActivity.class, started(ShareDownLoadActivity.class))
                .setup().get();
        assertEquals("当前版本号：1.0", text(share.getWindow().getDecorView(), R.id.version_num));
    }

    @Test
    public void personalInformationIsSavedAndRefreshesTheHeader() {
        MainActivity main = main();
        // The phone number and nickname registered here are the values the profile screen must
        // show before any edit.
        registerAndLogIn(main, "13600080003", "资料用户");
        View personal = personal(main);
        click(personal.findViewById(R.id.login_personal));
        Intent request = started(PersonalInformationActivity.class);
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, request).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("资料用户", text(root, R.id.nick_name));
        assertEquals("13600080003", text(root, R.id.phone_number));

        type(root, R.id.nick_name, "资料用户二");
        type(root, R.id.mail, "i8@example.com");
        // The save happens when the screen is left through back. The test waits until the activity
        // is finishing before handing its result code to MainActivity.
        click(root.findViewById(R.id.back));
        Host.waitFor("the details saved", info::isFinishing);
        // receiveResult delivers the result the way onActivityResult would, using the original
        // request. Only the result code is passed; the data is null.
        shadowOf(main).receiveResult(request, shadowOf(info).getResultCode(), null);
        assertEquals("资料用户二", text(personal, R.id.zhongwen));

        // Stored on the server: logging in again brings the new details.
        click(personal.findViewById(R.id.setting));
        logIn(main, "13600080003", PASSWORD);
        // The nickname and email are read from RTApplication after the second login. A match
        // therefore comes from that login, not from the header refresh above.
        RTApplication app = (RTApplication) main.getApplication();
        assertEquals("资料用户二", app.getNickName());
        assertEquals("i8@example.com", app.getEmail());
    }
}
