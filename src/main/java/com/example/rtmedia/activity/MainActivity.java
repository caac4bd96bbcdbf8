/*
 * Hosts the app's tabbed screens: a bottom navigation bar switches fragments inside one container,
 * and each fragment is looked up by its tab tag. CF_TAG holds the tag now on screen,
 * changeFragment reads and updates it, and it is saved and restored across recreation. On create
 * the activity also asks for any missing runtime permissions and starts an update check. That
 * check reports back through a callback that starts a download when it gets code 1. Resume and
 * pause report page timing to the analytics agent.
 */
package com.example.rtmedia.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.rtmedia.R;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.AppVersion;
import com.example.rtmedia.fragment.NewSubstrateFragment;
import com.example.rtmedia.fragment.PersonalFragment;
import com.example.rtmedia.fragment.RangTangFragment;
import com.example.rtmedia.fragment.SubstrateFragment;
import com.example.rtmedia.fragment.VideoFragment;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.UpdateVersion;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Tag of the fragment now shown; empty means no tab has been committed yet, and changeFragment
     * uses it both to skip a repeated selection and to find the fragment to hide.
     */
    private String CF_TAG = "";
    /**
     * These instances are added only when the fragment manager has no fragment under their tag;
     * after recreation the manager's restored fragment with that tag is shown instead of the new
     * instance.
     */
    private PersonalFragment personal = new PersonalFragment();
    private RangTangFragment rangtang = new RangTangFragment();
    private SubstrateFragment substrate = new SubstrateFragment();
    private NewSubstrateFragment newSubstrate = new NewSubstrateFragment();
    private VideoFragment video = new VideoFragment();
    private FragmentManager fm;
    private FragmentTransaction ft;
    //记录上一次选择的tab，
    public static final String TAB_1 = "tab_1";
    public static final String TAB_2 = "tab_2";
    public static final String TAB_3 = "tab_3";
    public static final String TAB_4 = "tab_4";
    public static final String TAB_5 = "tab_5";
    private String mLastTab = TAB_1;
    /**
     * Passed with the single permission request so the result callback can tell this request
     * apart.
     */
    private final int WRITE_PERMISSION_REQ_CODE = 100;

    private FrameLayout mFragment;

    private RTApplication mApplication;

    public static final String mPageName = "MainActivity";

    private static final String pageName = "MainActivity";

    private UpdateVersion mUpdateVersion;

    /**
     * Must be built before mUpdateVersion, because the constructor receives it; initcallback runs
     * just ahead of that for this reason.
     */
    private UpdateVersion.DownCallBack mDownCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navView.setItemIconTintList(null);

        mApplication = (RTApplication)getApplication();
        mApplication.setPageName(mPageName);

        // On recreation the fragment manager restores its fragments itself, so only the tag is
        // taken back; for example, after a rotation on tab_3 CF_TAG and mLastTab become "tab_3"
        // and no transaction runs.
        if (savedInstanceState != null) {
            CF_TAG = savedInstanceState.getString("cf_tag", "");
        }
        // Empty on first launch, so the home tab is added here; a restored tag skips this to avoid
        // adding that fragment again.
        if (CF_TAG.isEmpty()) {
            startTab();
        } else {
            mLastTab = CF_TAG;
        }

        // The result is ignored; on API 23+ the request is asynchronous, so the activity carries
        // on with the update check while the dialog is pending.
        checkPublishPermission();

        //版本更新，查看网络服务器版本是否有更新
        AppVersion appVersion = CommonFuncUtil.getVersion(this);
        initcallback();
        mUpdateVersion = new UpdateVersion(this, appVersion.getVersionCode(), mDownCallBack);
        // The check URL comes from a string resource, so it can change without touching this code.
        String mUrl = this.getResources().getString(R.string.update_url);
        mUpdateVersion.checkVersion(mUrl);
    }


    protected void  initcallback(){


        mDownCallBack =  new UpdateVersion.DownCallBack(){

            @Override
            public void onDownCallBack(int code, Object object) {
                // Codes other than 0 and 1 are ignored; mUpdateVersion is assigned in onCreate
                // right after this callback is built, so it is set once the callback can fire.
                switch (code){
                    case 0:// do nothing
                        break;
                    case 1:// download the new version
                        mUpdateVersion.downLoadApk2();
                        break;
                }
            }
        };
    }

    /**
     * Gathers every listed permission not yet granted and asks for all of them in one request.
     * Returns true when nothing is missing or below API 23, where grants come at install. Example:
     * if only CAMERA and RECORD_AUDIO are missing, a two-item array is requested and false is
     * returned.
     */
    private boolean checkPublishPermission()
    {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> mListPermission = new ArrayList<>();
            int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                mListPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            hasWriteContactsPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                mListPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                //拍摄视频权
                mListPermission.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {
                //录音
                mListPermission.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                //获取手机状态
                mListPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            // No request is made when every permission is already granted.
            if (mListPermission.size() != 0) {
                ActivityCompat.requestPermissions(this, mListPermission.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Shows the home fragment under TAB_1; with CF_TAG still empty, nothing is hidden.
     */
    private void startTab()
    {
        changeFragment(rangtang, TAB_1);
        mLastTab = TAB_1;
    }
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true lets the bar mark the item as selected; an unknown id returns false
            // and the selection does not change.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mLastTab = TAB_1;
                    if(rangtang == null){
                        rangtang = new RangTangFragment();
                    }
                    changeFragment(rangtang, TAB_1);
                    return true;
                case R.id.navigation_dashboard:
                    mLastTab = TAB_2;
                    if(newSubstrate == null){
                        newSubstrate = new NewSubstrateFragment();
                    }
                    changeFragment(newSubstrate, TAB_2);
                    return true;
                case R.id.navigation_notifications:
                    mLastTab = TAB_3;
                    if(video == null){
                        video = new VideoFragment();
                    }
                    changeFragment(video, TAB_3);
                    return true;
                case R.id.navigation_personal:
                    mLastTab = TAB_4;
                    if(personal == null){
                        personal = new PersonalFragment();
                    }
                    changeFragment(personal,TAB_4);
                    return true;
            }
            return false;
        }
    };

    /**
     * Adds the fragment on first use of a tag, otherwise shows the one already held by the
     * manager, then hides the previous tag's fragment. Example: on tab_1, choosing tab_2 for the
     * first time adds newSubstrate as tab_2 and hides tab_1; going back shows the existing tab_1
     * and hides tab_2.
     */
    public void changeFragment(Fragment f, String cfTag) {
        if (CF_TAG.equals(cfTag)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag(cfTag) == null) {
            ft.add(R.id.fragment, f, cfTag);
        } else {
            ft.show(fm.findFragmentByTag(cfTag));
        }
        if (fm.findFragmentByTag(CF_TAG) != null) {
            ft.hide(fm.findFragmentByTag(CF_TAG));
        }

        // Lets the switch run even after state has been saved, at the cost that it may not survive
        // recreation; CF_TAG is updated right after, whether or not the commit has run yet.
        ft.commitAllowingStateLoss();
        CF_TAG = cfTag;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore which tab is visible.
        outState.putString("cf_tag", CF_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume so each start has a matching end.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

}
