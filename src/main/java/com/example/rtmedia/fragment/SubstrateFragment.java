/*
 * Shows a paged list of content items fetched from a remote service, with search, QR scanning and
 * a web page reachable from header views. Each request goes through getChildCategoryByRootCateId,
 * and its reply arrives on mHandler tagged with a request code: the first load and pull-to-refresh
 * use CATEGORY, while the footer button uses WHAT_MORE. The handler unwraps the reply and hands
 * its UserData to one of two parsers. Both parsers append items to the shared news list and use
 * the page size to decide whether the footer button stays. mCurPage holds the last page asked for;
 * it is raised before a load-more request and lowered again by restoreMoreButton when that request
 * fails.
 */
package com.example.rtmedia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.activity.SearchActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.adapter.SubstrateAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.IconView;
import com.example.rtmedia.view.RefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubstrateFragment extends Fragment {
    /**
     * Request codes: each is passed with a request as its message code and selects the branch in
     * mHandler that handles the reply.
     */
    private final int CATEGORY = 1;
    private final int CAT_LIST = 2;
    private final int WHAT_MORE = 3;
    /**
     * Items shown by the adapter. Both parsers append to this list, and it is emptied first only
     * when a CATEGORY reply arrives while the refresh spinner is showing.
     */
    private ArrayList<XNewsBean> news = new ArrayList<>();// 返回栏目信息列表
    /**
     * Items parsed from the latest reply, rebuilt by each parse; its size decides whether another
     * page is offered.
     */
    private ArrayList<XNewsBean> newsMore;// 更多
    private int mCurPage = 1;// 当前页码
    private Button mBtnMoreData;// 底下的按钮
    /**
     * Footer holding mBtnMoreData; it stays attached to the list only while the last parsed page
     * came back full.
     */
    private View mVFooter;

    @BindView(R.id.search_text_view)
    TextView searchTextView;
    @BindView(R.id.rlCategoryLayout)
    RelativeLayout rlCategoryLayout;
    @BindView(R.id.btnChangeLanguage)
    IconView sacn;
    @BindView(R.id.llyj)
    RelativeLayout llyj;
    @BindView(R.id.kcbx_rela)
    RelativeLayout kcbxRela;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.zw_title)
    TextView zwTitle;

    private OnFragmentInteractionListener mListener;
    private SubstrateAdapter adapter;
    private boolean isLoadMore = false;//是否加载更多

    public SubstrateFragment() {
    }

    public static SubstrateFragment newInstance(String param1, String param2) {
        SubstrateFragment fragment = new SubstrateFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_substrate, container, false);
        // Fills the @BindView fields through SubstrateFragment_ViewBinding, so every bound view
        // used below is valid only after this call.
        ButterKnife.bind(this, view);

        zwTitle.setText("\"两联一进\" 群众工作融合系统");

        /*列表尾*/
        mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
        // 按钮
        this.mBtnMoreData = mVFooter.findViewById(R.id.btnMoreData);
        this.mBtnMoreData.setOnClickListener(view1 -> {
            //********加载更多*************
            isLoadMore = true;
            // The page is incremented before the request, so after the first load (page 1) the
            // first tap asks for page 2. mCurPage steps back if that request fails.
            getChildCategoryByRootCateId("CatLive", ++mCurPage, 10, WHAT_MORE);
            // The button stays disabled until a parse of a full 10-item page or a failed request
            // re-enables it. A shorter page removes the footer instead.
            mBtnMoreData.setText("正在加载，请稍后...");
            mBtnMoreData.setEnabled(false);
        });
        // First page of ten items; its reply goes through the CATEGORY branch of mHandler.
        getChildCategoryByRootCateId("CatLive", 1, 10, CATEGORY);

        /*下拉刷新*/
        refresh.setOnRefreshListener(() -> {
            // The request runs in a runnable posted to the layout, and mCurPage returns to 1 so
            // that the next load-more asks for page 2 again.
            refresh.post(() -> {
                getChildCategoryByRootCateId("CatLive", 1, 10, CATEGORY);
                mCurPage = 1;
            });
        });

        return view;
    }

    /*获取栏目信息*/
    private void getChildCategoryByRootCateId(String rootCateId, int PageIndex,
                                              int PageCount, int what) {
        // Requested picture size, sent unchanged with every request.
        int with = 160;
        int heigh = 160;
        // The argument is JSON-like object text. For example, page 2 of ten with rootCateId
        // CatLive gives parentCatString:"CatLive", pageIndex:"2", pageCount:"10", picWidth:"160",
        // picHeight:"160". mHandler and the code are passed along, and the handler's switch
        // expects replies under CATEGORY, WHAT_MORE or 101.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetContentListByChildCateIdWithALLChild",
                String.format("{parentCatString:\"%1$s\", pageIndex:\"%2$d\"," +
                                "pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        rootCateId, PageIndex, PageCount, with, heigh),
                mHandler, what);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The reply text is read from the wcf_result key of the message data, where the literal
        // "error" marks a failed call. A reply parsed as JSON must carry Status 0 and a UserData
        // string to reach a parser.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case CATEGORY:
                    // A reply that arrives while the refresh spinner is showing empties the list
                    // before parsing, so the new first page replaces the old items instead of
                    // being appended to them.
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                        clearData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isLoadMore = false;
                    }
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // Any other Status only shows a toast, and JSON errors are only
                            // logged, so the list stays as it was.
                            if (jo.getInt("Status") == 0) {
                                String json_userData = jo.getString("UserData");

                                parseContentListByChildCateId(json_userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Load-more replies skip the refresh handling and go to the parser that notifies
                // the existing adapter instead of creating a new one.
                case WHAT_MORE:
                    String resultte = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", resultte);
                    // A failed load-more restores the button and steps mCurPage back. For example,
                    // if page 3 fails, mCurPage returns to 2 and the next tap requests page 3
                    // again.
                    if (resultte.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        restoreMoreButton();
                    } else {
                        try {
                            JSONObject jo = new JSONObject(resultte);
                            if (jo.getInt("Status") == 0) {
                                String json_userData = jo.getString("UserData");

                                parseContentListByChildCateIdMore(json_userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                                restoreMoreButton();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // What 101 reports an I/O failure. The refresh spinner is stopped and a pending
                // load-more button is restored.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getContext(), GlobalSet.NetError);
                    // A disabled button with the footer attached means a load-more is pending, so
                    // only then is mCurPage stepped back. A failed first load or refresh leaves
                    // the page count alone.
                    if (!mBtnMoreData.isEnabled() && list.getFooterViewsCount() > 0) {
                        restoreMoreButton();
                    }
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*解析数据*/
    private void parseContentListByChildCateId(String json_userData) {
        try {
            // A fresh list is built for each parse. If any required key is missing, the
            // JSONException aborts before news or the footer is touched, so a bad reply adds
            // nothing.
            newsMore = new ArrayList<>();
            JSONObject jo = new JSONObject(json_userData);
            JSONArray jaContentList = jo.getJSONArray("ContentList");
            for (int i = 0; i < jaContentList.length(); i++) {
                // Each element is read as text and parsed again, so every element must itself be a
                // JSON object.
                JSONObject joContentList = new JSONObject(
                        jaContentList.getString(i));
                XNewsBean news = new XNewsBean();

                news.setId(joContentList.getInt("id"));
                news.setCatid(joContentList.getInt("catid"));
                news.setTitle(joContentList.getString("title"));
                news.setZybt(joContentList.getString("zybt"));
                news.setDes(joContentList.getString("des"));
                news.setTag(joContentList.getString("tag"));
                news.setUsername(joContentList.getString("username"));
                news.setInputtime(joContentList.getString("inputtime"));
                news.setUpdatetime(joContentList.getString("updatetime"));
                news.setContent(joContentList.getString("content"));
                news.setContentid(joContentList.getInt("contentid"));
                news.setPosids(joContentList.getInt("posids"));
                // thumb and picturelist are optional; every other key is required, and a missing
                // one throws.
                if (joContentList.has("thumb")) {
                    news.setThumb(joContentList.getString("thumb"));
                }
                news.setTotal(joContentList.getInt("total"));
                news.setViews(joContentList.getInt("views"));
                news.setModelname(joContentList.getString("modelname"));
                news.setTimespan(joContentList.getString("timespan"));
                news.setCopyfrom(joContentList.getString("copyfrom"));
                news.setVurl(joContentList.getString("vurl"));
                if (joContentList.has("picturelist")) {
                    news.setPictureurls(LoadDataToBeanUtil
                            .loadDataToPictureUrlList(joContentList
                                    .getString("picturelist")));
                }
                news.setIsDianZan(joContentList.getBoolean("IsDianZan"));
                news.setLivestatus(joContentList.getInt("livestatus"));
                news.setIslink(joContentList.getInt("islink"));
                news.setFlow_id(joContentList.getInt("flow_id"));
                newsMore.add(news);
            }
            /*此处决定是否加载更多按钮*/
            if (newsMore.size() == 10) {
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }

            news.addAll(newsMore);
            // A new adapter over the same news list is set for each first-page parse.
            // parseContentListByChildCateIdMore relies on this adapter already existing and only
            // notifies it.
            adapter = new SubstrateAdapter(news, getActivity());
            list.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*解析数据*/
    private void parseContentListByChildCateIdMore(String json_userData) {
        try {
            newsMore.clear();
            newsMore = new ArrayList<>();
            JSONObject jo = new JSONObject(json_userData);
            JSONArray jaContentList = jo.getJSONArray("ContentList");
            for (int i = 0; i < jaContentList.length(); i++) {
                JSONObject joContentList = new JSONObject(
                        jaContentList.getString(i));
                XNewsBean news = new XNewsBean();

                news.setId(joContentList.getInt("id"));
                news.setCatid(joContentList.getInt("catid"));
                news.setTitle(joContentList.getString("title"));
                news.setZybt(joContentList.getString("zybt"));
                news.setDes(joContentList.getString("des"));
                news.setTag(joContentList.getString("tag"));
                news.setUsername(joContentList.getString("username"));
                news.setInputtime(joContentList.getString("inputtime"));
                news.setUpdatetime(joContentList.getString("updatetime"));
                news.setContent(joContentList.getString("content"));
                news.setContentid(joContentList.getInt("contentid"));
                news.setPosids(joContentList.getInt("posids"));
                if (joContentList.has("thumb")) {
                    news.setThumb(joContentList.getString("thumb"));
                }
                news.setTotal(joContentList.getInt("total"));
                news.setViews(joContentList.getInt("views"));
                news.setModelname(joContentList.getString("modelname"));
                news.setTimespan(joContentList.getString("timespan"));
                news.setCopyfrom(joContentList.getString("copyfrom"));
                news.setVurl(joContentList.getString("vurl"));
                if (joContentList.has("picturelist")) {
                    news.setPictureurls(LoadDataToBeanUtil
                            .loadDataToPictureUrlList(joContentList
                                    .getString("picturelist")));
                }
                news.setIsDianZan(joContentList.getBoolean("IsDianZan"));
                news.setLivestatus(joContentList.getInt("livestatus"));
                news.setIslink(joContentList.getInt("islink"));
                news.setFlow_id(joContentList.getInt("flow_id"));
                newsMore.add(news);
            }
            /*此处决定是否加载更多按钮*/
            if (newsMore.size() == 10) {
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }

            // New items are appended to the list the adapter already holds, so notifying the
            // adapter is enough to show them.
            news.addAll(newsMore);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * ListView没有FooterView时增加FooterView
     *
     * @param lv
     * @param view
     */
    public void addView(ListView lv, View view) {
        // Checking the footer count keeps repeated full pages from stacking a second copy of the
        // footer.
        if (lv.getFooterViewsCount() == 0) {
            if (view != null) {
                lv.addFooterView(view);
            }
        }
    }

    /**
     * 清空原始数据
     */
    private void clearData() {
        // The list is emptied in place, so the adapter, which holds this same list, sees the
        // change on its next notify.
        if (news != null) {
            news.clear();
        }
    }

    /**
     * Undoes the increment made by the button's click handler and makes the button tappable again.
     * It is called only where a load-more has failed.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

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

    /**
     * Dispatches clicks from the three header views bound by SubstrateFragment_ViewBinding, which
     * debounces them.
     */
    @OnClick({R.id.rlCategoryLayout, R.id.btnChangeLanguage, R.id.llyj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlCategoryLayout: //去搜索界面
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), SearchActivity.class, false);

                break;
            case R.id.btnChangeLanguage: //点击扫一扫
                // The scanner reads its options from the zxingConfig extra, and its result comes
                // back to onActivityResult under REQUEST_CODE_SCAN.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);
                config.setPlayBeep(true);
                config.setShake(true);
                config.setShowAlbum(true);
                config.setShowFlashLight(true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.llyj: //点击两联一进
                // WebviewActivity receives the page title and address through this bundle.
                Bundle bundle = new Bundle();
                bundle.putString("title", "两联一进");
                bundle.putString("website", "http://portal.example");
                CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                break;
        }
    }

    /**
     * Request code that pairs the scan launch with its result in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0x0001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                // Only a hierarchical URI is asked for its a query parameter, because
                // Uri.getQueryParameter throws on opaque URIs such as mailto:x; otherwise null is
                // logged.
                Uri scanned = Uri.parse(content);
                Log.e("tag", "扫描结果为：" + (scanned.isHierarchical() ? scanned.getQueryParameter("a") : null));

            }
        }
    }
}
