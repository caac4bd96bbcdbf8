package com.example.rtmedia;

import static com.example.rtmedia.VideoScreens.click;
import static com.example.rtmedia.VideoScreens.login;
import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.page;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static com.example.rtmedia.VideoScreens.videoTab;
import static com.example.rtmedia.VideoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.TestVideoActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.view.JZMediaExo;
import com.example.testhost.Host;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8 of issue 7: the video detail screens with their players, comments and favourite. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /** The intent the video list's first row starts (item 6001 of category 90). */
    static Intent videoIntent() {
        MainActivity main = main();
        ListView list = (ListView) view(page(videoTab(main), 0), R.id.list);
        Host.waitFor("the video list", () -> list.getAdapter() != null && rows(list).getCount() > 0);
        return tapRow(main, list, 0);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        Host.waitFor("the comments", () -> ((ListView) controller.get().findViewById(R.id.comment_list)).getAdapter() != null);
        return controller;
    }

    /** The back button closes the screen; its player is let go as the screen goes. */
    static void leave(ActivityController<?> controller) {
        click(controller.get().findViewById(R.id.back));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Sends a comment as the logged-in member and waits until the list shows it. */
    static void comment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.ed_comment)).setText(text);
        click(detail.findViewById(R.id.send));
        Host.waitFor("the sent comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.texts(detail.findViewById(R.id.comment_list)).contains(text));
    }

    @Test
    public void videoPlayGivesPlayerTheItemUrlAndTakesCommentAndFavourite() throws Exception {
        Intent intent = videoIntent();
        ActivityController<VideoPlayActivity> controller = open(VideoPlayActivity.class, intent);
        VideoPlayActivity video = controller.get();
        StandardGSYVideoPlayer player = video.findViewById(R.id.gsyplayer);
        assertEquals(Host.server().baseUrl() + "/files/video1.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=90&id=6001", shadowOf((WebView) video.findViewById(R.id.web)).getLastLoadedUrl());

        login();
        comment(video, "视频详情评论 i7");
        click(video.findViewById(R.id.like));
        Host.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        leave(controller);
        assertFalse(player.isPlaying());
        assertTrue(Host.texts(open(VideoPlayActivity.class, intent).get().findViewById(R.id.comment_list)).contains("视频详情评论 i7"));
    }

    @Test
    public void videoPlayRefusesCommentWithoutLoginOrTextAndServerRefusesAnonymousFavourite() {
        VideoPlayActivity video = open(VideoPlayActivity.class, videoIntent()).get();
        click(video.findViewById(R.id.send));
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        click(video.findViewById(R.id.like));
        Host.waitFor("the refused favourite", () -> GlobalSet.NetError.equals(ShadowToast.getTextOfLatestToast()));

        login();
        ((EditText) video.findViewById(R.id.ed_comment)).setText(" ");
        click(video.findViewById(R.id.send));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Nothing in the app starts TestVideoActivity; it is opened with the extras a video row gives. */
    @Test
    public void testVideoSetsUpJzvdWithJzMediaExoAndTakesComment() throws Exception {
        Intent intent = videoIntent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), TestVideoActivity.class);
        ActivityController<TestVideoActivity> controller = open(TestVideoActivity.class, intent);
        TestVideoActivity video = controller.get();
        JzvdStd player = video.findViewById(R.id.jz_player);
        assertEquals(Host.server().baseUrl() + "/files/video1.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(JZMediaExo.class, player.mediaInterfaceClass);
        // The surface a device gives the texture view starts the engine, which reports prepared and playing.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        Host.waitFor("playback", () -> player.state == Jzvd.STATE_PLAYING);
        assertTrue(player.mediaInterface.isPlaying());

        login();
        comment(video, "测试视频评论 i7");
        leave(controller);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }
}
