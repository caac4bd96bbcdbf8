/*
 * Provides a bar under an article where a logged-in user can write and submit a comment, favorite
 * the article, open its comment list or share it. setNewsContent must supply the article first,
 * and each action shows a toast and stops while no article is set. Comment and favorite requests
 * go through GlobalSet.getNomalWcfData together with mHandler and a what code. The reply comes
 * back as a Message whose "wcf_result" string the handler parses as JSON. The bar switches between
 * an idle state, which shows the operation icons, and an editing state, which shows the publish
 * button; strEditContent carries the typed text from one state to the other.
 */
package com.example.sunny.rtmedia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.ui.activity.CommentListActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CommentBarView
 * @Description: 评论栏：显示或隐藏评论输入区，提交评论、收藏、分享；通过set方法对不同主题进行bg设置
 */
@SuppressLint("HandlerLeak")
public class CommentBarView extends LinearLayout
{
    /**
     * What codes sent along with each request and matched in handleMessage to tell a comment reply
     * from a favorite reply; code 101 is handled there separately.
     */
    private final int WHAT_SUBMIT_COMMENT = 1;
    private final int WHAT_SUBMIT_FAVORITE = 2;

    private Context mContext;
    private RTApplication mApplication;

    private LinearLayout mLlCommentBar;
    private View mViewSplit;
    private LinearLayout mLlComment;
    private IconView mIconEdit;
    private EditText mEdtComment;
    private TextView mTvPublish;
    private RelativeLayout mRlOperation;
    private RelativeLayout mRlCommentList;
    private TextView mTvCommentsTotal;
    private IconView mIconCommentList;
    private IconView mIconFavorite;
    private IconView mIconShare;

    private String mModelName;
    private int mContentId;
    private int mCatId;
    private NewsContentBean mNewsContent;
    private boolean isFavorite = false;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    private String strEditContent = "";

    private UMImage mUmImage;

    public CommentBarView(Context context)
    {
        super(context, null);
        mContext = context;
        // Both constructors cast the context to Activity, so this view must be inflated or built
        // with an Activity context, or a ClassCastException is thrown.
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        initView();
        initClickListeners();
    }

