/*
 * Drives a live-broadcast detail screen that plays a video stream, shows a details page or a live
 * feed, and switches between brief, comment and image-text fragments. onCreate reads the intent
 * extras and builds the player, web view and dialogs. It then requests the content details, whose
 * reply mHandler parses to fill the header, pick the brief tab and start playback. For "网络"
 * categories the web view is hidden and runnable2 polls the live feed every three seconds until
 * onDestroy, passing the last received record id each time. Touch gestures change volume or
 * brightness in full screen, and orientation changes switch between the portrait layout and full
 * screen.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.LiveContentBean;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.ui.fragment.BriefFragment;
import com.example.sunny.rtmedia.ui.fragment.CommentFragment;
import com.example.sunny.rtmedia.ui.fragment.ImageTextFragment;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.CommentBarView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond2;
import com.example.sunny.rtmedia.widget.WebProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播类 Activity
 */
@ContentView(R.layout.activity_live_tv)
public class LiveTVActivity extends FragmentActivity implements View.OnLayoutChangeListener {
	
	/**
	 * Passed to the application in onCreate and used as the analytics page name in onResume and
	 * onPause.
	 */
	private final String mPageName = "LiveTVActivity";
	
    /**
     * Delay in milliseconds between live-feed polls made by runnable2.
     */
    private final int INTERVAL_TIME = 3000;
    /**
     * Message code for the content-details reply; mHandler's first switch case handles it.
     */
    private final int WHAT_DETAILS = 1;
    private final int WHAT_LIVE_FLOW = 2;

    private RTApplication mApplication;
    /**
     * Runs the live-feed polling on the main thread; onDestroy removes runnable2 from it so the
     * loop stops with the activity.
     */
    Handler handler2 = new Handler();
    /**
     * Requests the feed and then posts itself again after INTERVAL_TIME, so one post starts an
     * endless three-second loop.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            getLiveFlow(mFlowId, mMaxRecId);
            handler2.postDelayed(this, INTERVAL_TIME);
        }
    };

    @ViewInject(R.id.videoView)
    private VideoView mVideoView;

    private MediaPlayer mediaPlayer;
    //播放器控制器
    private MediaController mController;
    private AudioManager mAudioManager;

    //屏幕滑动操作相关
    @ViewInject(R.id.flOpVolumeBrightness)
    private FrameLayout mFlOpVolumnBrightness;
    @ViewInject(R.id.ivOpBg)
    private SimpleDraweeView mIvOpBg;
    @ViewInject(R.id.ivOpFull)
    private SimpleDraweeView mIvOpFull;
    @ViewInject(R.id.ivOpPercent)
    private SimpleDraweeView mIvOpParent;
    /**
     * Whether playback was requested; doAutoPlay sets it and clears it again on each refusal path,
     * and the Wi-Fi dialog sets it from the button chosen.
     */
    private boolean mIsPlay = false;
    /**
     * Set just before a video path is given and cleared once playing or on pause; while set, a
     * buffering update above zero starts the video.
     */
    private boolean mStartPending = false;
    private int mMaxVolume;
    /**
     * -1 means no volume gesture is in progress; the first slide step reads the current stream
     * volume into it and endGesture resets it.
     */
    private int mVolume = -1;
    /**
     * -1 means no brightness gesture is in progress; the first slide step reads the window
     * brightness into it and endGesture resets it.
     */
    private float mBrightness = -1f;
    private GestureDetector mGestureDetector;

    @ViewInject(R.id.ivItemHeader)
    private SimpleDraweeView mIvHeader;
    @ViewInject(R.id.tvItemUserName)
    private TextView mTvName;
    @ViewInject(R.id.tvItemPlayCounts)
    private TextView mTvPlayCounts;
    @ViewInject(R.id.ivContent)
    private SimpleDraweeView mIvContent;

