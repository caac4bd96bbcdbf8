/*
 * Shows one video news item: onCreate reads the category, content and user ids from the intent
 * extras, loads a detail web page into the WebView and asks the remote service for the article.
 * The reply arrives in mHandler, which runs parseContent to fill mNewsContent, the comment list
 * and mPath, and only then starts the GSY video player. Sharing, favoriting and commenting read
 * mNewsContent, so each of them refuses to act while it is still null. Favorite and comment
 * requests also go through mHandler, matched by their what code. The lifecycle methods pause and
 * resume the player, report page analytics and release the players and WebView.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.NewsCommenAdapter;
import com.example.rtmedia.adapter.ViewHolder;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.CommentBean;
import com.example.rtmedia.beam.NewsContentBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.NetUtils;
import com.example.rtmedia.view.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends AppCompatActivity {


    private String mModelName;
    private String mCatName;
    /**
     * mCatId and mContentId identify the article; they are used in the detail request, the WAP
     * page address and both share links.
     */
    private int mCatId;
    private int mContentId;
    private int mUserId;
    /**
     * ButterKnife fills these view fields in onCreate; they are null until ButterKnife.bind has
     * run.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.comment_list)
    MyListView commentList;
    @BindView(R.id.web)
    WebView web;
    /**
     * The same key goes to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so each
     * start has a matching end.
     */
    private static final String pageName = "VideoPlayActivity";

    private RTApplication mApplication;
    @BindView(R.id.ed_comment)
    AutoCompleteTextView edComment;

    /**
     * These codes go out with each request and come back as msg.what, so mHandler can tell the
     * replies apart; 101 is handled separately as an I/O failure and must not be reused here.
     */
    private final int WHAT_SUBMIT_COMMENT = 1;//提交评论
    private final int WHAT_SUBMIT_FAVORITE = 2;//提交收藏
    private final int WHAT_DETAILS = 3;//获取详情

    private String mWebSite = "";
    /**
     * Starts false each time the activity is created and only becomes true after a successful
     * favorite reply, which then blocks repeat submits.
     */
    private boolean isFavorite = false;//是否收藏过，本次进入页面生效
    /**
     * Stays null until a details reply has been parsed; every user action checks it first.
     */
    private NewsContentBean mNewsContent = null;//新闻对象
    /**
     * Created in parseContent over mCommentList; the comment reply adds a row to the list and
     * notifies this adapter.
     */
    private NewsCommenAdapter<CommentBean> mCommentAdapter;

    private List<CommentBean> mCommentList;
    /**
     * Video address taken from the parsed article's getVurl; still empty until the details reply
     * is parsed, which is why GSYPlayerInit runs only after parseContent.
     */
    private String mPath = "";
    /**
     * Set in onPrepared once the video is ready. It gates rotation handling in
     * onConfigurationChanged and the extra release in onDestroy.
     */
    private boolean isPlay = false;
    /**
     * Set true in onPause and false in onResume, so a rotation while the activity is in the
     * background does not switch the player to fullscreen.
     */
    private boolean isPause = false;
    /**
     * Created in GSYPlayerInit, so it is null before the details reply arrives; onBackPressed,
     * onDestroy and the lock listener check for null.
     */
    private OrientationUtils orientationUtils;

    @BindView(R.id.gsyplayer)
    StandardGSYVideoPlayer gsyplayer;

    @BindView(R.id.player)
    PlayerView playview;
    private ExoPlayer player;

    /**
     * Saved by releasePlayer and restored by initializePlayer. All three default to false/0, so a
     * first creation starts at window 0, position 0, paused.
     */
    private boolean playWhenReady ;
    private int currentWindow ;
    private long playbackPosition ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up each
        // annotated id in the inflated views.
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        mApplication = (RTApplication) this.getApplication();

        // The starting intent must carry these extras; a missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        mModelName = bundle.getString("modelName");
        mCatName = bundle.getString("catName");
        mCatId = bundle.getInt("catId");
        mContentId = bundle.getInt("contentId");
        mUserId = bundle.getInt("userId");


        // With catId 5 and contentId 42 this becomes WAP_DETAILS_PAGE followed by
        // "&catid=5&id=42".
        mWebSite = GlobalSet.WAP_DETAILS_PAGE + "&catid=" + mCatId + "&id=" + mContentId;
        // The request is asynchronous; the player is set up later from mHandler, while websetting
        // starts loading the web page at once.
        getContent(mCatId, mContentId, mUserId);
        websetting();
    }

    /**
     * Returns the current local time as a formatted stamp, for example 2024年03月05日 14:07:09. The
     * sendComment reply uses it as the shown time of a locally added comment.
     */
    public String getdate() {
        //获取当前系统时间
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 视频播放实现
     */
    public void GSYPlayerInit() {
        // setShowType is a static GSYVideoType setting, so it applies to the player globally
        // rather than only to this view.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);//防止拉伸
        orientationUtils = new OrientationUtils(this, gsyplayer);
        // Orientation handling starts off. onPrepared turns it on, and the lock listener turns it
        // off and on again, so the screen cannot rotate before the video has started.
        orientationUtils.setEnable(false);

        //增加封面
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover comes from the article thumbnail; the default image is used when parsing
        // produced no article.
        if (mNewsContent != null) {
            simpleDraweeView.setImageURI(mNewsContent.getThumb());
        } else {
            simpleDraweeView.setImageResource(R.mipmap.ic_default);
        }

        // The builder collects the player options and applies them to gsyplayer in build(); mPath
        // must already hold the video address at this point.
        new GSYVideoOptionBuilder()
                .setThumbImageView(simpleDraweeView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setUrl(mPath)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // Marks that a video is ready so that later rotations and onDestroy treat
                        // the player as active.
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // When fullscreen is left, the orientation helper is told to return
                            // the screen to the portrait video.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener((view, lock) -> {
            // While the fullscreen view is locked, orientation handling is disabled, so
            // onConfigurationChanged cannot toggle fullscreen.
            if (orientationUtils != null) {
                //配合下方的onConfigurationChanged
                orientationUtils.setEnable(!lock);
            }
        }).setCacheWithPlay(false)
                .build(gsyplayer);


        // Replaces the default fullscreen action: resolveByClick rotates to landscape first, then
        // the player opens its fullscreen window.
        gsyplayer.getFullscreenButton().setOnClickListener(v -> {
            //直接横屏
            orientationUtils.resolveByClick();

            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            gsyplayer.startWindowFullscreen(VideoPlayActivity.this, true, true);
        });

        //开始播放
        gsyplayer.startPlayLogic();


    }

    /**
     * 得到当前的播放器
     */
    private GSYVideoPlayer getCurPlay() {
        // The fullscreen window has its own player instance. Returning it when present lets
        // onDestroy release whichever player currently holds the video.
        if (gsyplayer.getFullWindowPlayer() != null) {
            return gsyplayer.getFullWindowPlayer();
        }
        return gsyplayer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Forwards the change only while a video is playing and the activity is in the
            // foreground, so rotation can switch fullscreen on or off. The two true flags hide the
            // action bar and the status bar, as in the fullscreen button handler.
            gsyplayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    private void initializePlayer() {
        // An existing player is reused. Only a newly created one gets the saved play-when-ready
        // flag and position that releasePlayer stored.
        if (player == null) {

            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());

            playview.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Seeks to the saved window index and position in milliseconds; both are 0 if
            // releasePlayer never ran.
            player.seekTo(currentWindow, playbackPosition);
        }
        Uri uri = Uri.parse("http://video.example:9988/ResourceConvertToMP4/C_cefcae428943e4a7.mp4");
        Log.e("TAG", "initializePlayer: " + uri );
        // A new media source is built and prepared on every call, even when the player already
        // existed.
        MediaSource mediaSource = buildMediaSource(uri);
        player.prepare(mediaSource, true, false);
    }

    private MediaSource buildMediaSource(Uri uri) {

        // The string given to the factory is sent as the HTTP User-Agent. ExtractorMediaSource
        // reads a single progressive file, such as an MP4, rather than a streaming manifest.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
        return new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

    private void releasePlayer() {
        if (player != null) {
            // State is read before release() because the released player can no longer report it.
            // Nulling the field makes the next initializePlayer build a fresh instance.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }
    /**
     * 取得新闻内容
     */
    private void getContent(int catId, int contentId, int userId) {
        // Builds the request text with quoted numbers and unquoted keys; catId 5, contentId 42,
        // userId 7 give {cateId:"5", contentId:"42", userId:"7"}. Ints cannot contain quotes, so
        // no escaping is needed.
        String param = String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}", catId, contentId, userId);
        // The three ids are appended with no separators, so 5, 42, 7 logs as 5427.
        Log.d("TAG", "getContent: "+catId+contentId+userId);
        // Names the remote business and method; the reply comes back to mHandler with what set to
        // WHAT_DETAILS.
        GlobalSet.getNomalWcfData(
                "ContentBusiness",
                "GetContent",
                param,
                mHandler, WHAT_DETAILS);
    }

    /**
     * 提交收藏
     * userId, title, url
     */
    private void submitFavorite(int userId, String title, String url) {
        // Title and url are escaped because they come from server data and may contain quotes or
        // backslashes that would break the quoted fields.
        GlobalSet.getNomalWcfData(
                "ContentBusiness",
                "SubmitFavorite",
                String.format("{userId:\"%1$d\", title:\"%2$s\", url:\"%3$s\"}", userId, escapeJson(title), escapeJson(url)),
                mHandler,
                WHAT_SUBMIT_FAVORITE);
    }


    /**
     * 提交评论
     */
    private void submitComment(String commentId, String userName, int userId, String ip, String title, String content) {
        // Every string field goes through escapeJson because the user's comment text is placed
        // inside quotes; userId is an int and is formatted directly.
        GlobalSet.getNomalWcfData(
                "ContentBusiness",
                "SubmitComment",
                String.format("{commentId:\"%1$s\", userName:\"%2$s\",userId:\"%3$d\", ipAddress:\"%4$s\", title:\"%5$s\",content:\"%6$s\"}",
                        escapeJson(commentId), escapeJson(userName), userId, escapeJson(ip), escapeJson(title), escapeJson(content)),
                mHandler,
                WHAT_SUBMIT_COMMENT);
    }

    /**
     * 转义字符串，以便放入JSON参数的引号内；null保持不变
     */
    private static String escapeJson(String value) {
        // A null passes through, and String.format then writes the word null inside the quotes.
        if (value == null) {
            return null;
        }
        // quote adds surrounding quotes and escapes the content; for He said "hi" it returns "He
        // said \"hi\"" with the outer quotes.
        String quoted = JSONObject.quote(value);
        // Drops the first and last character, which are the quotes quote added, leaving He said
        // \"hi\" ready to sit between the format's own quotes.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // The checks run in this order: article loaded, user logged in, text not empty, network
        // available. Only when all pass is a request sent.
        if (mNewsContent == null) {
            CommonFuncUtil.getToast(this, "未获取到文章信息，请稍后再试");
            return;
        }
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(this, "您尚未登录");

            return;
        } else {
             // Trimming makes a comment of only spaces count as empty. The untrimmed box text is
             // what the reply handler later shows.
             String content = edComment.getText().toString().trim();
            if (content == null || content.equals("")) {
                CommonFuncUtil.getToast(this, "评论内容不能为空");
                return;
            }

            if (NetUtils.checkNetworkInfo(this) == true) {
                // The comment is filed under the article's comment id and title, with the device
                // IP from CommonFuncUtil.
                submitComment(mNewsContent.getCommentId(), mApplication.getUserName(),
                        mApplication.isLogin()==true?mApplication.getUserID():-9,//非登陆或未验证，是用户名为*号用户 -9
                        CommonFuncUtil.getIPAddress(this), mNewsContent.getTitle(),
                       content);
            } else {
                CommonFuncUtil.getToast(this, "当前无网络，无法评论");
            }
        }
    }

    /**
     * 点击分享
     */
    public void share() {
        // Sharing needs the article title, text and thumbnail, so it waits for the details reply
        // like the other actions.
        if (mNewsContent == null) {
            CommonFuncUtil.getToast(this, "未获取到文章信息，请稍后再试");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mNewsContent.getTitle());
        // With catId 5 and contentId 42 the link is WAP_SHARE followed by "catid=5&id=42"; the
        // same link is used as both the title link and the page URL.
        oks.setTitleUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        oks.setText(mNewsContent.getContent());
        oks.setImageUrl(mNewsContent.getThumb());
        oks.setUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);

        oks.show(VideoPlayActivity.this);
    }

    //获取数据后的处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the user has left is dropped.
            if (isDestroyed()) return;
            String result;
            JSONObject json;
            // Dispatches on the request code. The three WHAT codes are parsed as replies and 101
            // reports an I/O failure; any other value is ignored.
            switch (msg.what) {
                case WHAT_DETAILS://获取数据后的处理
                    // The reply text is under the key wcf_result. The literal "error" marks a
                    // server failure; otherwise it is JSON whose Status is 0 on success.
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            json = new JSONObject(result);
                            int status = json.getInt("Status");
                            if (status == 0) {
                                // For details, UserData is a string holding a second JSON
                                // document. parseContent must run before GSYPlayerInit so that
                                // mPath and the cover thumbnail are set.
                                String news = json.getString("UserData");
                                parseContent(news);
                                //视频播放实现
                                GSYPlayerInit();
                            } else {
                                CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only printed; the user sees no toast and the
                            // player is not started.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code used for I/O failures, reported with the same network error toast as a
                // server error.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                    break;
                case WHAT_SUBMIT_FAVORITE://提交收藏
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            json = new JSONObject(result);
                            int status = json.getInt("Status");
                            if (status == 0) {
                                // For a favorite, UserData is a boolean saying whether the server
                                // stored it.
                                boolean isOK = json.getBoolean("UserData");
                                if (isOK == false) {
                                    CommonFuncUtil.getToast(VideoPlayActivity.this, "收藏失败，请稍后再试");
                                } else {
                                    // The only place isFavorite becomes true, so a failed attempt
                                    // can be retried.
                                    isFavorite = true;
                                    CommonFuncUtil.getToast(VideoPlayActivity.this, "收藏成功");
                                }
                            } else {
                                CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_SUBMIT_COMMENT://提交评论
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            json = new JSONObject(result);
                            int status = json.getInt("Status");
                            if (status == 0) {
                                // For a comment, UserData is a boolean saying whether the server
                                // accepted it.
                                boolean isOK = json.getBoolean("UserData");
                                if (isOK == false) {
                                    CommonFuncUtil.getToast(VideoPlayActivity.this, "评论提交失败，请稍后再试");
                                } else {
                                    //同时更新评论列表
                                    CommonFuncUtil.getToast(VideoPlayActivity.this, "评论成功");
                                    // Builds a local entry so the new comment appears at once
                                    // without fetching the list again; id, comment id, ip and
                                    // creation time are placeholders.
                                    CommentBean mCommentBean = new CommentBean();
                                    mCommentBean.setId(0);//本次提交评论，无意义
                                    mCommentBean.setCommentId(null);//本次提交评论，无意义
                                    mCommentBean.setUserName(mApplication.getUserName());
                                    mCommentBean.setNickName(mApplication.getNickName());
                                    mCommentBean.setIp("172.0.0.1");//本次提交评论，无意义
                                    mCommentBean.setCreateAt(null);//本次提交评论，无意义
                                    mCommentBean.setTimespan(getdate());
                                    // Reads the text box before it is cleared two lines below. If
                                    // the order were swapped, the shown comment would be empty.
                                    mCommentBean.setContent(edComment.getText().toString());
                                    // Inserting at index 0 puts the newest comment first, matching
                                    // the "最新评论" heading.
                                    mCommentList.add(0, mCommentBean);
                                    mCommentAdapter.notifyDataSetChanged();
                                    edComment.setText("");
                                }
                                //隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) getSystemService(VideoPlayActivity.this.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden whenever Status is 0, whether or not the
                                // server accepted the comment.
                                imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                            } else {
                                CommonFuncUtil.getToast(VideoPlayActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 新闻解析
     */
    private void parseContent(String content) {
        try {
            // content is the UserData document from the details reply.
            JSONObject json = new JSONObject(content);
            // The value is not kept, but getString throws if listRelation is missing, which skips
            // the rest of the parsing.
            json.getString("listRelation");//相关文章列表
            // listComment is itself a JSON string, handed to the loader to build CommentBean
            // objects.
            String comment = json.getString("listComment");//评论列表
            mNewsContent = LoadDataToBeanUtil.loadDataToNewsContentBean(json);//获取新闻内容

            mCommentList =  LoadDataToBeanUtil.loadDataToCommentList(comment);


            // With no article there is nothing to show or play; the early return also skips the
            // comment adapter.
            if (mNewsContent == null) {
                CommonFuncUtil.getToast(this, "未获取到新闻信息");
                return;
            } else {
                if (mNewsContent.getTotal() == 0) {//无评论
                    mNewsContent.getTotal();
                }
            }
            // Saved here for GSYPlayerInit, which the handler calls right after this method.
            mPath = mNewsContent.getVurl();

            //评论
            if (mCommentList.size() == 0) {
                commentTitle.setText("暂无评论");
            } else {
                commentTitle.setText("最新评论");
            }
            // The adapter is stored in the field inside the call so the comment reply can notify
            // it later. convert fills each row with nickname, time and text.
            commentList.setAdapter(mCommentAdapter = new NewsCommenAdapter<CommentBean>(this, mCommentList, R.layout.item_lv_comments) {

                @Override
                public void convert(ViewHolder holder, CommentBean item) {
                    holder.setText(R.id.tvItemName, item.getNickName());
                    holder.setText(R.id.tvItemTime, item.getTimespan());
                    holder.setText(R.id.tvItemContent, item.getContent());
                }
            });
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置b webview基本属性
     */
    @SuppressLint("JavascriptInterface")
    public void websetting() {
        // 支持javascript
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the injected image script and for calls to the imageListener
        // interface.
        web.getSettings().setJavaScriptEnabled(true);

        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        // A cached copy is used whenever one exists, even if stale; the network is used only when
        // nothing is cached.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.loadUrl(mWebSite);
        // 网页内加载，不使用系统
        web.setWebViewClient(new MyWebViewClient());

        /**
         * 监听网页上图片的点击事件
         * 向网页中注入JS代码
         * 通过 imageListener接口回调
         * JS代码是文档加载完成之后注入的，所以这步在复写的webView的客户端的onPageFinished()方法中完成
         */
        web.addJavascriptInterface(new VideoPlayActivity.JavascriptInterface(), "imageListener");
    }

    /**
     * 注入 图片点击 事件
     */
    private void InjectWebViewClickListener() {
        Log.i("Tag", "注入 js");
        if (web != null) {
            // Collects the src of each img wider than 100 px whose src contains none of the filter
            // strings, separated by spaces, and then adds a jQuery click handler to every img. The
            // page itself must provide jQuery. With qualifying images a, b, c, imgUrl is "a b c "
            // and a click on b calls openImage(1, "a b c "); filtered images match no entry and
            // open nothing.
            web.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "var imgUrl = \"\";" +
                    "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" + //过滤器
                    "var isShow = true;" +
                    "for(var i=0;i<objs.length;i++){" +
                    "isShow = true;" +
                    "for(var j=0;j<filter.length;j++){" +
                    "if(objs[i].src.indexOf(filter[j])>=0) {isShow = false; break;}" + //筛选图片
                    "}" +
                    "if(isShow && objs[i].width>100){" +  //宽度大于100的图片才显示
                    "imgUrl += objs[i].src + ' ';" +
                    "isShow = true;" +
                    "}" +
                    "}" +
                    " var imgUrlArr = imgUrl.split(' '); " +
                    " $('img').click(function(event){" + //为图片添加点击事件
                    " for (var i = 0; i < imgUrlArr.length; i++) { " +
                    "if (imgUrlArr[i] == $(this).attr('src')) {" +
                    " window.imageListener.openImage(i, imgUrl); " +
                    "}}})" +
                    "})()");
        }
    }

    /**
     * WebView 图片集合 回调接口
     * 完成打开界面、传递数据
     */
    public class JavascriptInterface {
        //打开图片浏览界面
        @android.webkit.JavascriptInterface
        public void openImage(int index, String urls) {
            // split drops trailing empty strings, so "a b c " yields three entries and the index
            // from the script still lines up.
            String[] urlArray = urls.split(" ");
            List<String> list = new ArrayList<>();
            for (String imgurl : urlArray) {
                list.add(imgurl);
            }
            Log.i("Tag", "图片的张数：" + list.size());
            Log.i("Tag", "获取到的图片UrlList：" + list);

            Bundle bundle = new Bundle();
            // 传递数据
            bundle.putStringArrayList("infos", (ArrayList<String>) list);
            bundle.putInt("index", index);

            // 打开自定义的Activity
            Intent intent = new Intent(VideoPlayActivity.this, WebviewImageBrowserActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 监听webview内容点击事件，通过imageListener接口回调，
     * 获取图片
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link is loaded in this same WebView; returning true tells the WebView the app
            // has handled the navigation.
            view.loadUrl(url);
            // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            InjectWebViewClickListener();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


    }


    /**
     * ButterKnife routes clicks on these four views here after bind.
     */
    @OnClick({R.id.back, R.id.share, R.id.like, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                share();
                break;
            case R.id.like: //收藏
                // Favoriting needs the title and url of the loaded article.
                if (mNewsContent == null) {
                    CommonFuncUtil.getToast(this, "未获取到文章信息，请稍后再试");
                    return;
                }
                if (NetUtils.checkNetworkInfo(this) == true) {
                    // The duplicate check only happens when a network is available; without one,
                    // the no-network toast is shown instead.
                    if (isFavorite==true){
                        CommonFuncUtil.getToast(this, "您已收藏过，请勿重复收藏");
                        return;
                    }
                    // A user who is not logged in is sent as user id -9.
                    submitFavorite(mApplication.isLogin() ? mApplication.getUserID() : -9,//非登陆或未验证，创建一个用户名为*号用户 -9
                            mNewsContent.getTitle(),
                            mNewsContent.getUrl());
                } else {
                    CommonFuncUtil.getToast(this, "当前无网络，无法收藏");
                }
                break;
            case R.id.send:
                sendComment();
                break;
        }
    }
    /**
     * 统计用
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

        // getCurrentPlayer resolves to the fullscreen player when one is open, so the player the
        // user sees is the one resumed.
        gsyplayer.getCurrentPlayer().onVideoResume(false);
        // Cleared after the player resumes, so rotations are handled again from here on.
        isPause = false;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The video is paused before analytics are told the page ended.
        gsyplayer.getCurrentPlayer().onVideoPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);

        isPause = true;
    }

    @Override
    public void onBackPressed() {
        try {
            // The orientation is restored first. If a fullscreen window was open,
            // backFromWindowFull closes it and consumes the press; otherwise the activity goes
            // back normally.
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }

            if (GSYVideoManager.backFromWindowFull(this)) {
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GSY players; the inline or fullscreen player is released as well when a
        // video had become ready.
        GSYVideoManager.releaseAllVideos();
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        // Does nothing when no ExoPlayer was created. The WebView is destroyed last, after the
        // video players.
        releasePlayer();
        web.destroy();
    }
}
