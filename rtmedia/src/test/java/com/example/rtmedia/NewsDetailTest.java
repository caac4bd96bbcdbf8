package com.example.rtmedia;

import static com.example.rtmedia.VideoScreens.assertOpens;
import static com.example.rtmedia.VideoScreens.click;
import static com.example.rtmedia.VideoScreens.login;
import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.rowTexts;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.MyFavoritesActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.WebviewImageBrowserActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.testhost.Host;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Job 6 of issue 7: the news detail screen, opened from the home tab's first list. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /** The intent the home tab's first row starts (the newest item of category 81, a news item). */
    static Intent newsIntent() {
        MainActivity main = main();
        Host.waitFor("the home list", () -> {
            ListView list = main.findViewById(R.id.list_item);
            return list != null && list.getAdapter() != null && rows(list).getCount() > 0;
        });
        return tapRow(main, main.findViewById(R.id.list_item), 0);
    }

    /** NewsActivity built from that intent, once its comments have come. */
    static NewsActivity open(Intent intent) {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        Host.waitFor("the comments", () -> ((ListView) news.findViewById(R.id.news_comments)).getAdapter() != null);
        return news;
    }

    static String comments(Activity news) {
        return Host.texts(news.findViewById(R.id.news_comments)).toString();
    }

    @Test
    public void newsDetailShowsPageAndCommentsAndTakesCommentLikeAndShare() {
        Intent intent = newsIntent();
        assertOpens(NewsActivity.class, intent);
        NewsActivity news = open(intent);
        WebView web = news.findViewById(R.id.news_web);
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=81&id=1001", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, news.findViewById(R.id.web_progress_bar).getVisibility());
        assertEquals("最新评论", ((TextView) news.findViewById(R.id.comment_title)).getText().toString());
        assertTrue(comments(news), comments(news).contains("好消息，为壤塘点赞！"));

        login();
        EditText edit = news.findViewById(R.id.ed_comment);
        edit.setText("新闻详情评论 i7");
        click(news.findViewById(R.id.send));
        Host.waitFor("the sent comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comments(news).contains("新闻详情评论 i7"));
        assertEquals("", edit.getText().toString());
        click(news.findViewById(R.id.like));
        Host.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(news.findViewById(R.id.share));
        assertEquals(GlobalSet.WAP_SHARE + "catid=81&id=1001", OnekeyShare.lastShown().getUrl());
        assertEquals("分享: 壤塘县召开2024年经济工作会议", ShadowToast.getTextOfLatestToast());

        assertTrue(comments(open(intent)).contains("新闻详情评论 i7"));
        Activity favourites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.lvFavorites);
        Host.waitFor("the favourites", () -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertTrue(rowTexts(list).toString().contains("壤塘县召开2024年经济工作会议"));
    }

    @Test
    public void commentAndLikeNeedLoginEmptyCommentAndRepeatLikeAreRefused() {
        NewsActivity news = open(newsIntent());
        ((EditText) news.findViewById(R.id.ed_comment)).setText("未登录评论");
        click(news.findViewById(R.id.send));
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        click(news.findViewById(R.id.like));
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());

        login();
        ((EditText) news.findViewById(R.id.ed_comment)).setText("   ");
        click(news.findViewById(R.id.send));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        click(news.findViewById(R.id.like));
        Host.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(news.findViewById(R.id.like));
        assertEquals("您已收藏过，请勿重复收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(comments(news).contains("未登录评论"));
    }

    @Test
    public void imageTapOpensBrowserOnThatPictureAndPages() throws Exception {
        NewsActivity news = open(newsIntent());
        WebView web = news.findViewById(R.id.news_web);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // What the injected script does on a tap of the second picture: imageListener.openImage(i, "<url> <url> ... ").
        String p = Host.server().baseUrl() + "/files/pic";
        Object bridge = shadowOf(web).getJavascriptInterface("imageListener");
        Method openImage = bridge.getClass().getMethod("openImage", int.class, String.class);
        openImage.invoke(bridge, 1, p + "1.png " + p + "2.png " + p + "3.png ");

        Intent intent = shadowOf(news).getNextStartedActivity();
        assertOpens(WebviewImageBrowserActivity.class, intent);
        assertEquals(Arrays.asList(p + "1.png", p + "2.png", p + "3.png"), intent.getStringArrayListExtra("infos"));
        Activity browser = Robolectric.buildActivity(WebviewImageBrowserActivity.class, intent).setup().get();
        TextView page = browser.findViewById(R.id.tvCurrentPage);
        assertEquals("2/3", page.getText().toString());
        ((ViewPager) browser.findViewById(R.id.pagerImage)).setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
    }
}