    //视频的封面
    @ViewInject(R.id.ivVideoThumb)
    private SimpleDraweeView mIvVideoThumb;
    @ViewInject(R.id.rlRoot)
    private RelativeLayout mRlRoot;
    //'播放'按钮
    @ViewInject(R.id.rlPlay)
    private RelativeLayout mRlPlay;
    @ViewInject(R.id.viewShadowUp)
    private View mViewShadowUp;
    //缓冲进度条
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.flVideoGroup)
    private FrameLayout mFlVideoGroup;

    //评论底栏
    @ViewInject(R.id.commentBar)
    private CommentBarView mCommentBar;
    @ViewInject(R.id.llDetails)
    private LinearLayout mLlDetails;
    /**
     * Views hidden in full screen and shown again in portrait by hideViews; filled in initView
     * with the details block and the comment bar.
     */
    private ArrayList<View> mViews;

    //标题栏
    @ViewInject(R.id.titleLiveTV)
    private TitleBarViewSecond2 mTitleLiveTV;

    private CenterDialog mCenterDialog;

    //视频播放地址
    private String mPath = "";
    /**
     * True while in landscape; set only in onConfigurationChanged and read by the back button, the
     * title-bar back button and touch dispatch.
     */
    private Boolean mIsFullScreen = false;

    @ViewInject(R.id.show_web)
    private WebView mWebView;
    @ViewInject(R.id.webProgressBar)
    private WebProgressBar mWebProgressBar;

    //web 站点
    private String mWebSite = "";

    private String mCatName;
    private int mUserId;
    private int mCatId;

    private String mModelName;
    private int mContentId;
    private String mThumb;
    private int mFlowId;
    /**
     * Sent as recMaxId on each poll; starts at 0 and becomes the id of the last entry in
     * mLiveContentList after each non-empty reply.
     */
    private int mMaxRecId = 0;

    private Typeface mTypeFaceDefault;
    private List<LiveContentBean> mLiveContentList;
    private CommonAdapter<LiveContentBean> mLiveContentAdapter;

    /**
     * Raw UserData JSON of the details reply, passed as the "date" argument to every fragment that
     * changeFragment adds.
     */
    private String strUserData;

    // 底部的 TextView
    @ViewInject(R.id.brief)
    private TextView brief;
    @ViewInject(R.id.comment)
    private TextView comment;
    @ViewInject(R.id.image_text)
    private TextView imageText;
    // 视图显示的 FrameLayout
    @ViewInject(R.id.content)
    private FrameLayout liveContent;

    // Fragment 对象
    private CommentFragment commentFragment = new CommentFragment();
    private ImageTextFragment imageTextFragment = new ImageTextFragment();
    private BriefFragment briefFragment = new BriefFragment();

    // 传递给 Fragment 的数据
    private String date;
    // 当前显示的 Fragment 的 tag
    private String CF_TAG = "";

    /**
     * Tab last selected by the user or by the details reply; one of TAB_1 to TAB_3.
     */
    private String mLastTab = TAB_1;
    public static final String TAB_1 = "tab_1";
    public static final String TAB_2 = "tab_2";
    public static final String TAB_3 = "tab_3";

    /**
     * Receives server replies by message code; each reply is a string under "wcf_result" that is
     * either "error" or JSON with a Status field.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DETAILS:
                    // A null value here would throw on the equals call below, so the sender must
                    // always put "wcf_result" in the data bundle.
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(LiveTVActivity.this, GlobalSet.NetError);
                        return;
                    }
                    JSONObject res_result;
                    try {
                        res_result = new JSONObject(result);
                        // Status 0 is the only success value; any other status shows the
                        // network-error toast.
                        if (res_result.getInt("Status") == 0) {
                            strUserData = res_result.getString("UserData");
                            //展示新闻内容
                            parseContent(strUserData);

                            // Arguments are set only while the brief fragment is not added,
                            // because a fragment that is already attached cannot take new
                            // arguments.
                            Bundle bundle = new Bundle();
                            bundle.putString("date", strUserData);
                            bundle.putInt("catId", mCatId);
                            if (!briefFragment.isAdded()) {
                                briefFragment.setArguments(bundle);
                            }
                            changeFragment(briefFragment, TAB_1);
                            mLastTab = TAB_1;
                            brief.setTextColor(Color.parseColor("#FF0000"));
                            comment.setTextColor(Color.parseColor("#000000"));
                            imageText.setTextColor(Color.parseColor("#000000"));
                            mTypeFaceDefault = brief.getTypeface();
                            // Runs after parseContent so that mPath already holds the video
                            // address from the reply; the video starts as soon as details arrive.
                            doAutoPlay();
                        } else {
                            CommonFuncUtil.getToast(LiveTVActivity.this, GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case WHAT_LIVE_FLOW:
                    String result2 = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result2);
                    if (result2.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(LiveTVActivity.this, GlobalSet.NetError);
                        return;
                    }
                    JSONObject res_result2;
                    try {
                        res_result2 = new JSONObject(result2);
                        if (res_result2.getInt("Status") == 0) {
                            String liveContent = res_result2.getString("UserData");
                            // Appends to the live list and advances mMaxRecId for the next poll.
                            parseLiveContent(liveContent);
                        } else {
                            CommonFuncUtil.getToast(LiveTVActivity.this, GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Message 101 is logged as an IO exception and shown with the same network-error
                // toast as a failed reply.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(LiveTVActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection binds the @ViewInject fields, so it must come before any view is used below.
        ViewUtils.inject(this);
        // io.vov.vitamio 必须在setContentView之后执行
        if(!LibsChecker.checkVitamioLibs(this)){
            // When the Vitamio libraries are not ready, setup stops here and none of the fields
            // below are set.
            return;
        }
        Vitamio.isInitialized(getApplicationContext());
        mApplication = (RTApplication) getApplication();

        //获取键盘弹起时的高度
        keyHeight = ScreenUtils.getScreenHeight(this) / 3;

        //接受传递的参数
        Bundle bundle = this.getIntent().getExtras();
        // All extras are read without defaults, so the launching intent must carry these keys;
        // catName must be non-null because initData and initView call contains on it.
        mThumb = bundle.getString("thumb");
        mModelName = bundle.getString("modelName");
        mCatName = bundle.getString("catName");
        mCatId = bundle.getInt("catId");
        mContentId = bundle.getInt("contentId");
        mUserId = bundle.getInt("userId");
        mFlowId = bundle.getInt("flowId");

        mApplication.setPageName(mPageName);

        // initData must run before initView because initView calls mController.setVisibility and
        // mController is created in initData.
        initData();
        initView();
        getContent(mCatId, mContentId, mUserId);
        addFragment();
    }

    /**
     * Sets the tab, title bar, Wi-Fi dialog and video area; the video area is given a 4:3 height
     * so it matches the portrait layout in onConfigurationChanged.
     */
    @SuppressLint("ResourceAsColor")
	private void initView() {

        // "网络" categories have no image-text tab, matching the branch in initData that hides the
        // web view and starts polling.
        if (mCatName.contains("网络")) {
            imageText.setVisibility(View.GONE);
        } else {
            imageText.setVisibility(View.VISIBLE);
        }

        //标题栏设置
        mTitleLiveTV.setTitleVisibility(View.GONE);
        mTitleLiveTV.setRightBtnVisibility(View.GONE);
        // In full screen the back arrow only requests portrait and resets the controller's
        // full-screen icon; otherwise it closes the activity.
        mTitleLiveTV.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFullScreen) {
                    LiveTVActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mController.setFullScreenIconState(false);
                } else {
                    finish();
                }
            }
        });

        // Dialog shown by doAutoPlay on a non-Wi-Fi connection; OK plays anyway and Cancel clears
        // mIsPlay.
        mCenterDialog = new CenterDialog(
                this,
                R.layout.dialog_video_wifi_warning,
                new int[]{R.id.btnOK, R.id.btnCancel}
        );
        mCenterDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.btnOK:
                        mIsPlay = true;
                        doPlay();
                        dialog.dismiss();
                        break;
                    case R.id.btnCancel:
                        mIsPlay = false;
                        dialog.dismiss();
                        break;
                }
            }
        });

        mViews = new ArrayList<>();
        mViews.add(mLlDetails);
        mViews.add(mCommentBar);

        // The controller starts hidden; a single tap through MyGestureListener shows it for five
        // seconds.
        mController.setVisibility(View.GONE);

        // Height is three quarters of the screen width, e.g. a width of 1080 px gives 810 px for
        // the video group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth(LiveTVActivity.this) * 3) / 4);
        mFlVideoGroup.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth(LiveTVActivity.this) * 3) / 4);
        mIvVideoThumb.setLayoutParams(params2);

        // Tapping the play overlay goes through doAutoPlay, so the network and address checks run
        // again before doPlay.
        mRlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAutoPlay();
            }
        });
    }

    /**
     * Builds audio, gesture and player objects, computes the details page address and chooses
     * between polling the live feed and loading the web page.
     */
    private void initData() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Upper bound used by onVolumeSlide for both clamping and the width of the volume bar.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());

        //播放控制器
        mController = new MediaController(this, true, mFlVideoGroup);
        // The controller is attached to mFlVideoGroup, so it draws over the video area rather than
        // the whole window.
        mediaPlayer = new MediaPlayer(this);
        /**
         * 一些监听类的设置
         */
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Every info event passes its extra value to setBufferSize and consumes the event
                // by returning true.
                mediaPlayer.setBufferSize(extra);
                return true;
            }
        });

        // Built from catId and contentId, so both extras must be read before initData runs.
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;

        // Live categories poll the feed and hide the web view; every other category loads the page
        // instead.
        if (mCatName.contains("网络")) {
            setWebViewVisibility(0);
            // post runs the first poll at once; later polls come from runnable2 reposting itself.
            handler2.post(runnable2);
        } else {
            setWebViewVisibility(1);
            initWebView();
        }
    }

    /**
     * Stores the given string in date and returns the same value.
     */
    private String fragmentDate(String dates) {
        date = dates;
        return date;
    }

    /**
     * Shows fragment f under tag and hides the current one; CF_TAG starts empty, so the first call
     * always runs the transaction.
     */
    private void changeFragment(Fragment f, String tag) {
        // The brief fragment gets its arguments in mHandler instead; the others get the details
        // JSON the first time they are shown.
        if (f != briefFragment && !f.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("date", strUserData);
            bundle.putInt("catId", mCatId);
            f.setArguments(bundle);
        }

        // Re-selecting the visible tab does nothing, avoiding a second add under the same tag.
        if (CF_TAG.equals(tag)) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fragment is added once and only shown on later calls, so its state survives tab
        // switches.
        if (fm.findFragmentByTag(tag) == null) {
            ft.add(R.id.content, f, tag);
        } else {
            ft.show(fm.findFragmentByTag(tag));
        }

        // When CF_TAG is still empty no fragment is hidden.
        if (fm.findFragmentByTag(CF_TAG) != null) {
            ft.hide(fm.findFragmentByTag(CF_TAG));
        }

        // commitAllowingStateLoss lets the switch go through even when it comes from a network
        // reply after the activity state has been saved.
        ft.commitAllowingStateLoss();
        CF_TAG = tag;
    }

    /**
     * Enables JavaScript and DOM storage, loads mWebSite, and wires progress, navigation and the
     * image bridge.
     */
    private void initWebView() {
        //支持新窗口打开
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        //dom storage support
        webSettings.setDomStorageEnabled(true);

        // Cached copies are used whenever present, even when they are stale, before the network is
        // tried.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebView.loadUrl(mWebSite);

        //显示进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mWebProgressBar.setProgress(newProgress);
            }
        });

        // MyWebViewClient injects the image click script after each page load.
        mWebView.setWebViewClient(new MyWebViewClient());
        // Registers the bridge under "imageListener", the name the injected script calls as
        // window.imageListener.openImage.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "imageListener");
    }

    /**
     * 0 hides the web view and its progress bar; any other value shows both.
     */
    private void setWebViewVisibility(int which) {
        mWebView.setVisibility(View.GONE);
        mWebProgressBar.setVisibility(View.GONE);
        switch (which) {
            case 0:
                break;
            default:
                mWebView.setVisibility(View.VISIBLE);
                mWebProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header row and cover image from the details bean and stores the video address that
     * doAutoPlay and doPlay use.
     */
    private void bindNewsContentData(NewsContentBean bean) {
        // The header image comes from the thumb extra, not from the bean.
        mApplication.mBtimapUtils.display(mIvHeader, mThumb);
        mTvName.setText(bean.getCopyFrom());
        mTvPlayCounts.setText("播放次数 | " + String.valueOf(bean.getViews()));
        mIvVideoThumb.setImageURI(bean.getThumb());
        // May be null or the text "null"; doAutoPlay treats both, and the empty string, as no
        // address.
        mPath = bean.getVurl();
        if (!bean.getContent().contains(".jpg") && !bean.getContent().contains(".jpeg")) {
            bean.getContent().contains(".png");
        }
    }

    /**
     * Checks player, network and address before playing; each refusal clears mIsPlay and explains
     * why with a toast.
     */
    private void doAutoPlay() {
        mIsPlay = true;
        // mVideoView is set to null in onDestroy, so late replies after destruction do not reach
        // the player.
        if (mVideoView == null) {
            mIsPlay = false;
            return;
        }

        //check network state
        if (NetUtils.checkNetworkInfo(LiveTVActivity.this)) {
            // Also covers a server value that was turned into the literal text "null".
            if (mPath == null || mPath.equals("") || mPath.equals("null")) {
                mIsPlay = false;
                CommonFuncUtil.getToast(LiveTVActivity.this, "未获取到播放地址，暂无法播放");
                return;
            }

            //check network kind
            if (!NetUtils.isWifi(LiveTVActivity.this)) {
                // On mobile data, when the application's isWifi() returns true playback is
                // refused; otherwise the user is asked to confirm in mCenterDialog.
                if (mApplication.isWifi()) {
                    mIsPlay = false;
                    CommonFuncUtil.getToast(LiveTVActivity.this, "当前网络非 Wifi，请切换到 Wifi 下播放");
                    return;
                }
                // Playback then waits for the dialog; its OK button calls doPlay directly.
                mCenterDialog.show();
            }
            //wifi
            else if(mIsPlay){
                // On Wi-Fi, playback starts without asking.
                doPlay();
            }

        } else {
            mIsPlay = false;
            CommonFuncUtil.getToast(LiveTVActivity.this, "当前无网络，请联网后播放");
        }
    }

    /**
     * Hides the cover and play overlay, shows the spinner, and sets the path and listeners that
     * start playback.
     */
    private void doPlay() {
        mProgressBar.setVisibility(View.VISIBLE);
        mRlPlay.setVisibility(View.GONE);
        mViewShadowUp.setVisibility(View.GONE);
        mIvVideoThumb.setVisibility(View.GONE);

        //Set the path for the video content.
        mStartPending = true;
        // mStartPending is set before the path so the buffering listener can start the video as
        // soon as data arrives.
        mVideoView.setVideoPath(mPath);
        mVideoView.setMediaController(mController);
        //Set some listeners
        mVideoView.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(io.vov.vitamio.MediaPlayer mediaPlayer) {
                mProgressBar.setVisibility(View.GONE);
                mVideoView.start();
                // Reapplied after start and after each orientation change so the video fits the
                // current size of the video group.
                mVideoView.setVideoLayout(1, 0);
            }
        });
        // At the end the player is stopped and the play overlay returns, so another tap goes
        // through doAutoPlay again.
        mVideoView.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer mediaPlayer) {
                mProgressBar.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                mRlPlay.setVisibility(View.VISIBLE);
                mViewShadowUp.setVisibility(View.VISIBLE);
            }
        });
        // Starts the video once buffering reports more than 0 while a start is pending; when
        // already playing it only clears the pending flag.
        mVideoView.setOnBufferingUpdateListener(new io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mediaPlayer, int i) {
                if (mVideoView.isPlaying()) {
                    mStartPending = false;
                } else if (0 < i && mStartPending) {
                    mVideoView.start();
                }
            }
        });

    }

    //获取新闻内容
    private void getContent(int catId, int contentId, int userId) {
        // Ids are sent as quoted strings, e.g. catId 5, contentId 120 and userId 0 give
        // {cateId:"5", contentId:"120", userId:"0"}.
        String parms = String.format(
                "{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                catId, contentId, userId);
        GlobalSet.getNomalWcfData("ContentBusiness", "GetContent", parms, mHandler, WHAT_DETAILS);
    }

    //获取直播信息
    private void getLiveFlow(int flowId, int recMaxId) {
        // e.g. flowId 8 on the first poll gives {flowId:"8", recMaxId:"0"}.
        String parms = String.format(
                "{flowId:\"%1$d\", recMaxId:\"%2$d\"}",
                flowId, recMaxId);
        // The reply is handled by the WHAT_LIVE_FLOW case of mHandler.
        GlobalSet.getNomalWcfData("ContentBusiness", "GetLiveFlow", parms, mHandler, WHAT_LIVE_FLOW);
    }

    //点击底部按钮显示对应的 fragment
    public void addFragment() {

        // Each tab button switches fragments, records mLastTab, colours itself red and the other
        // two black, and stores its own typeface.
        brief.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                changeFragment(briefFragment, TAB_1);
                mLastTab = TAB_1;
                brief.setTextColor(Color.parseColor("#FF0000"));
                comment.setTextColor(Color.parseColor("#000000"));
                imageText.setTextColor(Color.parseColor("#000000"));
                mTypeFaceDefault = brief.getTypeface();
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                changeFragment(commentFragment, TAB_2);
                mLastTab = TAB_2;
                comment.setTextColor(Color.parseColor("#FF0000"));
                brief.setTextColor(Color.parseColor("#000000"));
                imageText.setTextColor(Color.parseColor("#000000"));
                mTypeFaceDefault = comment.getTypeface();
            }
        });

        imageText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                changeFragment(imageTextFragment, TAB_3);
                mLastTab = TAB_3;
                comment.setTextColor(Color.parseColor("#000000"));
                brief.setTextColor(Color.parseColor("#000000"));
                imageText.setTextColor(Color.parseColor("#FF0000"));
                mTypeFaceDefault = imageText.getTypeface();
            }
        });
    }

    /**
     * Turns the UserData JSON into a NewsContentBean and passes it to the comment bar and the
     * header binding; a null bean shows a toast and binds nothing.
     */
    private void parseContent(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            NewsContentBean bean = null;
            if ((bean = LoadDataToBeanUtil.loadDataToNewsContentBean(jsonObject)) == null) {
                CommonFuncUtil.getToast(LiveTVActivity.this, "未获取到新闻信息");
                return;
            }

            mCommentBar.setNewsContent(bean, mModelName, mContentId, mCatId);
            bindNewsContentData(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps every feed entry received: the first reply creates the list and later replies are
     * appended to it.
     */
    private void parseLiveContent(String result) {
        try {
            if (mLiveContentList == null) {
                mLiveContentList = LoadDataToBeanUtil.loadDataToLiveContentList(result);
            } else {
                mLiveContentList.addAll(LoadDataToBeanUtil.loadDataToLiveContentList(result));
            }

            // An empty first reply, or an empty list after appending, shows a toast and leaves
            // mMaxRecId unchanged.
            if (mLiveContentList == null || mLiveContentList.size() == 0) {
                CommonFuncUtil.getToast(LiveTVActivity.this, "未获取到直播信息");
                return;
            }

            // The last entry's id becomes the recMaxId of the next poll; e.g. entries with ids 41
            // and 42 make the next poll send 42.
            mMaxRecId = mLiveContentList.get(mLiveContentList.size() - 1).getId();

            bindListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void bindListData() {
    }

    /**
     * true hides every view in mViews and false shows them all again.
     */
    public void hideViews(boolean isFullScreen) {
        if (isFullScreen) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles full screen by orientation: landscape fills the window with the video and hides
     * details and comment bar, portrait restores the 4:3 height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideViews(true);
            // In landscape the video group takes the whole parent so the video fills the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mFlVideoGroup.setLayoutParams(params);
            mVideoView.setVideoLayout(1, 0);
        } else {
            mIsFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideViews(false);
            // Same height as in initView, three quarters of the screen width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (ScreenUtils.getScreenWidth(LiveTVActivity.this) * 3) / 4);
            mFlVideoGroup.setLayoutParams(params);
            mVideoView.setVideoLayout(1, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back only requests portrait; onConfigurationChanged then restores the
        // layout once the change is delivered.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsFullScreen) {
            LiveTVActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mController.setFullScreenIconState(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touches that reach the activity feed the gesture detector; a lifted finger ends the gesture
     * so the overlay hides and the start values reset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed gesture ends handling here, so endGesture runs only for touches the detector
        // left unhandled.
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }

        return true;
    }

    /**
     * In full screen with the controller hidden, touches are handled here and never reach child
     * views, so gestures work over the video.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //全屏且控制栏未显示时由手势处理
        if (mIsFullScreen) {
            // While the controller is visible, touches go to the normal dispatch so its buttons
            // stay usable.
            if (!mController.isShowing()) {
                if (mGestureDetector.onTouchEvent(ev))
                    return true;

                // 处理手势结束
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }

                // Every touch in this mode is consumed, including ones the detector ignored.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears both gesture start values so the next slide reads fresh ones, and hides the overlay
     * after a short delay.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;

        // 隐藏
        mDismissHandler.removeMessages(0);
        // Removing a pending hide first means only the last gesture's 500 ms timer counts.
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Sets the stream volume to the start volume plus percent of the maximum, clamped to 0..max,
     * and sizes the level bar to match.
     */
    private void onVolumeSlide(float percent) {
        // Reads the start volume only on the first step of a gesture; later steps are relative to
        // that same start.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

            mIvOpBg.setImageResource(R.drawable.video_volumn_bg);
            mFlOpVolumnBrightness.setVisibility(View.VISIBLE);
        }

        // e.g. max 15, start 5 and percent 0.2 give 3 + 5 = 8; a percent of -0.5 gives -7 + 5 =
        // -2, clamped to 0.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // The bar width is the full width scaled by index/max; with a full width of 300 and index
        // 8 of 15 it is 160.
        ViewGroup.LayoutParams lp = mIvOpParent.getLayoutParams();
        lp.width = mIvOpFull.getLayoutParams().width
                * index / mMaxVolume;

        mIvOpParent.setLayoutParams(lp);
    }

    /**
     * Sets window brightness to the start value plus percent, clamped to 0.01..1.0, and sizes the
     * level bar by the result.
     */
    private void onBrightnessSlide(float percent) {
        if (mBrightness < 0) {
            // A negative window brightness means no override is set and the system value applies;
            // the code then starts from 0.5.
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;

            mIvOpBg.setImageResource(R.drawable.video_brightness_bg);
            mFlOpVolumnBrightness.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // e.g. start 0.5 and percent 0.3 give 0.8; percent -0.6 would give -0.1, which is clamped
        // to 0.01.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = mIvOpParent.getLayoutParams();
        // e.g. a full bar width of 300 at brightness 0.8 gives 240.
        lp.width = (int) (mIvOpFull.getLayoutParams().width * lpa.screenBrightness);
        mIvOpParent.setLayoutParams(lp);
    }

    /**
     * Maps a single tap to showing the controller and vertical drags at the screen edges to volume
     * or brightness.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 单击
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The controller stays for 5000 ms.
            mController.show(5000);
            return true;
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The detector can report a scroll without a down event; those are ignored.
            if (e1 == null || e2 == null)
                return false;
            // The offset is measured from the gesture start, so percent is the total drag so far,
            // not the step since the last event.
            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // The right fifth of the screen sets volume and the left fifth brightness; e.g. on a
            // 1920 px high screen a drag up from y 1000 to 800 gives 200/1920 ≈ 0.10.
            if (mOldX > windowWidth * 4.0 / 5)// 右边滑动
                onVolumeSlide((mOldY - y) / windowHeight);
            else if (mOldX < windowWidth / 5.0)// 左边滑动
                onBrightnessSlide((mOldY - y) / windowHeight);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Registers the root layout listener used to spot the keyboard, and starts page analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        //此方法要在布局渲染完成后才能执行
    	mRlRoot.addOnLayoutChangeListener(this);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    /**
     * Clears mStartPending first so a buffering update cannot restart the video while the activity
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStartPending = false;
        if (mVideoView != null) {
            // 其实不管在什么情况，在页面停止时都应该调用Pause
            mVideoView.pause();
        }
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Restarts the video when the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * Stops the polling loop and releases the player; mVideoView becomes null, which doAutoPlay,
     * onPause and onRestart all check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在网络标签进入页面退出时，要停止handler，否则内存泄露
        handler2.removeCallbacks(runnable2);
        // The null check covers a second call or an early return from onCreate.
        if (mVideoView != null) {
            mVideoView.destroyDrawingCache();
            mVideoView.stopPlayback();
            mVideoView = null;
        }

    }

    /**
     * Passes activity results on to UMShareAPI so share flows started from this screen get their
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Methods called from page JavaScript through the "imageListener" name registered in
     * initWebView.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void openImage(int index, String img) {
            // The script ends imgUrl with a space; String.split drops trailing empty strings, so
            // "a b " gives ["a", "b"].
            String[] urls = img.split(" ");
            List<String> imgUrlList = new ArrayList<>();
            for (String s : urls) {
                imgUrlList.add(s);
            }

            Log.i("Tag", "图片的张数：" + imgUrlList.size());
            Log.i("Tag", "获取到的图片UrlList：" + imgUrlList);
            Bundle bundle = new Bundle();
            // The viewer gets every filtered URL under "infos" and the tapped one's position under
            // "index".
            bundle.putStringArrayList("infos", (ArrayList<String>) imgUrlList);
            bundle.putInt("index", index);
            Intent intent = new Intent(LiveTVActivity.this, WebviewImageBrowserActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Keeps link navigation inside the WebView and injects the image script after each load.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps followed links in this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Injection runs after every finished page, so pages reached by links also get image
         * clicks.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            InjectWebViewClickListener();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 加入对图片的监听
     */
    private void InjectWebViewClickListener() {
        // Runs a script that lists the page's images, skipping filtered names and those 100 px
        // wide or less, and makes each listed image open the viewer.
        Log.i("Tag", "注入 js");
        if (mWebView != null) {
            // Listed sources are joined with a space after each one; a clicked image's src is
            // looked up in that list and its index is sent with the whole string, e.g. the second
            // of three gives openImage(1, "u0 u1 u2 "). The click handler uses the page's own $
            // function.
            mWebView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); " 
                    + "var imgUrl = \"\";"
                    + "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" 
                    + "var isShow = true;"
                    + "for(var i=0;i<objs.length;i++){"
                    + "isShow = true;"
                    + "for(var j=0;j<filter.length;j++){" 
                    + "if(objs[i].src.indexOf(filter[j])>=0) {"
                    + "isShow = false; break;}"
                    + "}" 
                    + "if(isShow && objs[i].width>100){" 
                    + "imgUrl += objs[i].src + ' ';"
                    + "isShow = true;"
                    + "}}"
                    + " var imgUrlArr = imgUrl.split(' ');"
                    + "  $('img').click(function(event){"
                    + " for (var i = 0; i < imgUrlArr.length; i++) {"
                    + " if (imgUrlArr[i] == $(this).attr('src')) {"
                    + " window.imageListener.openImage(i, imgUrl);"
                    + " }}"
                    + "})"
                    + "})()");
        }
    }

    //隐藏音量/亮度调节的浮层
    @SuppressLint("HandlerLeak")
    private Handler mDismissHandler = new Handler() {
        // Hides the volume and brightness overlay; endGesture is the only sender, 500 ms after a
        // gesture ends.
        @Override
        public void handleMessage(Message msg) {
            mFlOpVolumnBrightness.setVisibility(View.GONE);
        }
    };

    //布局高度变化超过这个阈值时视为键盘弹出或收起
    private int keyHeight = 0;

    //该回调的第1个参数 v 就是发生改变的布局
    //当键盘弹出、收起时，都会调用该方法
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //bottom < oldBottom说明是键盘弹出，反之是键盘收起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // A bottom edge that rises by more than keyHeight, a third of the screen height (640
            // px on a 1920 px screen), is read as the keyboard opening; zero values from the first
            // layout pass are skipped.
            mCommentBar.setOperateBlockVisibility(false);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // A drop of the same size is read as the keyboard closing, so the comment bar's
            // operate block returns.
            mCommentBar.setOperateBlockVisibility(true);
        }
    }
}
