/*
 * Follows one member from refusal to listing. With nobody logged in, three personal entries toast
 * and start nothing. After the member registers and logs in, both lists start empty. Then a
 * comment and a favourite on the first 权威发布 item appear in 我的评论 and 我的收藏, and their rows lead back
 * to the same content id. The phone number belongs to this test alone, so no other member's
 * comments or favourites can reach these lists.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.count;
import static com.example.rtmedia.Steps.list;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.open;
import static com.example.rtmedia.Steps.page;
import static com.example.rtmedia.Steps.personal;
import static com.example.rtmedia.Steps.registerAndLogIn;
import static com.example.rtmedia.Steps.rows;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.toast;
import static com.example.rtmedia.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.MyCommentActivity;
import com.example.rtmedia.activity.MyFavoritesActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的评论 and 我的收藏 need login and list what the member stored through a detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    @Test
    public void listsNeedLoginThenShowWhatTheMemberStored() {
        MainActivity main = main();
        View personal = personal(main);
        // publish is checked alongside the two lists and must refuse in the same way.
        for (int id : new int[]{R.id.my_comment, R.id.my_follow, R.id.publish}) {
            ShadowToast.reset();
            click(personal.findViewById(id));
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused clicks may have queued an activity start.
        assertNull(shadowOf(main).peekNextStartedActivity());

        registerAndLogIn(main, "13600080004", "评论用户");
        MyCommentActivity none = open(personal.findViewById(R.id.my_comment), MyCommentActivity.class);
        // An empty list is recognised by the visible llEmptyMsg view rather than by its row count.
        Host.waitFor("no comments", () -> none.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);
        MyFavoritesActivity noFavourites = open(personal.findViewById(R.id.my_follow), MyFavoritesActivity.class);
        Host.waitFor("no favourites", () -> noFavourites.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(noFavourites.getWindow().getDecorView()).contains("暂无收藏"));

        // 首页 → first row of 权威发布 → detail: comment and 收藏.
        ListView home = list(page(tab(main, R.id.navigation_home, MainActivity.TAB_1), 0), R.id.list_item);
        // The first row's view is built straight from the adapter rather than taken from a
        // laid-out list.
        NewsActivity news = open(rows(home).getView(0, null, home), NewsActivity.class);
        View page = news.getWindow().getDecorView();
        // A non-empty comment title marks the article as loaded, so typing starts only after that.
        Host.waitFor("the article", () -> text(page, R.id.comment_title).length() > 0);
        type(page, R.id.ed_comment, "i8 的评论");
        click(news.findViewById(R.id.send));
        toast("评论成功");
        click(news.findViewById(R.id.like));
        toast("收藏成功");
        // The content id is kept so it can be compared with what each list's row opens.
        int contentId = news.getIntent().getIntExtra("contentId", 0);

        MyCommentActivity comments = open(personal.findViewById(R.id.my_comment), MyCommentActivity.class);
        ListView lvComments = comments.findViewById(R.id.lvComments);
        Host.waitFor("my comments", () -> count(lvComments) > 0);
        // Rows are built from the adapter directly, so their views exist even though the list is
        // never laid out.
        View row = lvComments.getAdapter().getView(0, null, lvComments);
        assertEquals("i8 的评论", text(row, R.id.tvItemContent));
        assertEquals("评论用户", text(row, R.id.tvItemName));
        // Tapping the news part of a comment row must start NewsActivity on the commented item.
        click(row.findViewById(R.id.llNews));
        assertEquals(contentId, started(NewsActivity.class).getIntExtra("contentId", 0));

        MyFavoritesActivity favourites = open(personal.findViewById(R.id.my_follow), MyFavoritesActivity.class);
        ListView lvFavourites = favourites.findViewById(R.id.lvFavorites);
        Host.waitFor("my favourites", () -> count(lvFavourites) > 0);
        View fav = lvFavourites.getAdapter().getView(0, null, lvFavourites);
        // The favourite's title must match the title shown in the comment row, since both come
        // from the same item.
        assertEquals(text(row, R.id.title), text(fav, R.id.tvTitle));
        // Performs an item click on the first favourite with the view built above.
        lvFavourites.performItemClick(fav, 0, 0);
        assertEquals(contentId, started(NewsActivity.class).getIntExtra("contentId", 0));
    }
}
