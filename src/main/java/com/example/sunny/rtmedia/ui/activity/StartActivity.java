/*
 * Shows the splash screen and then opens MainActivity, either when a timer fires or when the enter
 * button is tapped. onCreate sets up Umeng analytics and an xUtils image loader, then branches on
 * network state. Online, it requests the splash image address from the CategoryBusiness service,
 * and handler shows the image when the reply arrives. Offline, it plays the built-in logo, title
 * and button animations and arms a 4 second timer. Both timers post the same mGoMainRunnable on
 * mHandler, so a button tap or onDestroy can cancel the pending jump with a single
 * removeCallbacks.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {
    /**
     * 获取启动时候的图片
     */
    private final static int WHAT_GET_PIC = 257;

    @ViewInject(R.id.ivStartLogo)
    private ImageView mIvStartLogo;
    @ViewInject(R.id.ivStartTitle)
    private ImageView mIvStartTitle;
    @ViewInject(R.id.ivStartBg)
    private ImageView mIvBgStart;
    @ViewInject(R.id.btnEnter)
    private Button mBtnEnter;
    /**
     * Carries only the delayed jump to MainActivity, so cancelling it never touches the service
     * replies queued on handler.
     */
    private Handler mHandler = new Handler();
    private final String mPageName = "StartActivity";
    private RTApplication mApplication;
    /**
     * Both the loading and the failed image are bg_start_main, so a slow or failed download still
     * shows the default background.
     */
    public BitmapUtils mBtimapUtils;//启动页的启动图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        mApplication = (RTApplication) getApplication();

        //启动图使用xutils加载并缓存，设置加载中和加载失败时的默认图片
        mBtimapUtils = new BitmapUtils(this, "", 4*1024*1024,
                20*1024*1024);
        // RGB_565 uses 2 bytes per pixel instead of 4, so a full-screen splash bitmap takes half
        // the memory.
        mBtimapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        mBtimapUtils.configDefaultLoadingImage(R.drawable.bg_start_main);
        mBtimapUtils.configDefaultLoadFailedImage(R.drawable.bg_start_main);
        mApplication.setPageName(mPageName);
        // The branch picks which animations run and how long the timer is: 4000 ms offline, or
        // 3000 ms after a successful reply.
        if (NetUtils.checkNetworkInfo(this)) {
            //有网络就从wcf接口拿到启动图片地址
            GetApploadingPic();
        } else {
            //没有网络就显示静态图片和动画
            initView();
            // Gives the offline animations time to finish, since the title is fully shown only at
            // 2000 ms.
            mHandler.postDelayed(mGoMainRunnable, 4000);
        }
    }

    @OnClick({R.id.btnEnter})
    public void onBtnEnterClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnter:
                CommonFuncUtil.goNextActivityWithNoArgs(StartActivity.this,
                        MainActivity.class, true);
                // Cancels the pending timer, otherwise mGoMainRunnable would open MainActivity a
                // second time after the user already entered.
                mHandler.removeCallbacks(mGoMainRunnable);
                break;
        }
    }
    /**
     * 显示默认的logo、标题和进入按钮动画
     */
    private void initView() {
        mIvStartLogo.setVisibility(View.VISIBLE);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_start_logo);
        logoAnimation.setFillAfter(true);
        mIvStartLogo.setAnimation(logoAnimation);

        mIvStartTitle.setVisibility(View.VISIBLE);
        // The title fades from 0 to 1 opacity over 1000 ms, starting 1000 ms in, so it becomes
        // fully visible at 2000 ms while the logo animation starts at once.
        AlphaAnimation animTitle = new AlphaAnimation(0.0f, 1.0f);
        animTitle.setDuration(1000);
        animTitle.setStartOffset(1000);
        mIvStartTitle.setAnimation(animTitle);

        Animation animBtnEnter = AnimationUtils.loadAnimation(this, R.anim.anim_start_btn_enter);
        // The button starts at 1200 ms, which is 200 ms into the title fade.
        animBtnEnter.setStartOffset(1200);
        mBtnEnter.setAnimation(animBtnEnter);
    }

    /**
     * 拿到启动图后只显示进入按钮的动画
     */
    private void initView2() {
        Animation animBtnEnter = AnimationUtils.loadAnimation(this, R.anim.anim_start_btn_enter);
        // Only a 500 ms delay, because on this path the downloaded background replaces the logo
        // and title animations.
        animBtnEnter.setStartOffset(500);
        mBtnEnter.setAnimation(animBtnEnter);
    }

    private Runnable mGoMainRunnable = new Runnable() {
        @Override
        public void run() {
            CommonFuncUtil.goNextActivityWithNoArgs(StartActivity.this,
                    MainActivity.class, true);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 101://网络错误
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(StartActivity.this, GlobalSet.NetError);
                    break;
                case WHAT_GET_PIC:
                    // The service reply text arrives in the message data under the key
                    // "wcf_result".
                    String strResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_GETPIC", strResult);
                    try {

                        JSONObject sd = new JSONObject(strResult);
                        // Status 0 means success, and UserData then holds the image address that
                        // BitmapUtils downloads, caches and shows in the background view.
                        if (sd.getInt("Status") == 0) {
                            String str = sd.getString("UserData");
                            //大图用xutils请求网络
                            mBtimapUtils.display(mIvBgStart, str);
                            initView2();
                            // The automatic jump is scheduled only on this success path, and not
                            // once the splash is gone. A non-zero Status, a JSONException or
                            // message 101 posts no timer.
                            if (!isDestroyed()) mHandler.postDelayed(mGoMainRunnable, 3000);
                        } else {
                            // Shows the server's Message text as a toast.
                            CommonFuncUtil.getToast(StartActivity.this, sd.getString("Message"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * 获取启动页背景图片地址
     */
    private void GetApploadingPic() {
        // Passes handler and WHAT_GET_PIC so the reply is routed to the WHAT_GET_PIC case of
        // handleMessage.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetApploadingPic", "", handler, WHAT_GET_PIC);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟,页面统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears pending replies and the jump timer before the activity goes away, so neither can
        // touch views or start MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(mGoMainRunnable);
        super.onDestroy();
    }
}
