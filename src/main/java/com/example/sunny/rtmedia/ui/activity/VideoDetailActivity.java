/*
 * Shows a single video item. onCreate reads category, content and user ids from the launching
 * intent and requests the item through GlobalSet. mHandler receives the JSON reply, binds title,
 * counts, related items and comments, and then tries to start playback. Playback goes through
 * doAutoPlay, which checks the view, network, path and Wifi state before doPlay hands the path to
 * the Vitamio VideoView, on a non-Wifi connection only after a confirmation dialog. A WebView
 * loads the item's page, and a script injected after each load makes tapped images open in
 * WebviewImageBrowserActivity. Orientation changes switch between an inline 3:4 player and a
 * full-screen one, where the activity takes touches itself so vertical swipes at the screen edges
 * change volume or brightness.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CommentBean;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.bean.RelationBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.ScreenUtils;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.CommentBarView;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.MyListView;
import com.example.sunny.rtmedia.widget.RoundImageViewByBitmapShader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond2;
import com.example.sunny.rtmedia.widget.WebProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
 * The type Video detail activity.
 */
@ContentView(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity implements View.OnLayoutChangeListener
{
    /**
     * The M controller.
     */
    private MediaController mController;
    /**
     * The M rl root.
     */
    @ViewInject(R.id.rlRoot)
    private RelativeLayout mRlRoot;
    /**
     * The M rl play.
     */
    @ViewInject(R.id.rlPlay)
    private RelativeLayout mRlPlay;
    /**
     * The M progress bar.
     */
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    /**
     * The M scroll details.
     */
    @ViewInject(R.id.scrollDetails)
    private ScrollView mScrollDetails;
    /**
     * The M iv item header.
     */
    @ViewInject(R.id.ivItemHeader)
    private RoundImageViewByBitmapShader mIvHeader;
    /**
     * The M iv op percent.
     */
    @ViewInject(R.id.ivOpPercent)
    private SimpleDraweeView mIvOpParent;
    /**
     * The M iv op full.
     */
    @ViewInject(R.id.ivOpFull)
    private SimpleDraweeView mIvOpFull;
    /**
     * The M iv op bg.
     */
    @ViewInject(R.id.ivOpBg)
    private SimpleDraweeView mIvOpBg;
    /**
     * The M iv video thumb.
     */
    @ViewInject(R.id.ivVideoThumb)
    private SimpleDraweeView mIvVideoThumb;
    /**
     * The M fl video group.
     */
    @ViewInject(R.id.flVideoGroup)
    private FrameLayout mFlVideoGroup;
    /**
     * The M fl op volumn brightness.
     */
    @ViewInject(R.id.flOpVolumeBrightness)
    private FrameLayout mFlOpVolumnBrightness;
    /**
     * The M title video detail.
     */
    @ViewInject(R.id.titleVideoDetail)
    private TitleBarViewSecond2 mTitleVideoDetail;
    /**
     * The M tv video title.
     */
    @ViewInject(R.id.tvVideoTitle)
    private TextView mTvVideoTitle;
    /**
     * The M tv item user name.
     */
    @ViewInject(R.id.tvItemUserName)
    private TextView mTvName;
    /**
     * The M tv item play counts.
     */
    @ViewInject(R.id.tvItemPlayCounts)
    private TextView mTvPlayCounts;
    /**
     * The M tv item total.
     */
    @ViewInject(R.id.tvItemTotal)
    private TextView mTvCommentCounts;
    /**
     * The M icon comment.
     */
    @ViewInject(R.id.iconComment)
    private IconView mIconComment;
    /**
     * The M btn more comments.
     */
    @ViewInject(R.id.btnMoreComments)
    private Button mBtnMoreComments;
    /**
     * The M empty msg.
     */
    @ViewInject(R.id.llEmptyMsg)
    private LinearLayout mLlEmptyMsg;
    /**
     * The M web view.
     */
    @ViewInject(R.id.webView)
    private WebView mWebView;
    /**
     * The M web progress bar.
     */
    @ViewInject(R.id.webProgressBar)
    private WebProgressBar mWebProgressBar;
    /**
     * The M tv video content.
     */
    @ViewInject(R.id.tvVideoContent)
    private TextView mTvVideoContent;
    /**
     * The M lv related video.
     */
    @ViewInject(R.id.lvRelatedVideo)
    private MyListView mLvRelatedVideo;
    /**
     * The M lv comments.
     */
    @ViewInject(R.id.lvComments)
    private MyListView mLvComments;
    /**
     * The M view shadow up.
     */
    @ViewInject(R.id.viewShadowUp)
    private View mViewShadowUp;
    /**
     * The M view shadow down.
     */
    @ViewInject(R.id.viewShadowDown)
    private View mViewShadowDown;
    /**
     * The M video view.
     */
    @ViewInject(R.id.videoView)
    private VideoView mVideoView;
    /**
     * The M comment bar.
     */
    @ViewInject(R.id.commentBar)
    private CommentBarView mCommentBar;

    /**
     * The M relation list.
     */
    private List<RelationBean> mRelationList;
    /**
     * The M comment list.
     */
    private List<CommentBean> mCommentList;

    /**
     * The M application.
     */
    private RTApplication mApplication;
    /**
     * The M relation adapter.
     */
    private CommonAdapter<RelationBean> mRelationAdapter;
    /**
     * The M comment adapter.
     */
    private CommonAdapter<CommentBean> mCommentAdapter;
    /**
     * The M news content.
     */
    private NewsContentBean mNewsContent;
    /**
     * The M audio manager.
     */
    private AudioManager mAudioManager;
    /**
     * The M center dialog.
     */
    private CenterDialog mCenterDialog;
    /**
     * The M gesture detector.
     */
    private GestureDetector mGestureDetector;
    /**
     * The M views.
     */
    private ArrayList<View> mViews;

    /**
     * The page name.
     */
    private final String mPageName = "VideoDetailActivity";

    /**
     * The Mod name.
     */
    private String mModelName;
    /**
     * The Cat name.
     */
    private String mCatName;
    /**
     * The Cat id.
     */
    private int mCatId;
    /**
     * The Content id.
     */
    private int mContentId;
    /**
     * The User id.
     */
    private int mUserId;

    /**
     * The constant WHAT_DETAILS.
     */
    private final int WHAT_DETAILS = 1;

    /**
     * The M handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        // The handler is created with the no-argument constructor while the activity is being
        // constructed, so it is bound to that thread's looper and these view updates run there.
        @Override
        public void handleMessage(final Message msg)
        {
            // WHAT_DETAILS carries the reply string in the message data under "wcf_result"; code
            // 101 is only logged as an IO error and shown as the network-error toast.
            switch (msg.what)
            {
                case WHAT_DETAILS: // WCF 返回的内容
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    // The literal "error" marks a failed request; any other text is parsed as a
                    // JSON object with a Status field.
                    if (result.equals("error"))
                    {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(VideoDetailActivity.this, GlobalSet.NetError);
                    }
                    else
                    {
                        try
                        {
                            JSONObject j = new JSONObject(result);
                            int status = j.getInt("Status");
                            // Only Status 0 counts as success; its UserData string holds the item,
                            // and playback is attempted right after binding so the video can start
                            // without a tap.
                            if (status == 0)
                            {
                                String data = j.getString("UserData");
                                parseContent(data);
                                doAutoPlay();
                            }
                            else
                            // 网络连接异常
                            {
                                CommonFuncUtil.getToast(VideoDetailActivity.this, GlobalSet.NetError);
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed reply is only printed, so the page stays unbound and
                            // nothing plays.
                            e.printStackTrace();
                        }
                    }
                    break;

                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(VideoDetailActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    /**
     * The M is play.
     */
    private boolean mIsPlay = false;
    /**
     * The M start pending.
     */
    private boolean mStartPending = false;
    /**
     * The M brightness.
     */
    private float mBrightness = -1.0f;
    /**
     * The M max volume.
     */
    private int mMaxVolume;
    /**
     * The M volume.
     */
    private int mVolume = -1;

    /**
     * The M path.
     */
    private String mPath = "";

    /**********************
     * method of activity
     **********************/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 注解框架系列
        ViewUtils.inject(this);

        // Vitamio 需要进行验证与初始化
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        // Reached only when checkVitamioLibs passed; on failure onCreate returned before any field
        // was set or any data requested.
        Vitamio.isInitialized(getApplicationContext());

        // 初始化 Views 与 Data
        mApplication = (RTApplication) getApplication();
        // A third of the screen height, e.g. 640 px on a 1920 px screen; onLayoutChange treats a
        // root height change larger than this as the soft keyboard opening or closing.
        keyHeight = ScreenUtils.getScreenHeight(this) / 3;

        // 获取从上一个 Activity 传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // The launching intent is expected to carry these extras; ints that are absent read as 0.
        mModelName = bundle.getString("modelName");
        mCatName = bundle.getString("catName");
        mCatId = bundle.getInt("catId");
        mContentId = bundle.getInt("contentId");
        mUserId = bundle.getInt("userId");
        // Loaded once here and applied in bindNewsContentData and the related-list adapter to
        // items whose getIsTibetan is not 0.
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");

        mApplication.setPageName(mPageName);

        // 初始化
        initData();
        // initData must run first: initView calls mController, which initData creates, and
        // initWebView loads mWebSite, which initData builds. getContent comes last so its reply
        // finds the views and lists ready.
        initView();
        initWebView();
        getContent(mCatId, mContentId, mUserId);
    }

    /**
     * On rl play click.
     *
     * @param view the view
     */
    @OnClick(R.id.rlPlay)
    public void onRlPlayClick(View view)
    {
        // A tap on the play overlay runs the same checks as the automatic start, so it may end in
        // a toast or the Wifi dialog rather than playback.
        doAutoPlay();
    }

    /**
     * On btn more comments click.
     *
     * @param view the view
     */
    @OnClick(R.id.btnMoreComments)
    public void onBtnMoreCommentsClick(View view)
    {
        // 传递参数，跳转相关评论页
        Bundle bundle = new Bundle();
        // mNewsContent is assigned in parseContent, which is also where this button is made
        // visible when there are more than five comments.
        bundle.putString("commentId", mNewsContent.getCommentId());
        CommonFuncUtil.goNextActivityWithArgs(this, CommentListActivity.class, bundle, false);
    }

    /**
     * Typeface for items whose getIsTibetan is 0, passed to setTypeface as it stands.
     */
    private Typeface mTfChinese = null;

    /**
     * Keyboard threshold in pixels for onLayoutChange, set in onCreate.
     */
    private int keyHeight = 0;

    /**
     * Init view.
     */
    private void initView()
    {
        // The title bar keeps only its left back button.
        mTitleVideoDetail.setTitleVisibility(View.GONE);
        mTitleVideoDetail.setRightBtnVisibility(View.GONE);
        mTitleVideoDetail.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // In full screen the back button only forces portrait orientation and resets the
                // controller's full-screen icon; the portrait branch of onConfigurationChanged
                // then restores the inline layout.
                if (mIsFullScreen)
                {
                    // 全屏时返回竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mController.setFullScreenIconState(false);
                }
                else
                {
                    finish();
                }
            }
        });

        mTvPlayCounts.setVisibility(View.VISIBLE);

        // set text color & text size
        mTvName.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTvPlayCounts.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTvCommentCounts.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mIconComment.setTextColor(getResources().getColor(R.color.app_text_color_second));

        mTvName.setTextSize(14);
        mTvPlayCounts.setTextSize(14);
        mTvCommentCounts.setTextSize(14);
        mIconComment.setTextSize(14);

        // 非 Wifi 网络下的播放确认对话框
        mCenterDialog = new CenterDialog(this, R.layout.dialog_video_wifi_warning, new int[]{R.id.btnOK, R.id.btnCancel});
        // On a non-Wifi connection the OK button is the only path to doPlay; Cancel just clears
        // mIsPlay and closes the dialog.
        mCenterDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener()
        {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view)
            {
                switch (view.getId())
                {
                    case R.id.btnOK:
                        // 点击 OK 按钮，开始播放
                        mIsPlay = true;
                        doPlay();

                        mCenterDialog.dismiss();
                        break;

                    case R.id.btnCancel:
                        // 点击 Cancel 按钮，取消播放
                        mIsPlay = false;
                        mCenterDialog.dismiss();
                        break;
                }
            }
        });

        // 全屏时需要隐藏的 Views
        mViews = new ArrayList<>();
        // These are the views hideViews hides in full screen; the title bar and the video group
        // are not in the list.
        mViews.add(mScrollDetails);
        mViews.add(mCommentBar);

        // The controller stays hidden until a single tap calls show in MyGestureListener.
        mController.setVisibility(View.GONE);

        // 动态计算 FrameLayout 需要显示的高度-代码实现
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(this) * 3 / 4);
        // The inline player area is three quarters of the screen width high, e.g. 810 px for a
        // 1080 px wide screen, and the thumbnail gets the same size so it covers the player
        // exactly.
        mFlVideoGroup.setLayoutParams(flParams);

        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(this) * 3 / 4);
        mIvVideoThumb.setLayoutParams(ivParams);

        // 默认隐藏 EmptyMsg 控件
        mLlEmptyMsg.setVisibility(View.GONE);
    }

    /**
     * Init data.
     */
    private void initData()
    {
        mRelationList = new ArrayList<>();
        mCommentList = new ArrayList<>();

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Upper bound for onVolumeSlide; the music stream's volume runs from 0 to this value.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());

        // Created here, before initView uses it, and attached to the video group container that
        // holds the player.
        mController = new MediaController(this, true, mFlVideoGroup);

        // Page URL for the WebView and the base host for isDetailsSiteUrl, e.g. catId 3 and
        // contentId 42 append "&catid=3&id=42".
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;
    }

    /**
     * Init web view.
     */
    private void initWebView()
    {
        // enable JavaScript
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is required by the injected image script and the imageListener bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // enable Cache
        mWebView.getSettings().setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and uses the
        // network only for missing ones.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebView.loadUrl(mWebSite);

        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // Forwards load progress, 0 to 100, to the custom bar shown with the page.
                mWebProgressBar.setProgress(newProgress);
            }
        });

        mWebView.setWebViewClient(new MyWebViewClient());

        // The name "imageListener" must match window.imageListener in the script injected by
        // InjectWebViewClickListener.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "imageListener");
    }

    /**
     * 供网页 JS 调用的图片点击接口
     **/
    public class JavascriptInterface
    {
        /**
         * WebView calls this from page JavaScript on its own bridge thread, not the main thread,
         * with the tapped image's position and all collected URLs joined by spaces.
         */
        @android.webkit.JavascriptInterface
        public void openImage(int index, String imageUrls)
        {
            // The injected script ends every URL with a space, and String.split drops trailing
            // empty strings, so "a.jpg b.jpg " gives two entries and index 1 refers to b.jpg.
            String[] imgUrlArr = imageUrls.split(" ");
            ArrayList<String> infos = new ArrayList<String>();
            for (String imgUrl : imgUrlArr)
            {
                infos.add(imgUrl);
            }
            Log.i("Tag", "图片的张数：" + infos.size());
            Log.i("Tag", "获取到的图片UrlList：" + infos);

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("infos", infos);
            bundle.putInt("index", index);
            // The image browser gets the whole list under "infos" and the starting position under
            // "index".
            Intent intent = new Intent(VideoDetailActivity.this, WebviewImageBrowserActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 注入点击事件，统一处理点击图片后的动作，跳转图片浏览 Activity
     */
    private void InjectWebViewClickListener()
    {
        // Runs after every page finish so that each newly loaded page gets the click handler.
        Log.i("Tag", "注入 js");
        if (mWebView != null)
        {
            // The script collects the src of every img that matches none of the filter paths and
            // is wider than 100, adding a trailing space after each. It then binds a click handler
            // through the page's $ function that finds the clicked src in that list and passes the
            // position and the whole string to window.imageListener.openImage. Images left out by
            // the filter never match, so tapping them does nothing.
            mWebView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); " + "var imgUrl = \"\";"
                    + "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];"
                    + "var isShow = true;" + "for(var i=0;i<objs.length;i++){" + "isShow = true;" + "for(var j=0;j<filter.length;j++){"
                    + "if(objs[i].src.indexOf(filter[j])>=0) " + "{isShow = false; break;}" + "}"
                    + "if(isShow && objs[i].width>100){"
                    + "imgUrl += objs[i].src + ' ';" + "isShow = true;" + "}"
                    // 注意不能使用 for(& x in response)，response 是一个无类型的数组
                    + "} " + "var imgUrlArr = imgUrl.split(' '); "
                    + " $('img').click(function(event){ " + "for (var i = 0; i < imgUrlArr.length; i++) { "
                    + "if (imgUrlArr[i] == $(this).attr('src')) { " + "window.imageListener.openImage(i, imgUrl)"
                    + "; " + "}" + "}" + "})})()");
        }
    }

    /**
     * my web view client
     */
    private class MyWebViewClient extends WebViewClient
    {
        /**
         * Always returns true, so the WebView never navigates on its own: links on the details
         * host are loaded here and anything else is offered to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (isDetailsSiteUrl(url))
            {
                view.loadUrl(url);
            }
            else
            {
                try
                {
                    // A URL that no installed app can handle throws ActivityNotFoundException,
                    // which is only printed, so the tap has no effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Accepts only http or https URLs whose host equals mWebSite's host ignoring letter case.
         * A null URL, any other scheme or a base URL without a host gives false.
         */
        private boolean isDetailsSiteUrl(String url)
        {
            if (url == null)
                return false;
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))
                return false;
            String baseHost = Uri.parse(mWebSite).getHost();
            return baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            InjectWebViewClickListener();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    /**
     * Gets content.
     *
     * @param modId     the mod id
     * @param contentId the content id
     * @param userId    the user id
     */
    private void getContent(int modId, int contentId, int userId)
    {
        // Sends the ids as a JSON-like string, e.g. catId 3, contentId 42 and userId 7 give
        // {cateId:"3", contentId:"42", userId:"7"}. mHandler and WHAT_DETAILS are passed along so
        // the reply comes back as that message. The first parameter receives mCatId from onCreate.
        GlobalSet.getNomalWcfData("ContentBusiness", "GetContent", String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}", modId, contentId, userId), mHandler, WHAT_DETAILS);
    }

    /**
     * parse the news content of json
     *
     * @param content the content
     */
    private void parseContent(String content)
    {
        try
        {
            JSONObject data = new JSONObject(content);

            // getString throws JSONException when listRelation or listComment is missing, so such
            // a reply leaves the page unbound even though the bean was loaded.
            mNewsContent = LoadDataToBeanUtil.loadDataToNewsContentBean(data);
            String mRelationContent = data.getString("listRelation");
            String mCommentContent = data.getString("listComment");

            // A null bean stops here with a toast; mPath keeps its empty value, so the doAutoPlay
            // call that follows reports that no playback address was found.
            if (mNewsContent == null)
            {
                CommonFuncUtil.getToast(this, "未获取到新闻信息");
                return;
            }

            // These lists replace the empty ones from initData, and the adapters built in
            // bindListData wrap them. A total of 0 shows the empty message and a total above 5
            // shows the more-comments button, e.g. a total of 3 shows neither.
            mRelationList = LoadDataToBeanUtil.loadDataToRelationList(mRelationContent);
            mCommentList = LoadDataToBeanUtil.loadDataToCommentList(mCommentContent);

            // 若无评论，显示 EmptyMsg
            if (mNewsContent.getTotal() == 0)
                mLlEmptyMsg.setVisibility(View.VISIBLE);

            // 若总评论数大于5条，显示 BtnMoreComments
            if (mNewsContent.getTotal() > 5)
                mBtnMoreComments.setVisibility(View.VISIBLE);

            // 初始化评论、点赞，赋值 newsContent
            mCommentBar.setNewsContent(mNewsContent, mModelName, mContentId, mCatId);

            // bindNewsContentData also sets mPath, which the caller's following doAutoPlay reads.
            bindNewsContentData(mNewsContent);
            bindListData();

        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Set from the font asset in onCreate.
     */
    private Typeface mTfTibetan;

    /**
     * Bind news content data.
     *
     * @param newsContent the news content
     */
    private void bindNewsContentData(NewsContentBean newsContent)
    {
        mTvVideoTitle.setText(newsContent.getTitle());
        mTvName.setText(newsContent.getCopyFrom());
        // Counts are shown as plain numbers, with a fixed suffix on the play count.
        mTvPlayCounts.setText(newsContent.getViews() + "次播放");
        mTvCommentCounts.setText(newsContent.getTotal() + "");

        // The thumbnail is loaded through the application's shared bitmap utility; it covers the
        // player until doPlay hides it.
        mApplication.mBtimapUtils.display(mIvVideoThumb, newsContent.getThumb());

        // 视频地址
        mPath = newsContent.getVurl();

        // A getIsTibetan value of 0 selects mTfChinese and any other value selects mTfTibetan; the
        // related-list adapter uses the same rule.
        if (newsContent.getIsTibetan() == 0)
        {
            mTvVideoTitle.setTypeface(mTfChinese);
            mTvName.setTypeface(mTfChinese);
        }
        else
        {
            mTvVideoTitle.setTypeface(mTfTibetan);
            mTvName.setTypeface(mTfTibetan);
        }
    }

    /**
     * Bind list data.
     */
    private void bindListData()
    {
        // New adapters are built around the current mRelationList and mCommentList each time this
        // runs, so each reply replaces the lists as a whole.
        mLvRelatedVideo.setAdapter(mRelationAdapter = new CommonAdapter<RelationBean>(VideoDetailActivity.this, mRelationList, R.layout.item_lv_related_news)
        {
            /**
             * convert the View
             */
            @Override
            public void convert(ViewHolder viewHolder, RelationBean bean)
            {
                // set typeface
                if (bean.getIsTibetan() == 0)
                    viewHolder.setTypeface(R.id.tvItemTitle, mTfChinese);
                else
                    viewHolder.setTypeface(R.id.tvItemTitle, mTfTibetan);

                viewHolder.setText(R.id.tvItemTitle, bean.getTitle());
                viewHolder.setImageByUrl(R.id.ivItemImage, bean.getThumb());
            }
        });

        mLvComments.setAdapter(mCommentAdapter = new CommonAdapter<CommentBean>(VideoDetailActivity.this, mCommentList, R.layout.item_lv_comments)
        {
            @Override
            public void convert(ViewHolder viewHolder, CommentBean bean)
            {
                viewHolder.setText(R.id.tvItemName, bean.getNickName());
                viewHolder.setText(R.id.tvItemTime, bean.getTimespan());
                viewHolder.setText(R.id.tvItemContent, bean.getContent());
            }
        });

        mLvRelatedVideo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mRelationList, the same list the adapter shows, so a click
                // always matches the row displayed.
                RelationBean bean = mRelationList.get(position);
                // 进入对应的详情页，未登录时用户 ID 为 -9
                CommonFuncUtil.goDetailPages2(bean.getThumb(), bean.getModelName(), bean.getCatName(), bean.getCatId(),
                        bean.getContentId(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                        getDetailsPageType(bean.getModelName()), VideoDetailActivity.this, true);
            }
        });
    }

    /**
     * get the Details Page Type
     *
     * @param modelName the model name
     * @return details page type
     */
    private int getDetailsPageType(String modelName)
    {
        // "picture" maps to 1, "video" to 4, and "news" or any other name to 0, e.g. a related
        // "video" entry opens with type 4. A null name throws because equals is called on it.
        int result;
        if (modelName.equals("picture"))
            result = 1;
        else
        {
            if (modelName.equals("news"))
                result = 0;
            else
            {
                if (modelName.equals("video"))
                    result = 4;
                else
                    result = 0;
            }
        }
        return result;
    }

    /**
     * do play this media
     */
    private void doAutoPlay()
    {
        // mIsPlay is raised first and every failing check lowers it before returning, so it stays
        // true only when playback starts or the Wifi dialog is waiting.
        mIsPlay = true;

        if (mVideoView == null)
        {
            mIsPlay = false;
            return;
        }

        // 无网络状态下，弹出提示，并返回不进行播放
        if (!NetUtils.checkNetworkInfo(this))
        {
            mIsPlay = false;
            CommonFuncUtil.getToast(this, "当前无网络，请联网后播放");
            return;
        }

        // 如果路径为“”，返回不进行播放,退出方法
        if (mPath == null || mPath.equals("") || mPath.equals("null"))
        {
            // The text "null" counts as no address, the same as a null or empty path.
            mIsPlay = false;
            CommonFuncUtil.getToast(this, "未获取到播放地址，暂无法播放");
            return;
        }

        // 如果非 wifi 网络状态
        if (!NetUtils.isWifi(this))
        {
            // When the application's isWifi() returns true, playback off Wifi is refused with a
            // toast; otherwise mCenterDialog asks the user, and its OK button calls doPlay.
            if (mApplication.isWifi())
            {
                mIsPlay = false;
                CommonFuncUtil.getToast(this, "当前网络非 Wifi，请切换到 Wifi 下播放");
                return;
            }

            // 显示对话框
            mCenterDialog.show();
        }
        // 若为 Wifi，直接播放，if 语句结束后判断 isPlay 标志
        else if (mIsPlay)
            doPlay();
    }

    /**
     * Do play.
     */
    private void doPlay()
    {
        // The play overlay, shadows and thumbnail give way to the spinner before the path is set,
        // so the player area shows loading while the player prepares.
        mProgressBar.setVisibility(View.VISIBLE);
        mRlPlay.setVisibility(View.GONE);

        mViewShadowUp.setVisibility(View.GONE);
        mViewShadowDown.setVisibility(View.GONE);

        mIvVideoThumb.setVisibility(View.GONE);

        // mStartPending lets the buffering listener start playback as soon as any data is
        // buffered; it is cleared once the view is playing or in onPause.
        mStartPending = true;
        mVideoView.setVideoPath(mPath);
        mVideoView.setMediaController(mController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mProgressBar.setVisibility(View.GONE);
                // The spinner is hidden and playback starts once preparation completes; the same
                // scale layout is set again on every orientation change.
                mVideoView.start();
                // 设置播放大小
                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mProgressBar.setVisibility(View.GONE);
                // On completion, playback is stopped and the overlay and shadows return, but the
                // thumbnail stays hidden; the next tap runs doAutoPlay and doPlay again with the
                // same path.
                mVideoView.stopPlayback();

                mRlPlay.setVisibility(View.VISIBLE);

                mViewShadowUp.setVisibility(View.VISIBLE);
                mViewShadowDown.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
        {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {
                // 已有缓冲但尚未开始播放时，开始播放
                if (mVideoView.isPlaying())
                    mStartPending = false;
                else if (percent > 0 && mStartPending)
                    mVideoView.start();
            }
        });
    }

    /**
     * Only the root's bottom edge is compared. A shrink larger than keyHeight, e.g. 1920 to 1100
     * with keyHeight 640, hides the comment bar's operate block, and a growth of the same size
     * shows it again. A zero edge, as on the first layout, is ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom)
    {
        // 根据布局高度的变化判断软键盘的显示与隐藏
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))
            mCommentBar.setOperateBlockVisibility(false);
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))
            mCommentBar.setOperateBlockVisibility(true);
    }

    /**
     * The type My gesture listener.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Shows the controller for 5000 ms; in full screen this is how the controller reappears,
         * because dispatchTouchEvent routes touches here while it is hidden.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            // show the controller bar
            mController.show(5000);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Either event can be null; the scroll is then reported as not handled.
            if (e1 == null || e2 == null)
                return false;

            float oldX = e1.getX();
            float oldY = e1.getY();
            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // Only swipes that start in the right fifth change volume and in the left fifth
            // brightness, e.g. beyond 864 or below 216 on a 1080 px wide screen; the middle does
            // nothing. The fraction is the vertical travel from the start over the screen height,
            // so an upward 480 px on a 1920 px screen gives 0.25.
            if (oldX > windowWidth * 4.0 / 5)
                onVolumeSlide((oldY - y) / windowHeight);
            else if (oldX < windowWidth / 5.0)
                onBrightnessSlide((oldY - y) / windowHeight);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Is Full Screen
     */
    private Boolean mIsFullScreen = false;

    /**
     * hide the all view except the player view
     *
     * @param hide the hide
     */
    public void hideViews(boolean hide)
    {
        // Shows or hides every view in mViews together; onConfigurationChanged is its caller.
        if (hide)
        {
            for (int i = 0; i < mViews.size(); i++)
                mViews.get(i).setVisibility(View.GONE);
        }
        else
        {
            for (int i = 0; i < mViews.size(); i++)
                mViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * on Configuration Changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape means full screen: the window's fullscreen flag is set, the details and
        // comment bar are hidden and the video group fills its parent. Portrait reverses each step
        // and returns to the 3:4 height from initView. mIsFullScreen set here is read by back
        // handling and dispatchTouchEvent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mIsFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hideViews(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mFlVideoGroup.setLayoutParams(params);
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        }
        else
        {
            mIsFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hideViews(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(this) * 3 / 4);
            mFlVideoGroup.setLayoutParams(params);
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back in full screen returns to portrait and is consumed, as the title bar's back button
        // does; otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsFullScreen)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mController.setFullScreenIconState(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Receives only touches no child consumed; a touch the detector does not take still ends on
     * ACTION_UP, which resets the slide baselines and schedules the panel to hide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // In full screen with the controller hidden, every event goes to the gesture detector
        // before any child sees it, so swipes over the video view work. Once the controller shows,
        // normal dispatch resumes and its buttons get taps.
        if (mIsFullScreen && !mController.isShowing())
        // Activity 拦截 Down & Up Event
        {
            if (mGestureDetector.onTouchEvent(event))
                return true;

            // 处理手势结束
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    break;
            }

            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 手势结束
     */
    private void endGesture()
    {
        // -1 marks both baselines as unset, so the next slide reads fresh values from the audio
        // manager and the window.
        mVolume = -1;
        mBrightness = -1f;

        // 延迟隐藏 BrightnessVolumePannel
        mDismissHandler.removeMessages(0);
        // Removing a pending message 0 first restarts the 500 ms delay, so quick successive
        // gestures keep the panel shown until 500 ms after the last one ends.
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent 百分比
     */
    private void onVolumeSlide(float percent)
    {
        // The baseline is read once per gesture, so percent applies to the starting volume instead
        // of adding up. For example, max 15, start 6 and percent 0.25 give (int) 3.75 + 6 = 9.
        if (mVolume == -1)
        {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

            // 显示
            mIvOpBg.setImageResource(R.drawable.video_volumn_bg);
            mFlOpVolumnBrightness.setVisibility(View.VISIBLE);
        }

        // Clamped to 0 through mMaxVolume; flags 0 changes the volume without showing the system
        // volume UI.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        ViewGroup.LayoutParams lp = mIvOpParent.getLayoutParams();
        // Multiplying before dividing keeps integer precision, e.g. full width 200, index 9 and
        // max 15 give 200 * 9 / 15 = 120.
        lp.width = mIvOpFull.getLayoutParams().width * index / mMaxVolume;
        mIvOpParent.setLayoutParams(lp);
    }

    /**
     * 滑动改变亮度
     *
     * @param percent 百分比
     */
    private void onBrightnessSlide(float percent)
    {
        // A negative window brightness means no override is set, and the gesture then starts from
        // 0.5. A positive value below 0.01 is raised to 0.01.
        if (mBrightness < 0)
        {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;

            // 显示
            mIvOpBg.setImageResource(R.drawable.video_brightness_bg);
            mFlOpVolumnBrightness.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Example: a start of 0.5 and percent 0.25 give 0.75. The result is held between 0.01 and
        // 1.0, and the bar becomes that fraction of the full width, 150 for 200.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = mIvOpParent.getLayoutParams();
        lp.width = (int) (mIvOpFull.getLayoutParams().width * lpa.screenBrightness);
        mIvOpParent.setLayoutParams(lp);
    }

    /**
     * Hides the volume and brightness panel on any message; endGesture is the only code that posts
     * to it.
     */
    private Handler mDismissHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            mFlOpVolumnBrightness.setVisibility(View.GONE);
        }
    };

    /**********************
     ********* life cycle of activity
     **********************/

    @Override
    public void onResume()
    {
        // On each resume the activity registers itself as layout listener on the root, so
        // onLayoutChange can follow the keyboard, and starts the page statistics.
        super.onResume();

        // 获取页面root View，增加 KeyboardListener 监听，for SoftKeyboard，Activity 中无独立的 onKeyboardShow or onKeyboardHide
        mRlRoot.addOnLayoutChangeListener(this);

        // 统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        // Clearing mStartPending keeps buffering updates from restarting a paused video while the
        // activity is in the background.
        super.onPause();

        // 暂停播放
        mStartPending = false;
        if (mVideoView != null)
            mVideoView.pause();

        // 统计
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Calls start whenever the view still exists, whether or not playback had begun before the
        // activity stopped.
        if (mVideoView != null)
        {
            // 继续播放
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // mVideoView is set to null so the null checks in doAutoPlay, onPause and onRestart skip
        // it afterwards.
        if (mVideoView != null)
        {
            mVideoView.destroyDrawingCache();
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**********************
     ******* for UMShare API
     **********************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI so that share or login flows started from this
        // screen receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built in initData before initWebView loads it; isDetailsSiteUrl reads its host.
     */
    private String mWebSite = "";

}
