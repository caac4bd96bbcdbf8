/*
 * Plays a list of audio URLs one at a time in an embedded GSY player, with the toolbar showing the
 * 1-based position. onCreate only reads the extras and sets the title, so nothing plays until a
 * tap. The first tap's togglePlay() calls play(), and later taps pause or resume the current
 * player. Previous, next and the list dialog change mIndex and restart through play(). isStarted
 * and isPlaying decide between start, pause and resume, and keep the play button's icon and label
 * in step. onPause pauses a playing track, and onDestroy releases every GSY player.
 */
package com.example.rtmedia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.aboutMusic.widget.BackgourndAnimationRelativeLayout;
import com.example.rtmedia.aboutMusic.widget.DiscView;
import com.example.rtmedia.util.CommonFuncUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

/**
 * Music player: plays the tracks passed as extras "urls" (ArrayList of audio urls) starting at
 * "index", through the GSY player, with play/pause, previous, next and a track list.
 */
public class MusicPlayActivity extends AppCompatActivity {

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.ivDiscBlackgound)
    ImageView ivDiscBlackgound;
    @BindView(R.id.vpDiscContain)
    ViewPager vpDiscContain;
    @BindView(R.id.ivNeedle)
    ImageView ivNeedle;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    @BindView(R.id.rlMusicTime)
    RelativeLayout rlMusicTime;
    @BindView(R.id.ivLast)
    ImageView ivLast;
    @BindView(R.id.ivPlayOrPause)
    ImageView ivPlayOrPause;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.llPlayOption)
    LinearLayout llPlayOption;
    @BindView(R.id.rootLayout)
    BackgourndAnimationRelativeLayout rootLayout;
    @BindView(R.id.discview)
    DiscView mDisc;
    @BindView(R.id.music_list)
    ImageView musicList;
    @BindView(R.id.inter_play)
    StandardGSYVideoPlayer interPlay;

    /**
     * Never null after onCreate: a missing "urls" extra leaves it empty.
     */
    private ArrayList<String> mUrls;
    /**
     * The position in mUrls that play() starts; previous, next and the list dialog change it.
     */
    private int mIndex;
    /**
     * Becomes true at the first play and is never reset, so later taps on play or the disc pause
     * and resume rather than restart.
     */
    private boolean isStarted = false;
    /**
     * Kept in step with the button only through setPlaying().
     */
    private boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        ButterKnife.bind(this);
        mUrls = getIntent().getStringArrayListExtra("urls");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        // Defaults to the first track.
        mIndex = getIntent().getIntExtra("index", 0);
        toolBar.setTitle(getTitleText());
    }

    private String getTitleText() {
        // For example, index 1 of three URLs gives 音乐 2/3.
        return mUrls.isEmpty() ? "音乐" : "音乐 " + (mIndex + 1) + "/" + mUrls.size();
    }

    /**
     * Starts track mIndex from its beginning.
     */
    private void play() {
        if (mUrls.isEmpty()) {
            // With no URLs it only toasts, and the play state stays as it was.
            CommonFuncUtil.getToast(this, "没有可播放的音乐");
            return;
        }
        // setCacheWithPlay(false) plays the URL without caching it locally.
        new GSYVideoOptionBuilder()
                .setUrl(mUrls.get(mIndex))
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .build(interPlay);
        interPlay.startPlayLogic();
        isStarted = true;
        setPlaying(true);
        // Refreshed here because previous, next or the list may have changed mIndex.
        toolBar.setTitle(getTitleText());
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        // The icon and the label below always switch together.
        ivPlayOrPause.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        ((TextView) findViewById(R.id.tvPlayOrPause)).setText(playing ? "暂停" : "播放");
    }

    private void togglePlay() {
        if (!isStarted) {
            play();
        } else if (isPlaying) {
            // Pause and resume go to getCurrentPlayer(), the player currently in use.
            interPlay.getCurrentPlayer().onVideoPause();
            setPlaying(false);
        } else {
            interPlay.getCurrentPlayer().onVideoResume(false);
            setPlaying(true);
        }
    }

    @OnClick({R.id.ivLast, R.id.ivPlayOrPause, R.id.ivNext, R.id.discview, R.id.music_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPlayOrPause:
            // A tap on the disc does the same as the play button.
            case R.id.discview:
                togglePlay();
                break;
            case R.id.ivLast:
                if (!mUrls.isEmpty()) {
                    // Adding the size before the remainder keeps the index non-negative, since
                    // Java's % keeps the sign: index 0 of 4 gives (0-1+4)%4 = 3.
                    mIndex = (mIndex - 1 + mUrls.size()) % mUrls.size();
                }
                // Called even with no URLs, so the empty-list toast shows.
                play();
                break;
            case R.id.ivNext:
                if (!mUrls.isEmpty()) {
                    // Wraps forward: index 3 of 4 gives 0.
                    mIndex = (mIndex + 1) % mUrls.size();
                }
                play();
                break;
            case R.id.music_list:
                new AlertDialog.Builder(this)
                        .setTitle("播放列表")
                        .setItems(mUrls.toArray(new String[0]), (dialog, which) -> {
                            mIndex = which;
                            play();
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing track is paused, and the state flips to paused, so returning to the
        // screen needs a tap to resume.
        if (isPlaying) {
            interPlay.getCurrentPlayer().onVideoPause();
            setPlaying(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }
}
