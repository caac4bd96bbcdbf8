/*
 * Shows a paged list of one category's items in a ListView, ten per page, with a footer button
 * that loads the next page and pull-to-refresh that reloads the first. Page-1 replies arrive under
 * WHAT_CATEGORY_NEWS and are appended to news before a new VideoAdapter is set; next-page replies
 * arrive under WHAT_MORE, are appended to the same list, and the existing adapter is notified.
 * mCurPage holds the last page requested: the button raises it before sending, and
 * restoreMoreButton lowers it when that request fails. The footer stays attached only while the
 * latest page came back full.
 */
package com.example.rtmedia.fragment.videofragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.VideoAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.TabBean;
import com.example.rtmedia.beam.PictureUrlBean;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoItemFragment extends Fragment {
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_MORE = 2;
    private String mUserDataTemp = null;
    private int mCatID;
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;
    private View view;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh_video)
    RefreshLayout refreshVideo;
    /**
     * Last page requested; a refresh sets it back to 1, a load-more press raises it before
     * sending, and a failed load-more lowers it again.
     */
    private int mCurPage = 1;
    private View mVFooter;
    private Button mBtnMoreData;
    private boolean isLoadMore = false;
    /**
     * Every item shown, page after page; the adapter is built over this list, so later appends
     * appear after notifyDataSetChanged.
     */
    private ArrayList<XNewsBean> news = new ArrayList<>();
    /**
     * Items from the latest reply only; its size decides whether the footer stays attached.
     */
    private ArrayList<XNewsBean> newsMore;
    private VideoAdapter adapter;

    /**
     * Stores the tab item and the category id; onCreate reads only catID back, so the four
     * category strings come out null.
     */
    public static VideoItemFragment newInstance(TabBean item,int mCatID) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("catID", mCatID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mCatID = args.getInt("catID");
            mCatBroName = args.getString("catBroName");
            mCatCnName = args.getString("catCnName");
            mCatType = args.getString("catType");
            mCatParentName = args.getString("catParentName");
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once per instance; on later calls the cached view is detached from
        // its old parent so it can be attached to the new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.fragment_video_item, container, false);
            ButterKnife.bind(this,view);
            // The footer is inflated without a parent and kept for the life of the fragment;
            // addView attaches it at most once.
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            mBtnMoreData.setOnClickListener(v -> {
                // Disabling the button stops further presses from requesting pages until a full
                // page arrives, or the request fails, and re-enables it.
                isLoadMore = true;
                // The page number is raised before the request so it names the page being fetched;
                // after page 1, the first press asks for page 2.
                mCurPage++;
                getContentListByChildCateId(mCatID,mCurPage,10,WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            });
            // First load: page 1 with 10 items per page, answered under WHAT_CATEGORY_NEWS.
            getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
            refreshVideo.setOnRefreshListener(()->{
                // Posted so the reload runs after the refresh callback returns; mCurPage is reset
                // to match the page-1 request.
                refreshVideo.post(()->{
                    getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
                    mCurPage = 1;
                });
            });


        }
        return view;
    }

    private void getContentListByChildCateId(int catID, int pageIndex, int pageCount, final int resultHandle){
        String jsonStr = String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}", catID, pageIndex, pageCount, 364, 256);
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId", jsonStr, mHandler, resultHandle);
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; the list and button updates
     * here rely on that being the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // On a refresh reply, the old items are removed and the adapter is told at once,
                // so the list is empty before the page-1 items are appended.
                if (refreshVideo.isRefreshing()) {
                    refreshVideo.setRefreshing(false);
                    clearData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                String wcf_result = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG",wcf_result);

                if (wcf_result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);

                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(wcf_result);
                        int status = jsonObj.getInt("Status");
                        // Status 0 means success; any other value gets the same toast as a
                        // transport failure.
                        if (status == 0) {
                            String getUserData = jsonObj.getString("UserData");
                            parseContentListByChildCateId(getUserData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == WHAT_MORE) {
                // Each failure path in this branch calls restoreMoreButton, which takes back the
                // page increment and re-enables the button so the same page can be retried.
                String wcf_result2 = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG",wcf_result2);

                if (wcf_result2.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();

                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(wcf_result2);
                        int status = jsonObj.getInt("Status");
                        if (status == 0) {
                            String getUserData = jsonObj.getString("UserData");

                            parseContentListByChildCateIdMore(getUserData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            restoreMoreButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }

            } else if (msg.what == 101 && !mBtnMoreData.isEnabled() && list.getFooterViewsCount() > 0) {
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }
        }

    };

    /**
     * Parses every ContentList entry without filtering by flow_id, appends the entries to news and
     * installs a new adapter. A JSONException drops the whole reply and leaves news as it was,
     * which is empty if the reply ended a refresh.
     */
    private void parseContentListByChildCateId(String data) {
        try {
            newsMore = new ArrayList<XNewsBean>();
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                JSONObject obj = new JSONObject(str);
                XNewsBean bean = new XNewsBean();
                bean.setId(obj.getInt("id"));
                bean.setCatid(obj.getInt("catid"));
                bean.setTitle(obj.getString("title"));
                bean.setZybt(obj.getString("zybt"));
                bean.setDes(obj.getString("des"));
                bean.setTag(obj.getString("tag"));
                bean.setUsername(obj.getString("username"));
                bean.setInputtime(obj.getString("inputtime"));
                bean.setUpdatetime(obj.getString("updatetime"));
                bean.setContent(obj.getString("content"));
                bean.setContentid(obj.getInt("contentid"));
                bean.setPosids(obj.getInt("posids"));
                if (obj.has("thumb")){
                    bean.setThumb(obj.getString("thumb"));
                }
                bean.setTotal(obj.getInt("total"));
                bean.setViews(obj.getInt("views"));
                bean.setModelname(obj.getString("modelname"));
                bean.setTimespan(obj.getString("timespan"));
                bean.setCopyfrom(obj.getString("copyfrom"));
                bean.setVurl(obj.getString("vurl"));
                if (obj.has("pictureurls")) {
                    List<PictureUrlBean> imgs = LoadDataToBeanUtil.loadDataToPictureUrlList(obj.getString("pictureurls"));
                    bean.setPictureurls(imgs);
                }
                bean.setIsDianZan(obj.getBoolean("IsDianZan"));
                bean.setLivestatus(obj.getInt("livestatus"));
                bean.setIslink(obj.getInt("islink"));
                bean.setFlow_id(obj.getInt("flow_id"));
                newsMore.add(bean);
            }

            //声明子视图footer不管加载多少次都只会被加载一次

            if (newsMore.size() == 10) {
                // A full page of 10 means more may follow, so the footer is attached and the
                // button reset; a shorter page removes the footer. For example, 10 items keep the
                // footer shown, while 7 remove it and no further page can be requested.
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);

            } else {
                list.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            // A new adapter over news is set on every page-1 reply, including refreshes; on the
            // first load none exists yet.
            adapter = new VideoAdapter(news,getActivity());
            list.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a following page and appends it to news, then notifies the adapter. It depends on a
     * page-1 parse having run first, because newsMore and adapter are both first assigned there.
     */
    private void parseContentListByChildCateIdMore(String data) {
        try {
            newsMore.clear();
            newsMore = new ArrayList<XNewsBean>();
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                JSONObject obj = new JSONObject(str);
                XNewsBean bean = new XNewsBean();
                bean.setId(obj.getInt("id"));
                bean.setCatid(obj.getInt("catid"));
                bean.setTitle(obj.getString("title"));
                bean.setZybt(obj.getString("zybt"));
                bean.setDes(obj.getString("des"));
                bean.setTag(obj.getString("tag"));
                bean.setUsername(obj.getString("username"));
                bean.setInputtime(obj.getString("inputtime"));
                bean.setUpdatetime(obj.getString("updatetime"));
                bean.setContent(obj.getString("content"));
                bean.setContentid(obj.getInt("contentid"));
                bean.setPosids(obj.getInt("posids"));
                if (obj.has("thumb")){
                    bean.setThumb(obj.getString("thumb"));
                }
                bean.setTotal(obj.getInt("total"));
                bean.setViews(obj.getInt("views"));
                bean.setModelname(obj.getString("modelname"));
                bean.setTimespan(obj.getString("timespan"));
                bean.setCopyfrom(obj.getString("copyfrom"));
                bean.setVurl(obj.getString("vurl"));
                if (obj.has("pictureurls")) {
                    List<PictureUrlBean> imgs = LoadDataToBeanUtil.loadDataToPictureUrlList(obj.getString("pictureurls"));
                    bean.setPictureurls(imgs);
                }
                bean.setIsDianZan(obj.getBoolean("IsDianZan"));
                bean.setLivestatus(obj.getInt("livestatus"));
                bean.setIslink(obj.getInt("islink"));
                bean.setFlow_id(obj.getInt("flow_id"));
                newsMore.add(bean);
            }
            // Same full-page rule as page 1: a short page ends paging by removing the footer.
            if (newsMore.size() == 10) {
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page restores the button and the page counter, so the same page can be
            // requested again.
            restoreMoreButton();
        }
    }

    /**
     * Adds the footer only while the list has none, so repeated full pages do not stack copies; a
     * null footer is ignored.
     */
    public void addView(ListView list, View mVFooter) {
        if (list.getFooterViewsCount()==0&& mVFooter != null) {
            list.addFooterView(mVFooter);
        }
    }

    /**
     * Undoes the increment made by the button press: a press at page 2 requests page 3, and a
     * failure brings mCurPage back to 2 so the next press requests page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }
    /**
     * Empties news on a refresh reply; the handler then notifies the adapter before the new page
     * is appended.
     */
    private void clearData() {
        if (news!=null) {
            news.clear();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentInteractionListener mListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
