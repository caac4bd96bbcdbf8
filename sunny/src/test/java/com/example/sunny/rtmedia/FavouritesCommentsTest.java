package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.PersonalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.sunny.rtmedia.ui.activity.ImagePagerActivity;
import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.MyCommentsActivity;
import com.example.sunny.rtmedia.ui.activity.MyFavoritesActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: my favourites and my comments, stored through the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesCommentsTest {

    /** A detail screen as a list row opens it (the app's own router). */
    private static ImageTextDetailActivity detail(MainActivity main, int catId, int contentId) {
        forgetStarted();
        CommonFuncUtil.goDetailPages2("", "news", "权威发布", catId, contentId, app().getUserID(), 0, main, false);
        ImageTextDetailActivity detail = started(ImageTextDetailActivity.class);
        Host.waitFor("the article", () -> !text(detail, R.id.tvTitle).isEmpty());
        return detail;
    }

    private static void tap(View view) {
        ShadowToast.reset();
        click(view);
        Host.waitFor("the server's answer", () -> toast() != null);
    }

    @Test
    public void memberSeesWhatTheyStored() {
        MainActivity main = main();
        PersonalActivity personal = newMember(main, "15611110004", "拉姆");
        MyFavoritesActivity none = open(PersonalCentreTest.row(personal, "我的收藏"), MyFavoritesActivity.class);
        Host.waitFor("the empty message", () -> none.findViewById(R.id.llEmptyMsg).getVisibility() == View.VISIBLE);

        ImageTextDetailActivity detail = detail(main, 81, 1002);
        tap(detail.findViewById(R.id.iconFavorite));
        assertEquals("收藏成功", toast());
        click(detail.findViewById(R.id.edtComment));
        type(detail, R.id.edtComment, "拉姆的评论 i11");
        tap(detail.findViewById(R.id.tvPublish));
        assertEquals("评论成功", toast());

        MyFavoritesActivity favourites = open(PersonalCentreTest.row(personal, "我的收藏"), MyFavoritesActivity.class);
        ListView list = favourites.findViewById(R.id.lvFavorites);
        Host.waitFor("the favourites", () -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(Host.texts(list).contains("壤塘县启动高原生态保护专项行动"));
        forgetStarted();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = startedIntent(ImageTextDetailActivity.class);
        assertEquals(1002, opened.getIntExtra("contentId", 0));
        assertEquals(81, opened.getIntExtra("catId", 0));

        MyCommentsActivity comments = open(PersonalCentreTest.row(personal, "我的评论"), MyCommentsActivity.class);
        ListView rows = comments.findViewById(R.id.lvComments);
        Host.waitFor("the comments", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertTrue(Host.texts(rows).containsAll(java.util.Arrays.asList("拉姆", "拉姆的评论 i11", "壤塘县启动高原生态保护专项行动")));
        opened = startedIntentAfter(rows.getChildAt(0).findViewById(R.id.llNews), ImageTextDetailActivity.class);
        assertEquals(1002, opened.getIntExtra("contentId", 0));
    }

    private static Intent startedIntentAfter(View click, Class<?> cls) {
        forgetStarted();
        click(click);
        return startedIntent(cls);
    }

    @Test
    public void galleryFavouriteOnceOpensTheGallery() {
        MainActivity main = main();
        PersonalActivity personal = newMember(main, "15611110005", "卓玛");
        forgetStarted();
        CommonFuncUtil.goDetailPages2("", "picture", "权威发布", 81, 1003, app().getUserID(), 1, main, false);
        ImagePagerActivity gallery = started(ImagePagerActivity.class);
        Host.waitFor("the pictures", () -> !text(gallery, R.id.tvTitle).isEmpty());
        tap(gallery.findViewById(R.id.iconFavorite));
        assertEquals("收藏成功", toast());
        click(gallery.findViewById(R.id.iconFavorite));
        assertEquals("您已收藏过，请勿重复收藏", toast());

        MyFavoritesActivity favourites = open(PersonalCentreTest.row(personal, "我的收藏"), MyFavoritesActivity.class);
        ListView list = favourites.findViewById(R.id.lvFavorites);
        Host.waitFor("the favourites", () -> list.getAdapter() != null && list.getChildCount() == 1);
        forgetStarted();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1003, startedIntent(ImagePagerActivity.class).getIntExtra("contentId", 0));
    }
}
