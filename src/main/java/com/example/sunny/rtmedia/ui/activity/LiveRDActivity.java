/*
 * Plays a radio live stream. onCreate reads catName, catId, contentId and userId from the extras,
 * sets the title and asks GlobalSet.getNomalWcfData for the GetContent result, which comes back to
 * mHandler as message WHAT_CONTENT. The handler checks the reply and hands UserData to
 * parseContent, which fills a NewsContentBean, shows its title and, when vurl has a value, calls
 * play. Playback pauses in onPause; onDestroy stops it and nulls mVideoView so later callbacks
 * skip the view.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsContentBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 电台直播：extras catName、catId、contentId、userId；
 * 取得内容后显示标题并播放其直播流（vurl）
 */
@ContentView(R.layout.activity_live_rd)
public class LiveRDActivity extends BaseActivity {

    private static final int WHAT_CONTENT = 1;

    @ViewInject(R.id.titleLiveRD)
    private TitleBarViewSecond mTitleLiveRD;
    @ViewInject(R.id.videoView)
    private VideoView mVideoView;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    private RTApplication mApplication;
    private final String mPageName = "LiveRDActivity";

    /**
     * Bound to the main thread's looper because the field is created along with the activity. The
     * result text arrives in the message Bundle under "wcf_result", and a missing value or the
     * value "error" means the request failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONTENT:
                    String result = msg.getData().getString("wcf_result");
                    if (result == null || result.equals("error")) {
                        CommonFuncUtil.getToast(LiveRDActivity.this, GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // Status 0 means the reply carries UserData. Any other status shows the
                        // reply's Message, or the network error text when Message is absent.
                        if (json.getInt("Status") == 0) {
                            parseContent(json.getString("UserData"));
                        } else {
                            CommonFuncUtil.getToast(LiveRDActivity.this, json.optString("Message", GlobalSet.NetError));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, a missing Status or UserData, or a failure inside
                        // parseContent is only printed. The screen then stays without a title or
                        // video, and no toast appears.
                        e.printStackTrace();
                    }
                    break;
                // Message code 101 is logged and shown as a network error.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(LiveRDActivity.this, GlobalSet.NetError);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Without the Vitamio libraries, onCreate stops here: no title bar setup, no request, and
        // mApplication stays null.
        if (!LibsChecker.checkVitamioLibs(this)) {
            return;
        }
        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(mPageName);

        Bundle bundle = getIntent().getExtras();
        mTitleLiveRD.setTitleBackground(R.color.app_bg_title_second);
        mTitleLiveRD.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleLiveRD.setText(bundle.getString("catName"), R.color.WHITE_H);
        mTitleLiveRD.setRightBtnVisibility(View.GONE);

        // Bundle.getInt gives 0 for any id missing from the extras.
        getContent(bundle.getInt("catId"), bundle.getInt("contentId"), bundle.getInt("userId"));
    }

    private void getContent(int catId, int contentId, int userId) {
        // Builds the request parameters as text. For catId 12, contentId 345 and userId 0 it
        // yields {cateId:"12", contentId:"345", userId:"0"}, with the category sent under the key
        // cateId.
        String parms = String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                catId, contentId, userId);
        GlobalSet.getNomalWcfData("ContentBusiness", "GetContent", parms, mHandler, WHAT_CONTENT);
    }

    private void parseContent(String userData) throws JSONException {
        NewsContentBean bean = LoadDataToBeanUtil.loadDataToNewsContentBean(new JSONObject(userData));
        mTvTitle.setText(bean.getTitle());
        String vurl = bean.getVurl();
        // The literal text "null" is rejected along with null and an empty string, and a toast
        // reports that there is no live signal.
        if (vurl == null || vurl.equals("") || vurl.equals("null")) {
            CommonFuncUtil.getToast(this, "暂无直播信号");
            return;
        }
        play(vurl);
    }

    private void play(String path) {
        if (mVideoView == null) {
            return;
        }
        // The listener is set before the path so that playback starts as soon as preparing
        // finishes. The inner null check covers a prepare that completes after onDestroy has
        // cleared the view.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });
        mVideoView.setVideoPath(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
