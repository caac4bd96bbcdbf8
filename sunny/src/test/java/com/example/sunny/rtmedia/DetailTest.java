/*
 * Drives the detail screens end to end under Robolectric. Each test starts from the main screen
 * through the shared Steps helpers and taps a row to launch a detail activity. It then waits with
 * Host.waitFor until the server's reply has filled the views, and asserts on views, toasts and the
 * intents the screen starts. The private helpers chain the same way: article taps a headline row
 * and waits for its title, rowTexts flattens a list's rows for containment checks, and
 * openFirstRelated checks that a related item starts the same kind of screen with that item's
 * contentId. Commenting and favouriting need a login first, made through login on the same
 * MainActivity.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.RelationBean;
import com.example.sunny.rtmedia.ui.activity.*;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.testhost.Host;

import cn.sharesdk.onekeyshare.OnekeyShare;
import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Article, picture and video details, the comment bar, the comment list, the special topic. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Opens an article by its headline title and returns only once tvTitle matches, so callers can
     * read the page, comments and related list straight away. A second call on the same main
     * screen starts a fresh activity, which the comment bar test uses to check what was stored.
     */
    private static ImageTextDetailActivity article(MainActivity main, String title) {
        tapRow(headline(main), title);
        ImageTextDetailActivity detail = open(ImageTextDetailActivity.class);
        Host.waitFor("the article", () -> text(detail, R.id.tvTitle).equals(title));
        return detail;
    }

    /**
     * Collects the texts of every adapter row, not only the rows on screen, by building each one
     * through row(list, i), so a comment further down a long list still counts.
     */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Host.texts(row(list, i)));
        }
        return texts;
    }

    /** Taps the first related item and checks the screen it opens in place of this one. */
    private static void openFirstRelated(ListView related, Class<?> screen) {
        // The item is read before the tap so its contentId can be compared with the started
        // intent's extra; 0 is the default when the extra is missing.
        RelationBean first = (RelationBean) related.getAdapter().getItem(0);
        tapItem(related, 0);
        assertEquals(first.getContentId(), next(screen).getIntExtra("contentId", 0));
    }

    /**
     * The web view must have loaded the WAP detail page with catid 81 and id 1001 appended. The
     * image interface is then called directly, as the page's script would call it.
     */
    @Test
    public void articleShowsPageRelatedAndCommentsAndOpensImagesAndRelated() throws Exception {
        ImageTextDetailActivity detail = article(main(), "壤塘县召开2024年经济工作会议");
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=81&id=1001", shadowOf(web).getLastLoadedUrl());
        assertTrue(rowTexts(detail.findViewById(R.id.lvComments)).contains("好消息，为壤塘点赞！"));
        String files = Host.server().baseUrl() + "/files/";
        ((ImageTextDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imageListener"))
                .openImage(1, files + "pic1.png " + files + "pic2.png ");
        // Index 1 among two space-separated image URLs selects the second picture, so the
        // browser's counter reads 2/2.
        assertEquals("2/2", text(open(WebviewImageBrowserActivity.class), R.id.tvCurrentPage));
        ListView related = detail.findViewById(R.id.lvRelatedRecommend);
        assertEquals(4, related.getAdapter().getCount());
        // A related article replaces the current screen, so after the tap the original detail
        // activity is finishing.
        openFirstRelated(related, ImageTextDetailActivity.class);
        assertTrue(detail.isFinishing());
    }

    /**
     * Walks the comment bar in order. Before login, a tap on the edit box only toasts a refusal.
     * After login, an empty publish is refused and a stamped comment posts. Favouriting turns the
     * icon red and a second favourite is refused, and share toasts the title and sets the share
     * URL for id 1009.
     */
    @Test
    public void commentBarNeedsLoginRefusesEmptyPostsFavouritesAndShares() {
        MainActivity main = main();
        String title = "壤塘县新增三条农村客运线路";
        ImageTextDetailActivity detail = article(main, title);
        View bar = detail.findViewById(R.id.commentBar);
        EditText edit = bar.findViewById(R.id.edtComment);
        click(edit);
        assertEquals("您尚未登录", toast());
        login(main, MEMBER, PASSWORD);
        click(edit);
        click(bar.findViewById(R.id.tvPublish));
        assertEquals("评论内容不能为空", toast());
        // nanoTime makes the text unique, so the later contains check cannot match an older
        // comment.
        String comment = "i9 评论 " + System.nanoTime();
        edit.setText(comment);
        tapForToast(bar.findViewById(R.id.tvPublish), "评论成功");
        TextView favourite = bar.findViewById(R.id.iconFavorite);
        tapForToast(favourite, "收藏成功");
        // The colour is read from resources rather than a literal, so the check follows the app's
        // own value.
        int red = detail.getResources().getColor(R.color.app_main_red);
        assertEquals(red, favourite.getCurrentTextColor());
        click(favourite);
        assertEquals("您已收藏过，请勿重复收藏", toast());
        click(bar.findViewById(R.id.iconShare));
        assertEquals("分享: " + title, toast());
        assertEquals(GlobalSet.WAP_SHARE + "catid=81&id=1009", OnekeyShare.lastShown().getUrl());

        // Reopening the same title builds a new activity from a fresh reply, so the comment row
        // and the red icon there show both actions were stored and not only drawn on the first
        // screen.
        ImageTextDetailActivity again = article(main, title);
        assertTrue(rowTexts(again.findViewById(R.id.lvComments)).contains(comment));
        assertEquals(red, ((TextView) again.findViewById(R.id.iconFavorite)).getCurrentTextColor());
    }

    /**
     * Posts eleven comments so the count passes one page of ten. The list opens newest first, so
     * row 0 holds comment 11. One further page brings the rest, after which the button toasts that
     * all is loaded and hides.
     */
    @Test
    public void commentListShowsTenAPageUntilAllLoaded() {
        MainActivity main = main();
        login(main, MEMBER, PASSWORD);
        View bar = article(main, "全县安全生产工作会议召开").findViewById(R.id.commentBar);
        for (int i = 1; i <= 11; i++) {
            click(bar.findViewById(R.id.edtComment));
            ((EditText) bar.findViewById(R.id.edtComment)).setText("i9 第" + i + "条");
            tapForToast(bar.findViewById(R.id.tvPublish), "评论成功");
        }
        click(bar.findViewById(R.id.rlCommentList));
        CommentListActivity comments = open(CommentListActivity.class);
        ListView list = comments.findViewById(R.id.lvComments);
        // The wait ends once an adapter exists; counting before that would throw on a null
        // adapter.
        Host.waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("i9 第11条", text(row(list, 0), R.id.tvItemContent));
        tapForToast(comments.findViewById(R.id.btnMoreComments), "已加载完毕");
        assertTrue(list.getAdapter().getCount() > 10);
        assertEquals(View.GONE, comments.findViewById(R.id.btnMoreComments).getVisibility());
    }

    @Test
    public void pictureGalleryPagesPicturesWithCaptions() {
        ListView list = headline(main());
        tapItem(list, 0); // a tap on the banner's caption
        // The tap on position 0 starts a gallery that finishes at once, which this assert checks
        // before a real picture row is tapped.
        assertTrue(open(ImagePagerActivity.class).isFinishing());
        tapRow(list, "图说壤塘：秋日的则曲河畔");
        ImagePagerActivity gallery = open(ImagePagerActivity.class);
        // Three pictures give a counter of 1/3 at first. Moving the pager to index 2 must update
        // it to 3/3 with no other call.
        Host.waitFor("the pictures", () -> text(gallery, R.id.tvCurrentPage).equals("1/3"));
        assertEquals("图说壤塘：秋日的则曲河畔", text(gallery, R.id.tvTitle));
        assertEquals("秋日的则曲河畔层林尽染。", text(gallery, R.id.tvDescription));
        ((ViewPager) gallery.findViewById(R.id.pagerImage)).setCurrentItem(2);
        assertEquals("3/3", text(gallery, R.id.tvCurrentPage));
        click(gallery.findViewById(R.id.commentBar).findViewById(R.id.iconShare));
        assertEquals("分享: 图说壤塘：秋日的则曲河畔", toast());
    }

    /**
     * Tab fl3 is the video tab. Without Wi-Fi set, the screen shows a CenterDialog before playing;
     * pressing its OK button sets the video path from the server and starts playback.
     */
    @Test
    public void videoDetailWarnsOffWifiThenPlaysAndOpensRelated() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.fl3));
        tapRow(list(main, MainActivity.TAB_3, R.id.pagerVideo), "航拍壤塘：高原上的秋色");
        VideoDetailActivity video = open(VideoDetailActivity.class);
        Host.waitFor("the video", () -> text(video, R.id.tvVideoTitle).equals("航拍壤塘：高原上的秋色"));
        assertEquals("壤塘县融媒体中心", text(video, R.id.tvItemUserName));
        assertTrue(text(video, R.id.tvItemPlayCounts).endsWith("次播放"));
        CenterDialog warning = (CenterDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        click(warning.findViewById(R.id.btnOK));
        VideoView player = video.findViewById(R.id.videoView);
        assertEquals(Host.server().baseUrl() + "/files/video1.mp4", player.getVideoPath());
        Host.waitFor("playing", player::isPlaying);
        // A related video replaces this screen, so the original one is finishing afterwards.
        openFirstRelated(video.findViewById(R.id.lvRelatedVideo), VideoDetailActivity.class);
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoPlaysAtOnceOnWifiAndNotOnMobileWhenWifiOnly() {
        // Builds the screen straight from an intent carrying the same extras a row would pass, so
        // each network case gets its own fresh activity.
        Intent intent = new Intent(app(), VideoDetailActivity.class).putExtra("modelName", "video").putExtra("catName", "视频")
                .putExtra("catId", 90).putExtra("contentId", 6002).putExtra("userId", -9);
        network(ConnectivityManager.TYPE_WIFI);
        VideoView player = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get().findViewById(R.id.videoView);
        Host.waitFor("playing on Wi-Fi", player::isPlaying);
        // On Wi-Fi, playback starts with no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        network(ConnectivityManager.TYPE_MOBILE);
        // setWifi(true) is set only after the Wi-Fi run, so the first screen is built without it.
        // On mobile with it on, the screen only toasts a notice: no path is set and no dialog is
        // shown.
        app().setWifi(true);
        VideoView mobile = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get().findViewById(R.id.videoView);
        Host.waitFor("the Wi-Fi only notice", () -> "当前网络非 Wifi，请切换到 Wifi 下播放".equals(toast()));
        assertNull(mobile.getVideoPath());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void specialTopicFromTheBannerListsItsItemsAndOpensThem() throws Exception {
        ListView headline = headline(main());
        ViewPager banner = row(headline, 0).findViewById(R.id.pagerBanner);
        // The page views are read by reflection from the adapter's mViews field, since a ViewPager
        // keeps only some pages attached as children.
        List<View> pages = ReflectionHelpers.getField(banner.getAdapter(), "mViews");
        click(pages.get(pages.size() - 1)); // the topic's poster comes after the recommended items
        ZhuanTiActivity topic = open(ZhuanTiActivity.class);
        ListView list = topic.findViewById(R.id.list);
        Host.waitFor("the topic's items", () -> list.getAdapter() != null);
        // One row before the items plus five items, so the items run from index 1 to 5 and
        // screens[i - 1] pairs with index i.
        assertEquals(1 + 5, list.getAdapter().getCount());
        Class<?>[] screens = {ImageTextDetailActivity.class, ImagePagerActivity.class, VideoDetailActivity.class,
                ImageTextDetailActivity.class, WebviewActivity.class};
        for (int i = 1; i <= 5; i++) {
            NewsBean item = (NewsBean) list.getAdapter().getItem(i);
            tapItem(list, i);
            Intent opened = next(screens[i - 1]);
            // Items whose islink is non-zero carry no contentId, so 0 is expected for them and the
            // item's id otherwise. Index 5 opens WebviewActivity, and the last assert confirms it
            // is a link by its URL.
            assertEquals(item.getIslink() == 0 ? item.getId() : 0, opened.getIntExtra("contentId", 0));
        }
        assertEquals(Host.server().baseUrl() + "/pages/tour", ((NewsBean) list.getAdapter().getItem(5)).getLink());
    }
}
