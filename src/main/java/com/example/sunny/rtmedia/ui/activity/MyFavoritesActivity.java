/*
 * Lists the current member's favorites. onCreate prepares the title and an empty list, then asks
 * the MemberBusiness service for the favorites of the current user id, with the reply delivered to
 * mHandler. A reply that is not the error marker and carries Status 0 passes its UserData to
 * parseCurMemberFavoriteList, which shows the empty message or binds the list. Tapping a row opens
 * that item's detail page from the bean at the tapped position. Each resume reapplies the title in
 * Chinese or in Tibetan, the Tibetan text coming from the cached language table and the font from
 * an asset.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.FavoriteBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_favorite_list)
public class MyFavoritesActivity extends BaseActivity {

    /**
     * Source of the user id, login state and language mode; cast in onCreate.
     */
    private RTApplication mApplication;

    private DataLoader mDataLoader;

    // pagename
    private final String mPageName = "MyFavoritesActivity";

    /**
     * what code for the favorites request, checked in mHandler alongside 101 for IO failures.
     */
    private final int WHAT_FAVORITES = 1;

    // 语言
    private Typeface mTfTibetan, mTfChinese;

    /**
     * Tibetan title looked up under the key "收藏列表"; null until a matching cache entry is found.
     */
    private String mStrTibetan1;

    private String mUserDataLanguage;

    // 我的收藏
    @ViewInject(R.id.lvFavorites)
    private ListView mLvFavorites;

    private CommonAdapter<FavoriteBean> mAdapter;

    /**
     * Starts as the empty list from initView and is replaced by each parsed reply; the click
     * listener reads from whatever list this field holds.
     */
    private List<FavoriteBean> mFavoriteList;

    @ViewInject(R.id.titleFavorites)
    private TitleBarViewSecond mTitleFavorites;

    @ViewInject(R.id.llEmptyMsg)
    private LinearLayout mLlEmptyMsg;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FAVORITES:

                    String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);

                    // "error" is the failure marker the request helper puts in the bundle; any
                    // other string is parsed as JSON.
                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(wcf_result);
                            // Status 0 is the only success value; other statuses get the
                            // network-error toast, while a JSON parse failure is only printed.
                            if (jsonObject.getInt("Status") == 0) {
                                String userData = jsonObject.getString("UserData");
                                parseCurMemberFavoriteList(userData);
                            } else
                                CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                    break;
                // IO 异常
                case 101:
                    // IO failure of the request, reported with the same toast as a server error.
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        mApplication = (RTApplication) getApplication();

        mDataLoader = DataLoader.getInstance(this);

        mApplication.setPageName(mPageName);

        initView();

        // Sent after initView so the list field exists and the views are in their default state
        // before any reply can be parsed.
        getCurMemberFavoriteList(mApplication.getUserID());


    }

    private void initView() {

        mTitleFavorites.setTitleBackground(R.color.app_bg_title);
        mTitleFavorites.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleFavorites.setText("我的收藏", R.color.WHITE_H);
        mTitleFavorites.setRightBtnVisibility(View.GONE);


        mFavoriteList = new ArrayList<>();
        mLvFavorites.setVisibility(View.VISIBLE);
        mLlEmptyMsg.setVisibility(View.GONE);
    }

    // 获取我的收藏列表数据
    private void getCurMemberFavoriteList(int userID) {
        // The user id is formatted into a quoted string field: user id 7 becomes {userId:"7"}.
        GlobalSet.getNomalWcfData("MemberBusiness", "GetCurMemberFavoriteList", String.format("{userId:\"%1$d\"}", userID), mHandler, WHAT_FAVORITES);
    }

    private void parseCurMemberFavoriteList(String data) {

        try {
            // The old list is not cleared here; the field simply points at the new list.
            mFavoriteList = LoadDataToBeanUtil.loadDataToFavoriteList(data);

            // With zero favorites the list view is hidden and the empty message shown; otherwise
            // the adapter is built.
            if (mFavoriteList.size() == 0) {
                mLvFavorites.setVisibility(View.GONE);
                mLlEmptyMsg.setVisibility(View.VISIBLE);
            } else {
                bindDataToListView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindDataToListView() {
        mAdapter = new CommonAdapter<FavoriteBean>(this, mFavoriteList, R.layout.item_lv_favorite) {
            @Override
            public void convert(ViewHolder helper, FavoriteBean item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvTime, item.getTimespan());
            }
        };

        mLvFavorites.setAdapter(mAdapter);

        // position indexes mFavoriteList directly, which matches because the adapter was built on
        // that same list and no header views are added here.
        mLvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavoriteBean item = mFavoriteList.get(position);
                // A logged-out user is passed as -9; the category type comes from getCatType.
                CommonFuncUtil.goDetailPages2("", item.getModelName(), item.getCatName(), item.getCatId(),
                        item.getContentId(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                        getCatType(item.getModelName()), MyFavoritesActivity.this, false);
            }
        });
    }

    /**
     * news 0, picture 1, livetv 2, livefm 3, video 4; unknown names also give 0.
     */
    private int getCatType(String modelName) {
        int catType = 0;
        if (modelName.equals("news")) {
            catType = 0;
        } else if (modelName.equals("picture")) {
            catType = 1;
        } else if (modelName.equals("livetv")) {
            catType = 2;

        } else if (modelName.equals("livefm")) {
            catType = 3;

        } else if (modelName.equals("video")) {
            catType = 4;

        }
        return catType;
    }

    private void changeTibetan() {
        mTitleFavorites.setText(mStrTibetan1, R.color.WHITE_H, mTfTibetan);
    }

    private void changeChinese() {
        mTitleFavorites.setText("我的收藏", R.color.WHITE_H, mTfChinese);
    }

    private void changeLanguage() {
        // Only Tibetan mode touches the language cache; Chinese mode restores the fixed title with
        // the default font.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            // load font
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    private void getStrTibetan(String data) {

        try {
            // Walks the whole array, so a later entry with the same key overrides an earlier one;
            // a parse error leaves the previous title text.
            JSONArray languageObject = new JSONArray(data);
            for (int i = 0; i < languageObject.length(); i++) {

                if (languageObject.getJSONObject(i).getString("key").equals("收藏列表")) {
                    mStrTibetan1 = languageObject.getJSONObject(i).getString("value");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // 默认字体
        mTfChinese = mTitleFavorites.getDefaultTypeface();
        // 藏文字体
        mTfTibetan = Typeface.createFromAsset(this.getAssets(), "fonts/himalaya.ttf");

        // The fonts are set just above so changeTibetan and changeChinese have them; because this
        // runs on every resume, the title follows the current language setting.
        changeLanguage();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);    //保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


}