    public CommentBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mApplication = (RTApplication) ((Activity) mContext).getApplication();
        initView();
        initClickListeners();
    }

    private void initView()
    {
        // Passing this as the root attaches the inflated children to the bar itself, so the
        // findViewById calls below resolve; initView must run before initClickListeners because
        // the listeners are set on these fields.
        LayoutInflater.from(mContext).inflate(R.layout.view_comment_bar, this);

        mLlCommentBar = (LinearLayout) findViewById(R.id.llCommentBar);
        mViewSplit = findViewById(R.id.viewSplit);
        mLlComment = (LinearLayout) findViewById(R.id.llComment);
        mIconEdit = (IconView) findViewById(R.id.iconEdit);
        mEdtComment = (EditText) findViewById(R.id.edtComment);
        mTvPublish = (TextView) findViewById(R.id.tvPublish);
        mRlOperation = (RelativeLayout) findViewById(R.id.rlOperation);
        mRlCommentList = (RelativeLayout) findViewById(R.id.rlCommentList);
        mTvCommentsTotal = (TextView) findViewById(R.id.tvCommentsTotal);
        mIconCommentList = (IconView) findViewById(R.id.iconCommentList);
        mIconFavorite = (IconView) findViewById(R.id.iconFavorite);
        mIconShare = (IconView) findViewById(R.id.iconShare);
    }

    private void initClickListeners()
    {
        mRlCommentList.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The comment list is looked up by the article's commentId, so it cannot open
                // until setNewsContent has given a non-null article.
                if (mNewsContent == null)
                {
                    CommonFuncUtil.getToast(mContext, "未获取到文章信息，请稍后再试");
                    return;
                }
                Bundle args = new Bundle();
                args.putString("commentId", mNewsContent.getCommentId());
                CommonFuncUtil.goNextActivityWithArgs((Activity) mContext, CommentListActivity.class, args, false);
            }
        });

        mIconFavorite.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mNewsContent == null)
                {
                    CommonFuncUtil.getToast(mContext, "未获取到文章信息，请稍后再试");
                    return;
                }
                if (NetUtils.checkNetworkInfo(mContext))
                {
                    // isFavorite blocks a second request. It is set either by setNewsContent when
                    // favorId is 1 or by a successful favorite reply; a guest is sent as user ID
                    // -9.
                    if (isFavorite)
                        CommonFuncUtil.getToast(mContext, "您已收藏过，请勿重复收藏");
                    else
                        submitFavorite(mApplication.isLogin() ? mApplication.getUserID() : -9, mNewsContent.getTitle(), mNewsContent.getUrl());
                }
                else
                {
                    CommonFuncUtil.getToast(mContext, "当前无网络，无法收藏");
                }
            }
        });

        mIconShare.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                share();
            }
        });

        // init click
        mEdtComment.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Tapping the field puts a logged-in user into the editing state: the edit icon
                // and operation block are hidden, the publish button is shown and the soft
                // keyboard is forced open.
                if (mApplication.isLogin())
                {
                    mIconEdit.setVisibility(View.GONE);
                    mTvPublish.setVisibility(View.VISIBLE);
                    mRlOperation.setVisibility(View.GONE);
                    InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
                else
                {
                    // A guest cannot write, so the keyboard the tap may have raised is closed
                    // again.
                    CommonFuncUtil.getToast(mContext, "您尚未登录");
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
        });

        mTvPublish.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                sendComment();
            }
        });

        mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Send action takes the same path as the publish button; returning
                // true consumes the action, and any other action falls through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    sendComment();
                    return true;
                }
                else
                    return false;
            }
        });
    }

    /** Escapes a value for use inside a quoted JSON string. */
    private static String escapeJson(String value)
    {
        if (value == null)
            return null;
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in double quotes; the substring removes those outer quotes. For example, a"b becomes
        // "a\"b" and then a\"b. A null input returns null, which String.format prints as the text
        // null.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private void submitComment(String commentId, String userName, int userId, String ipAddress, String title, String content)
    {
        // Keys are left unquoted, and each value sits inside double quotes, userId included, so
        // the ID is sent as a quoted number; every string value is escaped first so that quotes in
        // a title or comment cannot end the value early.
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitComment", String.format("{commentId:\"%1$s\", " + "userName:\"%2$s\"," + "userId:\"%3$d\"," + " ipAddress:\"%4$s\", " + "title:\"%5$s\"," + "content:\"%6$s\"}", escapeJson(commentId), escapeJson(userName), userId, escapeJson(ipAddress), escapeJson(title), escapeJson(content)), mHandler, WHAT_SUBMIT_COMMENT);
    }

    private void submitFavorite(int userId, String title, String url)
    {
        // Same format as the comment request: a user ID in quotes plus the escaped title and url,
        // answered under WHAT_SUBMIT_FAVORITE.
        GlobalSet.getNomalWcfData("ContentBusiness", "SubmitFavorite", String.format("{userId:\"%1$d\", " + "title:\"%2$s\"," + " url:\"%3$s\"}", userId, escapeJson(title), escapeJson(url)), mHandler, WHAT_SUBMIT_FAVORITE);
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case WHAT_SUBMIT_COMMENT:
                    // The request helper puts its reply in the message bundle under "wcf_result";
                    // the literal "error" marks a server failure, and any other value is parsed as
                    // JSON.
                    String str = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", str);
                    if (str.equals("error"))
                    {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(mContext, GlobalSet.NetError);
                    }
                    else
                        try
                        {
                            JSONObject obj = new JSONObject(str);
                            // A reply counts as handled only when Status is 0; UserData then says
                            // whether the comment was stored. Any other Status shows the network
                            // error text, and a JSONException is only printed, with no toast.
                            if (obj.getInt("Status") == 0)
                            {
                                if (obj.getBoolean("UserData"))
                                {
                                    CommonFuncUtil.getToast(mContext, "评论成功");
                                    mEdtComment.setText("");
                                }
                                else
                                    CommonFuncUtil.getToast(mContext, "评论提交失败，请稍后再试");
                                // After any Status 0 reply, whether or not the comment was stored,
                                // the bar returns to its publish layout and the keyboard is
                                // closed.
                                setOperateBlockVisibility(false);
                                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CommentBarView.this.getWindowToken(), 0);
                            }
                            else
                            {
                                CommonFuncUtil.getToast(mContext, GlobalSet.NetError);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    break;

                case WHAT_SUBMIT_FAVORITE:
                    String str2 = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", str2);
                    if (str2.equals("error"))
                    {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(mContext, GlobalSet.NetError);
                    }
                    else
                        try
                        {
                            JSONObject obj = new JSONObject(str2);
                            if (obj.getInt("Status") == 0)
                            {
                                if (obj.getBoolean("UserData"))
                                {
                                    // Marks the article as favorited so further taps show the
                                    // duplicate message, and switches the icon to the filled glyph
                                    // in the main red colour.
                                    isFavorite = true;
                                    CommonFuncUtil.getToast(mContext, "收藏成功");
                                    mIconFavorite.setText(getResources().getString(R.string.icon_comment_bar_favorite_true));
                                    mIconFavorite.setTextColor(getResources().getColor(R.color.app_main_red));
                                }
                                else
                                    CommonFuncUtil.getToast(mContext, "收藏失败，请稍后再试");
                            }
                            else
                            {
                                CommonFuncUtil.getToast(mContext, GlobalSet.NetError);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    break;

                // IO exception while requesting
                case 101:
                    // Code 101 reports an IO failure during the request; it gets the same network
                    // error toast as a server error.
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(mContext, GlobalSet.NetError);
                    break;
            }
        }
    };

    /**
     * The checks run in order: article loaded, user logged in, text not empty, network available.
     * Only when all four pass is a request sent. For example, input of three spaces trims to ""
     * and stops at the empty-content toast.
     */
    private void sendComment()
    {
        if (mNewsContent == null)
        {
            CommonFuncUtil.getToast(mContext, "未获取到文章信息，请稍后再试");
            return;
        }

        if (!mApplication.isLogin())
        {
            CommonFuncUtil.getToast(mContext, "您尚未登录");
            return;
        }

        String str = mEdtComment.getText().toString().trim();
        if (str == null || str.equals(""))
        {
            CommonFuncUtil.getToast(mContext, "评论内容不能为空");
            return;
        }

        if (NetUtils.checkNetworkInfo(mContext))
        {
            // Login was already checked above, so the real user ID is passed here; the device IP
            // address and article title are sent along with the trimmed text.
            submitComment(mNewsContent.getCommentId(), mApplication.getUserName(), mApplication.isLogin() ? mApplication.getUserID() : -9, CommonFuncUtil.getIPAddress(mContext), mNewsContent.getTitle(), str);
        }
        else
        {
            CommonFuncUtil.getToast(mContext, "当前无网络，无法评论");
        }
    }

    /**
     * @param isComment true 可评论状态 false 可点击状态
     */
    public void setOperateBlockVisibility(boolean isComment)
    {
        // With true, the current text is saved to strEditContent, the field is cleared and the
        // edit icon and operation block are shown. With false, the saved text is put back and the
        // publish button is shown instead.
        if (isComment)
        {
            strEditContent = mEdtComment.getText().toString();
            mIconEdit.setVisibility(View.VISIBLE);
            mRlOperation.setVisibility(View.VISIBLE);
            mTvPublish.setVisibility(View.GONE);
            mEdtComment.setText("");
        }
        else
        {
            mEdtComment.setText(strEditContent);
            // Putting the cursor at the length of the restored text places it after the last
            // character; strEditContent starts as "", so a first call sets it to position 0.
            mEdtComment.setSelection(strEditContent.length());
            mIconEdit.setVisibility(View.GONE);
            mRlOperation.setVisibility(View.GONE);
            mTvPublish.setVisibility(View.VISIBLE);
        }
    }

    public void setCommentBarBg(int resourceId)
    {
        // resourceId is read as a colour resource, not a drawable; setting any background also
        // hides the split line.
        mLlCommentBar.setBackgroundColor(mContext.getResources().getColor(resourceId));
        mViewSplit.setVisibility(View.GONE);
    }

    public void setNewsContent(NewsContentBean newsContent, String modelName, int contentId, int catId)
    {
        // The IDs are stored even when the article is null, because the share URLs are built from
        // mCatId and mContentId.
        mNewsContent = newsContent;
        mModelName = modelName;
        mContentId = contentId;
        mCatId = catId;
        if (mNewsContent == null)
            return;

        mTvCommentsTotal.setText(mNewsContent.getTotal() + "");
        mTvCommentsTotal.setVisibility(View.VISIBLE);

        // Only a favorId of 1 marks the article as favorited; other values leave isFavorite and
        // the icon as they already were, so they are not reset.
        int favor = mNewsContent.getFavorId();
        if (1 == favor)
        {
            isFavorite = true;
            mIconFavorite.setText(getResources().getString(R.string.icon_comment_bar_favorite_true));
            mIconFavorite.setTextColor(getResources().getColor(R.color.app_main_red));
        }
    }

    public void initUmengShare()
    {
        if (mNewsContent == null)
        {
            CommonFuncUtil.getToast(mContext, "未获取到文章信息，请稍后再试");
            return;
        }
        mShareListener = new CustomShareListener();

        // Falls back to the bundled ic_default image when the article thumbnail is null or empty.
        final UMImage image = mNewsContent.getThumb() == null || mNewsContent.getThumb().equals("") ? new UMImage(mContext, BitmapFactory.decodeResource(getResources(), R.drawable.ic_default)) : new UMImage(mContext, mNewsContent.getThumb());// 分享封面，如果数据不存在，使用本地图片
        // The shared link is GlobalSet.WAP_SHARE followed by the query; with catid 3 and id 42 it
        // ends in catid=3&id=42.
        final UMWeb web = new UMWeb(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        web.setTitle(mNewsContent.getTitle());
        web.setThumb(image);
        web.setDescription(mNewsContent.getTitle());

        // menu
        mShareAction = new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener()
        {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
            {
                // A null platform means a custom board button was pressed; only the
                // umeng_sharebutton_custom keyword gets a toast.
                if (share_media == null)
                {
                    if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom"))
                    {
                        CommonFuncUtil.getToast(mContext, "add button success");
                    }
                }
                else
                {
                    // Each platform choice starts a new ShareAction carrying the prepared web
                    // page, and its result is reported to CustomShareListener.
                    new ShareAction((Activity) mContext).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                }
            }
        });
        mShareAction.open();
    }

    /** 分享结果回调 */
    private class CustomShareListener implements UMShareListener
    {
        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media)
        {
            // WEIXIN_FAVORITE is reported as a favorite, not a share; every other platform outside
            // the excluded list below gets a success toast.
            if (share_media.name().equals("WEIXIN_FAVORITE"))
            {
                CommonFuncUtil.getToast(mContext, share_media + " 收藏成功啦");
            }
            else
            {
                if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS && share_media != SHARE_MEDIA.EMAIL && share_media != SHARE_MEDIA.FLICKR && share_media != SHARE_MEDIA.FOURSQUARE && share_media != SHARE_MEDIA.TUMBLR && share_media != SHARE_MEDIA.POCKET && share_media != SHARE_MEDIA.PINTEREST && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE)
                {
                    CommonFuncUtil.getToast(mContext, share_media + " 分享成功啦");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable)
        {
            // Errors use the same exclusion list as success, so those platforms show no failure
            // toast; the throwable's message is logged only when one is present.
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS && share_media != SHARE_MEDIA.EMAIL && share_media != SHARE_MEDIA.FLICKR && share_media != SHARE_MEDIA.FOURSQUARE && share_media != SHARE_MEDIA.TUMBLR && share_media != SHARE_MEDIA.POCKET && share_media != SHARE_MEDIA.PINTEREST && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE)
            {
                CommonFuncUtil.getToast(mContext, share_media + " 分享失败啦");
                if (throwable != null)
                {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media)
        {
            // A cancellation toasts for every platform, with no exclusions.
            CommonFuncUtil.getToast(mContext, share_media + "分享取消了");
        }
    }

    /**
     * The share icon calls this method, which uses OnekeyShare rather than the share board built
     * in initUmengShare. The title link and the share link are the same WAP_SHARE URL. Unlike
     * initUmengShare, the thumbnail is passed as it is, with no local fallback image.
     */
    public void share()
    {
        if (mNewsContent == null)
        {
            CommonFuncUtil.getToast(mContext, "未获取到文章信息，请稍后再试");
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(mNewsContent.getTitle());
        // 标题的网络链接
        oks.setTitleUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        // 分享文本
        oks.setText(mNewsContent.getContent());
        // 图片的网络路径
        oks.setImageUrl(mNewsContent.getThumb());
        // 分享链接
        oks.setUrl(GlobalSet.WAP_SHARE + "catid=" + mCatId + "&id=" + mContentId);
        // 启动分享GUI
        oks.show(mContext);
    }
}
