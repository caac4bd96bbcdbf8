/*
 * Hosts the app's five-tab main screen and keeps one static reference to the live instance so
 * other code can reach it. onCreate first runs processExtraData, which injects views, shows the
 * first tab and starts an update check. It then binds TimerService, which gets this activity back
 * through ConnectionService, and asks for any runtime permissions not yet granted. A tab click
 * goes through fragmentTabClick to doClick, which restyles the tab bar with setTabStyle and swaps
 * fragments by tag in changeFragment. changeTibetan and changeChinese swap the tab labels and
 * their font, and the back key must be pressed twice within two seconds to exit.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.AppVersion;
import com.example.sunny.rtmedia.service.TimerService;
import com.example.sunny.rtmedia.ui.fragment.DepartmentFragment;
import com.example.sunny.rtmedia.ui.fragment.GovernmentFragment;
import com.example.sunny.rtmedia.ui.fragment.HeaderlineFragment;
import com.example.sunny.rtmedia.ui.fragment.NewCommunityFragment;
import com.example.sunny.rtmedia.ui.fragment.NewLiveFragment;
import com.example.sunny.rtmedia.ui.fragment.VideoFragment;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.UpdateVersion;
import com.example.sunny.rtmedia.widget.IconView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements Handler.Callback{
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static MainActivity      instance;

    /**
     * Each of these strings is both a FragmentManager tag and a value stored in mLastTab.
     */
    public static final String TAB_1 = "tab_1";
    public static final String TAB_2 = "tab_2";
    public static final String TAB_3 = "tab_3";
    public static final String TAB_4 = "tab_4";
    public static final String TAB_5 = "tab_5";
    private final String mPageName="MainActivity";
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * lands far outside the 2000 ms window and only shows the toast.
     */
    private long mExitTime = 0;
    /**
     * Tag of the fragment now shown; it starts empty so the first changeFragment call never hits
     * the early return.
     */
    private String CF_TAG = "";
    private String mLastTab = TAB_1;

    /**
     * Tab fragments are created lazily in doClick; the fourth tab is held in mFrag6.
     */
    private HeaderlineFragment mFrag1;
    private NewLiveFragment mFrag2;
    private VideoFragment mFrag3;
    private GovernmentFragment mFrag4;
    private NewCommunityFragment mFrag5;
    private DepartmentFragment mFrag6;

    @ViewInject(R.id.fl1)
    private LinearLayout mFl1;
    @ViewInject(R.id.fl2)
    private LinearLayout mFl2;
    @ViewInject(R.id.fl3)
    private LinearLayout mFl3;
    @ViewInject(R.id.fl4)
    private LinearLayout mFl4;
    @ViewInject(R.id.fl5)
    private LinearLayout mFl5;

    @ViewInject(R.id.icon1)
    private IconView mIcon1;
    @ViewInject(R.id.icon2)
    private IconView mIcon2;
    @ViewInject(R.id.icon3)
    private IconView mIcon3;
    @ViewInject(R.id.icon4)
    private IconView mIcon4;
    @ViewInject(R.id.icon5)
    private IconView mIcon5;

    @ViewInject(R.id.tv1)
    private TextView mTv1;
    @ViewInject(R.id.tv2)
    private TextView mTv2;
    @ViewInject(R.id.tv3)
    private TextView mTv3;
    @ViewInject(R.id.tv4)
    private TextView mTv4;
    @ViewInject(R.id.tv5)
    private TextView mTv5;

    /**
     * Cast from getApplication() in onCreate; openPage reads the user id from it.
     */
    private RTApplication mApplication;
    /**
     * Captured in initView before any Tibetan font is applied, so changeChinese can restore the
     * original look.
     */
    private Typeface mTypeFaceDefault;

    private UpdateVersion mUpdateVersion;
    /**
     * Built by initcallback and passed to the UpdateVersion constructor, so it must exist before
     * that constructor runs.
     */
    private UpdateVersion.DownCallBack mDownCallBack;

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag set true in onResume and false in onPause; it describes whichever instance was
     * resumed last.
     */
    public static boolean isForeground = false;

    private ConnectionService connectionService;

    public static MainActivity getInstance(){
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 is handled, and obj must be a String or the cast throws; returning false
        // lets the Handler's own handleMessage run as well.
        if(msg.what == 1){
            System.out.println("回调信息\n"+(String)msg.obj);
        }
        return false;
    }

    private String[] permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Handler handler;

    private final int WRITE_PERMISSION_REQ_CODE = 100;

    /**
     *  申请权限
     */
    private boolean checkPublishPermission(){
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Every missing permission goes into one request; for example, if only camera and
            // microphone are missing, a two-element array is sent and false is returned. The
            // answer arrives asynchronously.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other setup so code run during processExtraData or by the service can
        // already find this instance.
        instance = this;

        processExtraData();
        mApplication = (RTApplication) getApplication();
        connectionService = new ConnectionService();
        // BIND_AUTO_CREATE starts TimerService if needed; onServiceConnected is called later, not
        // during this call.
        bindService(new Intent(this, TimerService.class), connectionService, BIND_AUTO_CREATE);

        // Tied to the main looper, with this activity as its callback, so handleMessage runs on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        checkPublishPermission();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the intent returned by getIntent(); the tabs and fragments are left as
        // they are.
        setIntent(intent);
    }

    //点击状态栏跳转
    public void openPage(HashMap<String, String> map)
    {
        Log.e("TAG", "点击通知跳转"+map.toString());
        // modelname selects the int passed as the type argument: news gives 0, picture 1 and video
        // 4, and any other value opens nothing. The map must contain modelname, since equals is
        // called on it directly. A user id of 0 is sent as -9.
        if (map.get("modelname").equals("news"))
        {
            CommonFuncUtil.goDetailPages3("", map.get("modelname"), "", map.get("catid"), map.get("contentid"), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), 0, this, false);

        } else if (map.get("modelname").equals("picture"))
        {
            CommonFuncUtil.goDetailPages3("", map.get("modelname"), "", map.get("catid"), map.get("contentid"), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), 1, this, false);

        } else if (map.get("modelname").equals("video"))
        {
            CommonFuncUtil.goDetailPages3("", map.get("modelname"), "", map.get("catid"), map.get("contentid"), mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(), 4, this, false);
        }
    }

    private TimerService timerService;

    /**
     * xUtils routes clicks on the five tab containers here; each container id maps to a position
     * from 0 to 4.
     */
    @OnClick({R.id.fl1,R.id.fl2,R.id.fl3,R.id.fl4,R.id.fl5})
    public void fragmentTabClick(final View v){
        switch (v.getId()) {
            case R.id.fl1:
                doClick(0, v);

                break;
            case R.id.fl2:
                doClick(1, v);

                break;
            case R.id.fl3:
                doClick(2, v);

                break;
            case R.id.fl4:
                doClick(3, v);

                break;
            case R.id.fl5:
                doClick(4, v);

                break;
            default:
                break;
        }

    }

    public void doClick(int position, View v){
        // Any position outside 0 to 4 does nothing. The new fragment instance is used only when
        // its tag is not yet in the FragmentManager; otherwise changeFragment shows the existing
        // one.
        switch (position) {
            case 0:
                mLastTab = TAB_1;

                setTabStyle(mIcon1, mTv1, 1);
                if (mFrag1 == null) {
                    mFrag1 = new HeaderlineFragment();
                }

                changeFragment(mFrag1, TAB_1);

                break;
            case 1:
                mLastTab = TAB_2;

                setTabStyle(mIcon2, mTv2, 2);
                if (mFrag2 == null) {
                    mFrag2 = new NewLiveFragment();
                }

                changeFragment(mFrag2, TAB_2);

                break;
            case 2:
                mLastTab = TAB_3;

                setTabStyle(mIcon3, mTv3, 3);
                if (mFrag3 == null) {
                    mFrag3 = new VideoFragment();
                }

                changeFragment(mFrag3, TAB_3);

                break;
            case 3:
                mLastTab = TAB_4;

                setTabStyle(mIcon4, mTv4, 4);
                if (mFrag6 == null) {
                    mFrag6 = new DepartmentFragment();
                }

                // Tab four shows DepartmentFragment, cached in mFrag6, under the tag TAB_4.
                changeFragment(mFrag6, TAB_4);

                break;
            case 4:
                mLastTab = TAB_5;

                setTabStyle(mIcon5, mTv5, 5);
               if(mFrag5 ==null){
                  mFrag5 = new NewCommunityFragment();
              }
                changeFragment(mFrag5, TAB_5);

                break;
        }

    }

    /**
     * Passes this activity to TimerService once the bind completes; a disconnect leaves
     * timerService set.
     */
    class ConnectionService implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be TimerService.MyBuild or this cast throws ClassCastException.
            timerService = ((TimerService.MyBuild) service).getTimerService();
            timerService.setMainActivity(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private void processExtraData() {
        // Must run first, because initView and setTabStyle use the injected icon and text views.
        ViewUtils.inject(this);
        initView();
        AppVersion appVersion = CommonFuncUtil.getVersion(this);
        // Must come before the UpdateVersion constructor, which receives mDownCallBack; called
        // later, it would pass null.
        initcallback();
        mUpdateVersion = new UpdateVersion(this, appVersion.getVersionCode(), mDownCallBack);
        String url = getResources().getString(R.string.update_url);
        // The update URL comes from string resources; results come back through mDownCallBack.
        mUpdateVersion.checkVersion(url);

    }

    protected void initcallback() {
        mDownCallBack = new UpdateVersion.DownCallBack() {

            @Override
            public void onDownCallBack(int what, Object obj) {
                // Only code 1 starts the APK download; any other code is ignored.
                switch (what) {
                    case 1:
                        mUpdateVersion.downLoadApk2();
                        break;
                    default:
                        break;
                }

            }
        };
    }



    private void initView() {

        // Sets CF_TAG to TAB_1, so a later click on tab one returns early in changeFragment and
        // mFrag1 is not created at that point.
        changeFragment(new HeaderlineFragment(), TAB_1);
        mLastTab = TAB_1;
        setTabStyle(mIcon1, mTv1, 1);
        // Read after setTabStyle has run but before any font change, so this is the layout's own
        // typeface.
        mTypeFaceDefault = mTv1.getTypeface();

    }
    public void changeTibetan(Activity activity, String language){
        // The Tibetan labels are built only once. If the cached list is empty, they are parsed
        // from language, a JSON array of objects with key and value.
        List<String> names = GlobalSet.getGuideTibetanList();
        if(names.size() <=0) {
            try {
                JSONArray jyon = new JSONArray(language);
                for (int i = 0; i < jyon.length(); i++) {
                    for (int j = 0; j < GlobalSet.getGuideChineseList().size(); j++) {
                        // Each JSON entry whose key equals a Chinese guide name adds its value, so
                        // the labels follow the JSON order. For example, [{"key":"X","value":"Y"}]
                        // with X in the Chinese list adds "Y".
                        if (jyon.getJSONObject(i).getString("key").equals(GlobalSet.getGuideChineseList().get(j))) {
                            names.add(jyon.getJSONObject(i).getString("value"));
                        }
                    }
                }
                // The list is stored back only when parsing finishes without a JSONException.
                GlobalSet.setGuideTibetanList(names);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The font is loaded from assets on every call, even when no labels are applied.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/himalaya.ttf");
        // Indexes 0 to 4 are read, so a non-empty list needs at least five names or get throws
        // IndexOutOfBoundsException.
        if(names != null && names.size()>0){
            mTv1.setText(names.get(0));
            mTv1.setTextSize(12);
            mTv2.setText(names.get(1));
            mTv2.setTextSize(12);
            mTv3.setText(names.get(2));
            mTv3.setTextSize(12);
            mTv4.setText(names.get(3));
            mTv4.setTextSize(12);
            mTv5.setText(names.get(4));
            mTv5.setTextSize(12);

            mTv1.setTypeface(typeface);
            mTv2.setTypeface(typeface);
            mTv3.setTypeface(typeface);
            mTv4.setTypeface(typeface);
            mTv5.setTypeface(typeface);
        }

    }
    public void changeChinese(){
        // Restores the fixed Chinese labels at size 10, where the Tibetan labels use size 12.
        mTv1.setText("头条");
        mTv1.setTextSize(10);
        mTv2.setText("直播");
        mTv2.setTextSize(10);
        mTv3.setText("视讯");
        mTv3.setTextSize(10);
        mTv4.setText("政务");
        mTv4.setTextSize(10);
        mTv5.setText("社区");
        mTv5.setTextSize(10);

        mTv1.setTypeface(mTypeFaceDefault);
        mTv2.setTypeface(mTypeFaceDefault);
        mTv3.setTypeface(mTypeFaceDefault);
        mTv4.setTypeface(mTypeFaceDefault);
        mTv5.setTypeface(mTypeFaceDefault);
    }


    private void changeFragment(Fragment fragment, String tag) {
        // Clicking the tab already shown does nothing, so the same fragment is never added twice.
        if (CF_TAG.equals(tag)) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first time a tag is seen, the fragment passed in is added to flMain. After that the
        // fragment already under that tag is shown and the argument is ignored.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.add(R.id.flMain, fragment, tag);
        } else {
            fragmentTransaction.show(fragmentManager.findFragmentByTag(tag));
        }

        if (fragmentManager.findFragmentByTag(CF_TAG) != null) {
            fragmentTransaction.hide(fragmentManager.findFragmentByTag(CF_TAG));
        }
        // Also hides every other tab found by tag, so only the chosen tab stays visible even if
        // the manager holds fragments that CF_TAG does not name.
        for (String t : new String[]{TAB_1, TAB_2, TAB_3, TAB_4, TAB_5}) {
            Fragment f = fragmentManager.findFragmentByTag(t);
            if (f != null && !t.equals(tag)) {
                fragmentTransaction.hide(f);
            }
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but a transaction
        // committed then may not be restored with the saved state.
        fragmentTransaction.commitAllowingStateLoss();
        // Updated only after the commit, so the hide step above still sees the previous tag.
        CF_TAG = tag;

    }

    public void setTabStyle(IconView icon, TextView tv, int position) {
        // All five icons and labels first go back to their normal glyph and secondary color, then
        // the chosen pair is turned red. Callers pass a position matching the icon and text view,
        // and position selects the glyph to swap.
        mIcon1.setText(getResources().getString(R.string.icon_main_nav_top_normal));
        mIcon2.setText(getResources().getString(R.string.icon_main_nav_live_normal));
        mIcon3.setText(getResources().getString(R.string.icon_main_nav_video_normal));
        mIcon4.setText(getResources().getString(R.string.icon_main_nav_gov_normal));
        mIcon5.setText(getResources().getString(R.string.icon_main_nav_convenience_normal));

        mIcon1.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mIcon2.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mIcon3.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mIcon4.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mIcon5.setTextColor(getResources().getColor(R.color.app_text_color_second));

        mTv1.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTv2.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTv3.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTv4.setTextColor(getResources().getColor(R.color.app_text_color_second));
        mTv5.setTextColor(getResources().getColor(R.color.app_text_color_second));

        icon.setTextColor(getResources().getColor(R.color.app_main_red));
        tv.setTextColor(getResources().getColor(R.color.app_main_red));

        switch (position) {
            case 1:
                mIcon1.setText(getResources().getString(R.string.icon_main_nav_top_selected));

                break;
            case 2:
                mIcon2.setText(getResources().getString(R.string.icon_main_nav_live_selected));

                break;
            case 3:
                mIcon3.setText(getResources().getString(R.string.icon_main_nav_video_selected));

                break;
            case 4:
                mIcon4.setText(getResources().getString(R.string.icon_main_nav_gov_selected));

                break;
            case 5:
                mIcon5.setText(getResources().getString(R.string.icon_main_nav_convenience_selected));

                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms followed by one at 11500 ms gives 1500 < 2000, so
            // the activity finishes and the process exits. A slower second press just restarts the
            // window.
            if ((System.currentTimeMillis() - mExitTime) < 2000) {
                finish();
                System.exit(0);
            }

            mExitTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
        }

        // Returns false for every key; the back key is not passed to super here.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        // Set before super.onResume so the flag is already true while the resume runs.
        isForeground = true;
        super.onResume();
        // Umeng analytics needs onResume and onPause in pairs to count the session of this screen.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();

        MobclickAgent.onPause(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException if no binding is registered; that
        // exception is caught and discarded here.
        try { unbindService(connectionService); } catch (Exception e) { }
        // Cleared only if it still points at this object, so a newer instance created first keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
