/*
 * Opens the feedback screen from the personal tab, fills its three fields, and checks both the
 * toasts and what the server stored, which it reads back with a GetReporterList call. The nickname
 * each test types is also the query key, so every query sees only the submissions made under that
 * name.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.call;
import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.open;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.toast;
import static com.example.rtmedia.Steps.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.rtmedia.activity.FeedBackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈 from the 我的 tab goes to SubmitReporter in category 98. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private static FeedBackActivity feedback() {
        // The screen is reached the way a member reaches it, through the feedback entry on the
        // personal tab.
        return open(personal(main()).findViewById(R.id.user_feedback), FeedBackActivity.class);
    }

    @Test
    public void feedbackIsSentAndTheFormCleared() throws Exception {
        FeedBackActivity screen = feedback();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.ed_nick_name, "反馈者i8");
        type(root, R.id.ed_phone, "13600089999");
        type(root, R.id.ed_feedback, "希望增加夜间模式");
        click(screen.findViewById(R.id.send_feedback));
        toast("发送成功");
        // After a successful send, all three fields must be empty.
        for (int id : new int[]{R.id.ed_nick_name, R.id.ed_phone, R.id.ed_feedback}) {
            assertEquals("", text(root, id));
        }

        // Only entry 0 is read, so the nickname must belong to this test alone. The stored title
        // is built from the nickname and the phone number, and the item lands in category 98.
        JSONObject stored = call("ReporterBusiness", "GetReporterList",
                "{userName:\"反馈者i8\",pageIndex:\"1\",pageCount:\"10\"}").getJSONObject("UserData");
        JSONObject item = stored.getJSONArray("resultList").getJSONObject(0);
        assertEquals("反馈者i8(13600089999)的反馈", item.getString("title"));
        assertEquals(98, item.getInt("catid"));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        FeedBackActivity screen = feedback();
        View root = screen.getWindow().getDecorView();
        // Each case leaves one field empty, and the expected toast names that field.
        String[][] cases = {{"", "13600089998", "意见", "请输入昵称"}, {"i8空", "", "意见", "请输入联系方式"},
                {"i8空", "13600089998", "", "请输入你的使用感受"}};
        for (String[] c : cases) {
            // All three fields are typed again in every round, so no case inherits text from the
            // one before.
            type(root, R.id.ed_nick_name, c[0]);
            type(root, R.id.ed_phone, c[1]);
            type(root, R.id.ed_feedback, c[2]);
            click(screen.findViewById(R.id.send_feedback));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The query matches the nickname of the second and third cases only, because the first
        // case's nickname is empty. It must find zero stored items under that nickname.
        assertEquals(0, call("ReporterBusiness", "GetReporterList",
                "{userName:\"i8空\",pageIndex:\"1\",pageCount:\"10\"}").getJSONObject("UserData").getInt("totalNum"));
    }
}
