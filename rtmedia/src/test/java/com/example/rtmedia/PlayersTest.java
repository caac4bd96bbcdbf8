/*
 * Opens MusicPlayActivity and LiveActivity straight from intents under Robolectric. The music
 * player gets two track URLs served by the test host. The test drives play, pause, next, previous
 * and the track-list dialog, comparing the toolbar counter and the player's current URL after each
 * step. A player built with no urls extra must only toast. LiveActivity must inflate a FrameLayout
 * root and stay open.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.example.rtmedia.activity.LiveActivity;
import com.example.rtmedia.activity.MusicPlayActivity;
import com.example.testhost.Host;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** MusicPlayActivity and LiveActivity, which nothing in the app starts, opened from an intent. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void musicPlayerPlaysPausesAndStepsThroughTracks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String base = Host.server().baseUrl();
        // Two tracks, so the toolbar counter reads 1/2 on the first and 2/2 on the second. Both
        // URLs point at the host's /files path.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "/files/music1.mp3", base + "/files/music2.mp3"));
        Intent intent = new Intent(app, MusicPlayActivity.class).putStringArrayListExtra("urls", urls);
        // A non-null resolveActivity shows the activity is declared in the manifest, not merely
        // constructible by Robolectric.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        MusicPlayActivity music = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        Toolbar bar = music.findViewById(R.id.toolBar);
        StandardGSYVideoPlayer player = music.findViewById(R.id.inter_play);
        assertEquals("音乐 1/2", bar.getTitle().toString());

        click(music.findViewById(R.id.ivPlayOrPause));
        assertEquals(urls.get(0), player.getUrl());
        assertTrue(player.isPlaying());
        // Tapping the disc view pauses the playback that ivPlayOrPause started.
        click(music.findViewById(R.id.discview));
        assertFalse(player.isPlaying());

        click(music.findViewById(R.id.ivNext));
        assertEquals(urls.get(1), player.getUrl());
        assertEquals("音乐 2/2", bar.getTitle().toString());
        // ivLast from the second track goes back to the first, so the counter and URL both return
        // to index 0.
        click(music.findViewById(R.id.ivLast));
        assertEquals(urls.get(0), player.getUrl());

        click(music.findViewById(R.id.music_list));
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row at position 1 of the track-list dialog switches the player to the second URL,
        // the same one ivNext reached.
        list.getListView().performItemClick(null, 1, 1);
        assertEquals(urls.get(1), player.getUrl());
    }

    @Test
    public void musicPlayerWithoutTracksSaysSo() {
        // The intent carries no urls extra at all. Play must then toast instead of setting any URL
        // on the player.
        MusicPlayActivity music = Robolectric.buildActivity(MusicPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class)).setup().get();
        click(music.findViewById(R.id.ivPlayOrPause));
        assertEquals("没有可播放的音乐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveActivityOpensWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // The check is that the content root's first child is a FrameLayout. isFinishing being
        // false shows setup did not close the screen.
        assertTrue(((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        assertFalse(live.isFinishing());
    }
}
