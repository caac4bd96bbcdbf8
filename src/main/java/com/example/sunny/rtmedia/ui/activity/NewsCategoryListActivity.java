/*
 * Lets the user pick a news category and hands it back to the screen that started this one.
 * onCreate sets up the title, then requests the category list from the ReporterBusiness service
 * with no arguments. mHandler receives the reply, and on Status 0 the UserData string is turned
 * into beans and bound to the list. Tapping a row puts that category into the result intent and
 * finishes the activity.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.NewsCategoryBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻分类
 */
@ContentView(R.layout.activity_news_category_list)
public class NewsCategoryListActivity extends BaseActivity {

    private final String mPageName = "NewsCategoryListActivity";

    /**
     * what code of the category request, matched in mHandler together with 101 for IO errors.
     */
    private final int WHAT_NEWS_CATS = 1;

    @ViewInject(R.id.titleNewsCategoryList)
    private TitleBarViewSecond mTitleNewsCategoryList;

    @ViewInject(R.id.lvNewsCategory)
    private ListView mLvNewsCategory;

    /**
     * Empty until a reply is parsed, then replaced by the loaded list, which the click listener
     * indexes by position.
     */
    private List<NewsCategoryBean> mCategoryList;

    private CommonAdapter<NewsCategoryBean> mAdapter;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_NEWS_CATS:
                    String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);

                    // "error" marks a failed call; any other text must be a JSON object with
                    // Status and UserData, or the JSONException is only printed.
                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(wcf_result);
                            // Any non-zero Status shows the network-error toast and leaves the
                            // list unbound.
                            if (jsonObject.getInt("Status") == 0) {
                                String userdata = jsonObject.getString("UserData");
                                parseReporterCategory(userdata);
                            } else
                                CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                    break;
                // IO 异常
                case 101:
                    // Code 101 means the request hit an IO failure.
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @ViewInject fields, so it must run before initView touches the title bar.
        ViewUtils.inject(this);

        mApplication.setPageName(mPageName);

        initView();
        // Requested after initView so mCategoryList already exists when the reply arrives.
        getReporterCategory();
    }

    private void initView() {

        // 标题
        mTitleNewsCategoryList.setTitleBackground(R.color.WHITE_H);
        mTitleNewsCategoryList.setText("选择分类", R.color.app_text_color_stair);
        mTitleNewsCategoryList.setLeftIcon(R.string.icon_back, R.color.app_bg_title);
        mTitleNewsCategoryList.setRightBtnVisibility(View.GONE);

        mCategoryList = new ArrayList<>();


    }

    private void getReporterCategory() {
        // No parameters are sent; the reply comes back to mHandler with what WHAT_NEWS_CATS.
        GlobalSet.getNomalWcfData("ReporterBusiness", "GetReporterCategory", null, mHandler, WHAT_NEWS_CATS);
    }

    private void parseReporterCategory(String userdata) {
        try {
            // An empty result still binds, giving an empty list; a parse failure leaves the
            // previous list and adapter as they were.
            mCategoryList = LoadDataToBeanUtil.loadDataToNewsCategoryList(userdata);
            bindDataToListView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindDataToListView() {
        mAdapter = new CommonAdapter<NewsCategoryBean>(this, mCategoryList, R.layout.item_lv_news_category) {
            @Override
            public void convert(ViewHolder helper, NewsCategoryBean item) {
                helper.setText(R.id.tvItemCategory, item.getCatName());
            }
        };

        mLvNewsCategory.setAdapter(mAdapter);

        mLvNewsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The bean at the tapped position goes back under the key "category"; the caller
                // reads it with getParcelableExtra("category") in onActivityResult, where
                // resultCode is 513.
                intent.putExtra("category", (Parcelable) mCategoryList.get(position));
                // 返回所选分类
                setResult(513, intent);
                // Finishing right after setResult delivers the choice to the caller and closes the
                // picker.
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);    //保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
