/*
 * Shows the signed-in member's favorites list and opens an entry's detail page on tap. onCreate
 * binds the views and starts from an empty list, with the list shown and the empty message hidden.
 * It then requests GetCurMemberFavoriteList through GlobalSet.getNomalWcfData with mHandler and
 * WHAT_FAVORITES. mHandler checks the reply's Status and passes UserData to
 * parseCurMemberFavoriteList, which either swaps in the empty message or calls bindDataToListView
 * to build the adapter and the item click handler. Page start and end are reported to the
 * analytics agent in onResume and onPause.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.AllCommonAdapter;
import com.example.rtmedia.adapter.ViewHolder;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.FavoriteBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.filecache.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyFavoritesActivity extends AppCompatActivity {

    private static final String pageName = "MyFavoritesActivity";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.lvFavorites)
    ListView lvFavorites;
    @BindView(R.id.llEmptyMsg)
    LinearLayout llEmptyMsg;

    private AllCommonAdapter<FavoriteBean> mAdapter;
    private RTApplication mApplication;

    /**
     * The item click handler indexes into this field, so it must remain the list the adapter was
     * built on.
     */
    private List<FavoriteBean> mFavoriteList;
    private DataLoader mDataLoader;

    /**
     * Message code for the favorites reply. It must equal the what value sent with the request, as
     * handleMessage dispatches on it.
     */
    private final int WHAT_FAVORITES = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String strResult = "";
            switch (msg.what) {
                case WHAT_FAVORITES:
                    Bundle data = msg.getData();
                    strResult = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", strResult);
                    // A reply of exactly error marks a server failure. Anything else is parsed as
                    // JSON with Status and UserData fields.
                    if (strResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jo = new JSONObject(strResult);
                            // Status 0 is the only success. Other statuses show the network-error
                            // toast, and JSON errors are only printed.
                            int iStatus = jo.getInt("Status");
                            if (iStatus == 0) {
                                String strData = jo
                                        .getString("UserData");
                                // parse to get the content list
                                parseCurMemberFavoriteList(strData);
                            } else {
                                CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // network IO error
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(MyFavoritesActivity.this, GlobalSet.NetError);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        ButterKnife.bind(this);

        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);

        // Starts as an empty list so the field is non-null before any reply arrives.
        mFavoriteList = new ArrayList<FavoriteBean>();

        // Shows the list and hides the empty message up front; parseCurMemberFavoriteList swaps
        // them when the reply holds no favorites.
        lvFavorites.setVisibility(View.VISIBLE);
        llEmptyMsg.setVisibility(View.GONE);

        // 获取当前会员课件收藏列表
        getCurMemberFavoriteList(mApplication.getUserID());
    }


    /**
     * 获取当前会员课件收藏列表
     */
    //{ "userId": 80 }
    private void getCurMemberFavoriteList(int userId) {
        // For userId 80 this gives {userId:"80"}, with the key unquoted and the id as a quoted
        // string.
        String strJsonData = String.format("{userId:\"%1$d\"}", userId);

        GlobalSet.getNomalWcfData("MemberBusiness",
                "GetCurMemberFavoriteList", strJsonData, mHandler,
                WHAT_FAVORITES);
    }

    /**
     * 解析当前会员课件收藏列表
     */
    private void parseCurMemberFavoriteList(String strUserData) {
        try {
            // The parsed list replaces the field outright. Only JSONException is caught here.
            mFavoriteList = LoadDataToBeanUtil
                    .loadDataToFavoriteList(strUserData);

            // An empty result hides the list and shows the message, returning before any adapter
            // is set.
            if (mFavoriteList.size() == 0) {
                lvFavorites.setVisibility(View.GONE);
                llEmptyMsg.setVisibility(View.VISIBLE);
                return;
            }

            bindDataToListView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定listview
     */
    private void bindDataToListView() {
        // create adapter
        mAdapter = new AllCommonAdapter<FavoriteBean>(MyFavoritesActivity.this,
                mFavoriteList, R.layout.item_lv_favorite) {
            @Override
            public void convert(ViewHolder holder, FavoriteBean item) {
                holder.setText(R.id.tvTitle, item.getTitle());
                holder.setText(R.id.tvTime, item.getTimespan());
            }
        };

        lvFavorites.setAdapter(mAdapter);

        // item click listener
        lvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FavoriteBean favorite = mFavoriteList.get(position);
                // Opens the detail page by model name, category and content id. -9 goes in place
                // of the user id when nobody is logged in.
                CommonFuncUtil.goDetailPages2("",
                        favorite.getModelName(),
                        favorite.getCatName(), favorite.getCatId(),
                        favorite.getContentId(),
                        (mApplication.isLogin() ? mApplication.getUserID() : -9),
                        0, MyFavoritesActivity.this, false);
            }
        });
    }
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 友盟分析
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
