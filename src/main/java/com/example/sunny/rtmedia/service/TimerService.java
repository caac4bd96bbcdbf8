/*
 * Runs a repeating timer that brings the app back to its home section. Every 30 minutes the
 * runnable reads the current page name from the application. Unless that name contains
 * "HeaderlineFragment", it removes all activities and has the bound MainActivity select tab 0,
 * then schedules itself again. Clients bind to get the service through MyBuild and must call
 * setMainActivity before the first tick fires. onDestroy cancels the pending tick.
 */
package com.example.sunny.rtmedia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.MainActivity;

/**
 * 方案：
 * <p>
 * 在MainActivity中开启时间服务，每30分钟判断一次当前页面
 * 如果当期页面是“首页”，那么就不切换模块，
 * 如果不是首页部分，就切换到首页部分。
 */
public class TimerService extends Service {

    /**
     * 时间定时器的间隔时间
     */
    private final long TIMER_LENGTH = 30 * 60 * 1000;

    private RTApplication mApplication;

    /**
     * The Handler is tied to the looper of the thread that constructs the service, so each tick
     * runs there.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            // A null or empty page name gets the same reset as a non-home page. For example,
            // "NewsFragment" triggers the reset, while "HeaderlineFragment" is left alone.
            String pageName = mApplication.getPageName();

            //获取当前页面的名称，如果当前页面不是首页，就切换到首页。
            if (!TextUtils.isEmpty(pageName)) {
                if (!pageName.contains("HeaderlineFragment")) {

                    //移除所有Activity
                    mApplication.removeALLActivity_();

                    //跳转到首页
                    activity.doClick(0, null);
                }

            } else {

                //移除所有Activity
                mApplication.removeALLActivity_();

                //跳转到首页
                activity.doClick(0, null);
            }


            // Each tick reposts itself, so ticks keep coming 1,800,000 ms (30 × 60 × 1000) apart
            // until removeCallbacks runs.
            handler.postDelayed(this, TIMER_LENGTH);
        }
    };
    private MainActivity activity;

    public TimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return new MyBuild();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = (RTApplication) getApplication();
        // The first tick fires one full interval after creation, not at once.
        handler.postDelayed(runnable, TIMER_LENGTH);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        activity = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    public class MyBuild extends Binder {

        public TimerService getTimerService() {
            return TimerService.this;
        }
    }

    public void setMainActivity(MainActivity act) {
        this.activity = act;
    }
}
