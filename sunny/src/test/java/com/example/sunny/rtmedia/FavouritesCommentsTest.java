/*
 * Checks that a newly registered member's favourites and comments, made on detail screens opened
 * through the app's own router, appear in the personal lists and open their detail again. A fresh
 * member first sees the empty message. The member then favourites and comments on article 1002 and
 * favourites picture 1003. After that the favourites list must hold two rows and the comments list
 * one, and each row's tap starts the right screen with its contentId.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** My favourites and my comments, stored through the detail screens; rows open their detail. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesCommentsTest {

    /** The detail screen a list row opens (the app's own router), once its content has arrived. */
    private static <T extends android.app.Activity> T detail(MainActivity main, String model, int type, int id, Class<T> cls) {
        forgetStarted();
        // The router gets category 81 and the current user's id; type 0 opens the article screen
        // and type 1 the picture screen in the calls below.
        CommonFuncUtil.goDetailPages2("", model, "权威发布", 81, id, app().getUserID(), type, main, false);
        T detail = open(cls);
        // A non-empty title means the content has arrived, so the screen's icons and edit box can
        // be used right after.
        Host.waitFor("the content", () -> !text(detail, R.id.tvTitle).isEmpty());
        return detail;
    }

    private static ListView list(PersonalActivity personal, String row, Class<? extends android.app.Activity> cls, int id, int rows) {
        ListView list = open(row(personal, row), cls).findViewById(id);
        // Waits for an adapter and exactly rows drawn children, so the rows read below are the
        // server's complete list.
        Host.waitFor(row, () -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void memberSeesWhatTheyStored() {
        MainActivity main = main();
        PersonalActivity personal = newMember(main, "15611110004", "拉姆");
        MyFavoritesActivity none = open(row(personal, "我的收藏"), MyFavoritesActivity.class);
        Host.waitFor("the empty message", () -> none.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);

        ImageTextDetailActivity article = detail(main, "news", 0, 1002, ImageTextDetailActivity.class);
        tapForToast(article.findViewById(R.id.iconFavorite), "收藏成功");
        click(article.findViewById(R.id.edtComment));
        type(article, R.id.edtComment, "拉姆的评论 i11");
        tapForToast(article.findViewById(R.id.tvPublish), "评论成功");
        tapForToast(detail(main, "picture", 1, 1003, ImagePagerActivity.class).findViewById(R.id.iconFavorite), "收藏成功");

        ListView favourites = list(personal, "我的收藏", MyFavoritesActivity.class, R.id.lvFavorites, 2);
        assertTrue(Host.texts(favourites).containsAll(Arrays.asList("图说壤塘：秋日的则曲河畔", "壤塘县启动高原生态保护专项行动")));
        // Row order is not fixed, so each row's own texts decide whether it is the picture (1003)
        // or the article (1002) and which screen must start.
        for (int i = 0; i < 2; i++) {
            forgetStarted();
            favourites.performItemClick(favourites.getChildAt(i), i, i);
            boolean picture = Host.texts(favourites.getChildAt(i)).contains("图说壤塘：秋日的则曲河畔");
            assertEquals(picture ? 1003 : 1002, next(picture ? ImagePagerActivity.class : ImageTextDetailActivity.class)
                    .getIntExtra("contentId", 0));
        }

        ListView comments = list(personal, "我的评论", MyCommentsActivity.class, R.id.lvComments, 1);
        assertTrue(Host.texts(comments).containsAll(Arrays.asList("拉姆", "拉姆的评论 i11", "壤塘县启动高原生态保护专项行动")));
        forgetStarted();
        // The comment row opens its article through its llNews view, not through an item click on
        // the list.
        click(comments.getChildAt(0).findViewById(R.id.llNews));
        assertEquals(1002, next(ImageTextDetailActivity.class).getIntExtra("contentId", 0));
    }
}
