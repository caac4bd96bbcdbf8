package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.MyCommentActivity;
import com.example.rtmedia.activity.MyFavoritesActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.testhost.Host;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: 我的评论 and 我的收藏 list what the member stored through a detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    @Test
    public void commentAndFavouriteShowInMyLists() {
        MainActivity main = UserSteps.main();
        UserSteps.registerAndLogIn(main, "13600080004", "评论用户");

        // 首页 → first row of 权威发布 → detail: comment and 收藏.
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        ListView[] lists = new ListView[1];
        Host.waitFor("the home list", () -> (lists[0] = main.findViewById(R.id.list_item)) != null
                && lists[0].getAdapter() != null && lists[0].getAdapter().getCount() > 3);
        ListView home = lists[0];
        NewsActivity news = UserSteps.open(main, home.getAdapter().getView(home.getHeaderViewsCount(), null, home), NewsActivity.class);
        View page = news.getWindow().getDecorView();
        Host.waitFor("the article", () -> UserSteps.text(page, R.id.comment_title).length() > 0);
        UserSteps.type(page, R.id.ed_comment, "i8 的评论");
        UserSteps.click(news.findViewById(R.id.send));
        Host.waitFor("comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        UserSteps.click(news.findViewById(R.id.like));
        Host.waitFor("favourite sent", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        int contentId = news.getIntent().getIntExtra("contentId", 0);
        Intent detail;

        View personal = UserSteps.personal(main);
        MyCommentActivity comments = UserSteps.open(main, personal.findViewById(R.id.my_comment), MyCommentActivity.class);
        ListView lvComments = comments.findViewById(R.id.lvComments);
        Host.waitFor("my comments", () -> lvComments.getAdapter() != null);
        View row = lvComments.getAdapter().getView(0, null, lvComments);
        assertEquals("i8 的评论", UserSteps.text(row, R.id.tvItemContent));
        assertEquals("评论用户", UserSteps.text(row, R.id.tvItemName));
        UserSteps.click(row.findViewById(R.id.llNews));
        detail = shadowOf(comments).getNextStartedActivity();
        assertEquals(contentId, detail.getIntExtra("contentId", 0));

        MyFavoritesActivity favourites = UserSteps.open(main, personal.findViewById(R.id.my_follow), MyFavoritesActivity.class);
        ListView lvFavourites = favourites.findViewById(R.id.lvFavorites);
        Host.waitFor("my favourites", () -> lvFavourites.getAdapter() != null);
        View fav = lvFavourites.getAdapter().getView(0, null, lvFavourites);
        assertEquals(UserSteps.text(row, R.id.title), UserSteps.text(fav, R.id.tvTitle));
        lvFavourites.performItemClick(fav, 0, 0);
        detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(contentId, detail.getIntExtra("contentId", 0));
    }

    @Test
    public void listsNeedLoginAndShowEmptyState() {
        MainActivity main = UserSteps.main();
        View personal = UserSteps.personal(main);
        for (int id : new int[]{R.id.my_comment, R.id.my_follow, R.id.publish}) {
            ShadowToast.reset();
            UserSteps.click(personal.findViewById(id));
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).peekNextStartedActivity());

        UserSteps.registerAndLogIn(main, "13600080005", "空列表用户");
        MyCommentActivity comments = UserSteps.open(main, personal.findViewById(R.id.my_comment), MyCommentActivity.class);
        Host.waitFor("no comments", () -> comments.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);
        MyFavoritesActivity favourites = UserSteps.open(main, personal.findViewById(R.id.my_follow), MyFavoritesActivity.class);
        Host.waitFor("no favourites", () -> favourites.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(favourites.getWindow().getDecorView()).contains("暂无收藏"));
    }
}
