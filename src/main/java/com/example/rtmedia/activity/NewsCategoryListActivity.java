/*
 * Lets the user pick a news category. onCreate asks the ReporterBusiness/GetReporterCategory
 * service for the list, passing mHandler and WHAT_NEWS_CATS so the reply comes back as a message
 * on the main thread. The handler parses the JSON reply. On Status 0 it replaces mCategoryList and
 * calls bindDataToListView, which builds the adapter and the tap listener from that same list. A
 * tap puts the chosen bean under the "category" extra and finishes with the result code. A reply
 * of "error", a non-zero Status or a message with what 101 only shows the network error toast and
 * leaves the list empty.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.AllCommonAdapter;
import com.example.rtmedia.adapter.ViewHolder;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.NewsCategoryBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择稿件分类：列出 GetReporterCategory 的分类，点选后以 PublishActivity.RESULT_CODE_NEWS_CAT
 * 和 Parcelable extra "category" 返回。
 */
public class NewsCategoryListActivity extends AppCompatActivity {
    private static final String mPageName = "NewsCategoryListActivity";

    /**
     * Message code that the service call sends back so handleMessage knows which reply it got. It
     * must match the last argument passed in onCreate.
     */
    private final int WHAT_NEWS_CATS = 1;

    private ListView mLvNewsCategory;
    private List<NewsCategoryBean> mCategoryList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_NEWS_CATS:
                    // The reply text travels in the message bundle under "wcf_result". The literal
                    // "error" marks a failed call and stops before any JSON parsing.
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);
                        break;
                    }
                    try {
                        JSONObject root = new JSONObject(result);
                        if (root.getInt("Status") == 0) {
                            // The list object is replaced, not filled in place. This is consistent
                            // only because bindDataToListView creates the adapter and click
                            // listener afterwards, from this new reference.
                            mCategoryList = LoadDataToBeanUtil.loadDataToNewsCategoryList(root.getString("UserData"));
                            bindDataToListView();
                        } else {
                            CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged. The list stays as it was and no toast
                        // is shown.
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(NewsCategoryListActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_category_list);
        ((RTApplication) getApplication()).setPageName(mPageName);
        mLvNewsCategory = findViewById(R.id.lvNewsCategory);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        GlobalSet.getNomalWcfData("ReporterBusiness", "GetReporterCategory", null, mHandler, WHAT_NEWS_CATS);
    }

    private void bindDataToListView() {
        // A new adapter is built on every bind, so the rows always show exactly the current
        // mCategoryList. Each row only needs the category name.
        mLvNewsCategory.setAdapter(new AllCommonAdapter<NewsCategoryBean>(this, mCategoryList, R.layout.item_news_category) {
            @Override
            public void convert(ViewHolder holder, NewsCategoryBean item) {
                holder.setText(R.id.tvItemCategory, item.getCatName());
            }
        });
        // position indexes mCategoryList directly. This works because the adapter was built on the
        // same list and no header views are added.
        mLvNewsCategory.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("category", mCategoryList.get(position));
            // 返回所选分类
            setResult(PublishActivity.RESULT_CODE_NEWS_CAT, intent);
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics page time
        // covers only the period the page is visible.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
