/*
 * Shows one category's content in three grids: every item, the items with dzstype 1, and the items
 * with dzstype 2. The first onCreateView inflates the layout, binds the views and asks the server
 * for the category's whole list in a single request, passing mHandler as the reply target.
 * mHandler runs on the thread that built the fragment, checks the reply's status and hands its
 * UserData JSON to parseContentListByChildCateId. That method rebuilds the three lists and gives
 * each grid a new adapter. Binding must come before the request, since the handler uses
 * refreshAudio.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.BookGridPiceAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.MyGridView;
import com.example.rtmedia.view.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a book-style category page whose content is split across three grids.
 */
public class BookFragment extends Fragment {
    /**
     * These four names are read from the arguments in onCreate, but newInstance stores only catID,
     * so they stay null unless arguments are supplied some other way.
     */
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;

    @BindView(R.id.tuijian)
    MyGridView tuijian;
    @BindView(R.id.wenhua)
    MyGridView wenhua;
    @BindView(R.id.lishi)
    MyGridView lishi;
    @BindView(R.id.refresh_audio)
    RefreshLayout refreshAudio;
    /**
     * Category id taken from the "catID" argument and sent with every content request; it is 0 if
     * there were no arguments.
     */
    private int mCatID;
    /**
     * Every item from the last successful parse, shown in the tuijian grid.
     */
    private ArrayList<XNewsBean> all;
    /**
     * Items whose dzstype is 1, shown in the wenhua grid.
     */
    private ArrayList<XNewsBean> wenhuaItem;
    /**
     * Items whose dzstype is 2, shown in the lishi grid.
     */
    private ArrayList<XNewsBean> lishiItem;

    /**
     * The handler only acts on messages with this code; onCreateView passes the literal 1, which
     * matches it.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private String mUserDataTemp = null;


    private OnFragmentInteractionListener mListener;
    private View view;

    public BookFragment() {
        // Required empty public constructor
    }

    /**
     * catId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise. catName is not stored.
     */
    public static BookFragment newInstance(String catId, String catName) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putInt("catID", Integer.parseInt(catId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null only if the fragment was built without newInstance; the fields then
        // keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatID = bundle.getInt("catID");
            mCatBroName = bundle.getString("catBroName");
            mCatCnName = bundle.getString("catCnName");
            mCatType = bundle.getString("catType");
            mCatParentName = bundle.getString("catParentName");
            Log.d("TAG", "onCreate: " + mCatID + mCatBroName + mCatCnName + mCatType + mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. A view can have only one parent, so
        // it is detached from the old container before being returned again. The request is
        // therefore made only on the first inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_book, container, false);
            // The fields must be bound before the request is sent, because the reply handler reads
            // refreshAudio and the three grids.
            ButterKnife.bind(BookFragment.this, view);
            // Page 1 with Integer.MAX_VALUE as the page size asks for the whole category in one
            // reply, so this screen has no paging.
            getContentListByChildCateId(mCatID, 1, Integer.MAX_VALUE, 1);
        }

        return view;
    }

    /**
     * 获取内容列表
     */
    private void getContentListByChildCateId(int catID, int iCurPage, int iPageCount, int what) {
        // With catID 5, page 1 and size 10 the parameter string becomes {catId:"5", pageIndex:"1",
        // pageCount:"10",picWidth:"364",picHeight:"256"}. Every number is sent as a quoted string,
        // and the picture size is fixed at 364 by 256.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId", String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}", catID, iCurPage, iPageCount, 364, 256), mHandler, what);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // The refresh spinner is stopped before the reply is examined, so it also stops
                // when the reply is an error.
                if (refreshAudio.isRefreshing()) {
                    refreshAudio.setRefreshing(false);
                }
                Bundle data = msg.getData();
                String val = data.getString("wcf_result");
                Log.d("ICS_DEBUG", val);
                // The string "error" in wcf_result marks a failed call. The user gets a toast and
                // the grids keep their current adapters.
                if (val.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(val);
                        int iStatus = jsonObjectTemp.getInt("Status");
                        // Only Status 0 is treated as success; any other status shows the same
                        // network-error toast.
                        if (iStatus == 0) {
                            String mUserDataTemp = jsonObjectTemp.getString("UserData");
                            parseContentListByChildCateId(mUserDataTemp);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or has no Status or UserData, is only
                        // logged, and the screen is left unchanged.
                        e.printStackTrace();
                    }
                }

            }

        }
    };

    /**
     * 解析内容列表
     */
    private void parseContentListByChildCateId(String mUserDataTemp) {
        try {
            // The lists are recreated on every parse, so a second successful reply replaces the
            // grids' contents instead of adding to them.
            all = new ArrayList<XNewsBean>();
            wenhuaItem = new ArrayList<XNewsBean>();
            lishiItem = new ArrayList<XNewsBean>();
            JSONObject jsonObject = new JSONObject(mUserDataTemp);
            JSONArray jsonArray = jsonObject.getJSONArray("ContentList");
            // Each entry must contain every key read below, except thumb and pictureurls. One
            // missing key throws JSONException, which aborts the loop before any adapter is set.
            for (int i = 0; i < jsonArray.length(); i++) {
                String strTemp = jsonArray.getString(i);
                JSONObject jsonObjectTemp = new JSONObject(strTemp);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(jsonObjectTemp.getInt("id"));
                xNewsBean.setCatid(jsonObjectTemp.getInt("catid"));
                xNewsBean.setTitle(jsonObjectTemp.getString("title"));
                xNewsBean.setZybt(jsonObjectTemp.getString("zybt"));
                xNewsBean.setDes(jsonObjectTemp.getString("des"));
                xNewsBean.setTag(jsonObjectTemp.getString("tag"));
                xNewsBean.setUsername(jsonObjectTemp.getString("username"));
                xNewsBean.setInputtime(jsonObjectTemp.getString("inputtime"));
                xNewsBean.setUpdatetime(jsonObjectTemp.getString("updatetime"));
                xNewsBean.setContent(jsonObjectTemp.getString("content"));
                xNewsBean.setContentid(jsonObjectTemp.getInt("contentid"));
                xNewsBean.setPosids(jsonObjectTemp.getInt("posids"));
                // thumb is optional and is left unset on the bean when absent.
                if (jsonObjectTemp.has("thumb"))
                    xNewsBean.setThumb(jsonObjectTemp.getString("thumb"));
                xNewsBean.setTotal(jsonObjectTemp.getInt("total"));
                xNewsBean.setViews(jsonObjectTemp.getInt("views"));
                xNewsBean.setModelname(jsonObjectTemp.getString("modelname"));
                xNewsBean.setTimespan(jsonObjectTemp.getString("timespan"));
                xNewsBean.setCopyfrom(jsonObjectTemp.getString("copyfrom"));
                xNewsBean.setVurl(jsonObjectTemp.getString("vurl"));
                // pictureurls is optional; when present, its string is turned into a list by
                // LoadDataToBeanUtil.
                if (jsonObjectTemp.has("pictureurls"))
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObjectTemp.getString("pictureurls")));
                xNewsBean.setIsDianZan(jsonObjectTemp.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(jsonObjectTemp.getInt("livestatus"));
                xNewsBean.setIslink(jsonObjectTemp.getInt("islink"));
                xNewsBean.setFlow_id(jsonObjectTemp.getInt("flow_id"));
                // Every entry goes into all, whatever its dzstype.
                all.add(xNewsBean);
                // dzstype picks the second grid. For example, 1 goes to wenhua, 2 goes to lishi,
                // and 3 appears only in tuijian. Each grid gets its own bean instance built from
                // the same JSON. A missing dzstype throws after the bean was already added to all.
                if (jsonObjectTemp.getInt("dzstype") == 1) {
                    XNewsBean Item = new XNewsBean();
                    Item.setId(jsonObjectTemp.getInt("id"));
                    Item.setCatid(jsonObjectTemp.getInt("catid"));
                    Item.setTitle(jsonObjectTemp.getString("title"));
                    Item.setZybt(jsonObjectTemp.getString("zybt"));
                    Item.setDes(jsonObjectTemp.getString("des"));
                    Item.setTag(jsonObjectTemp.getString("tag"));
                    Item.setUsername(jsonObjectTemp.getString("username"));
                    Item.setInputtime(jsonObjectTemp.getString("inputtime"));
                    Item.setUpdatetime(jsonObjectTemp.getString("updatetime"));
                    Item.setContent(jsonObjectTemp.getString("content"));
                    Item.setContentid(jsonObjectTemp.getInt("contentid"));
                    Item.setPosids(jsonObjectTemp.getInt("posids"));
                    if (jsonObjectTemp.has("thumb"))
                        Item.setThumb(jsonObjectTemp.getString("thumb"));
                    Item.setTotal(jsonObjectTemp.getInt("total"));
                    Item.setViews(jsonObjectTemp.getInt("views"));
                    Item.setModelname(jsonObjectTemp.getString("modelname"));
                    Item.setTimespan(jsonObjectTemp.getString("timespan"));
                    Item.setCopyfrom(jsonObjectTemp.getString("copyfrom"));
                    Item.setVurl(jsonObjectTemp.getString("vurl"));
                    if (jsonObjectTemp.has("pictureurls"))
                        Item.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObjectTemp.getString("pictureurls")));
                    Item.setIsDianZan(jsonObjectTemp.getBoolean("IsDianZan"));
                    Item.setLivestatus(jsonObjectTemp.getInt("livestatus"));
                    Item.setIslink(jsonObjectTemp.getInt("islink"));
                    Item.setFlow_id(jsonObjectTemp.getInt("flow_id"));
                    wenhuaItem.add(Item);
                }else if(jsonObjectTemp.getInt("dzstype") == 2){
                    XNewsBean Item = new XNewsBean();
                    Item.setId(jsonObjectTemp.getInt("id"));
                    Item.setCatid(jsonObjectTemp.getInt("catid"));
                    Item.setTitle(jsonObjectTemp.getString("title"));
                    Item.setZybt(jsonObjectTemp.getString("zybt"));
                    Item.setDes(jsonObjectTemp.getString("des"));
                    Item.setTag(jsonObjectTemp.getString("tag"));
                    Item.setUsername(jsonObjectTemp.getString("username"));
                    Item.setInputtime(jsonObjectTemp.getString("inputtime"));
                    Item.setUpdatetime(jsonObjectTemp.getString("updatetime"));
                    Item.setContent(jsonObjectTemp.getString("content"));
                    Item.setContentid(jsonObjectTemp.getInt("contentid"));
                    Item.setPosids(jsonObjectTemp.getInt("posids"));
                    if (jsonObjectTemp.has("thumb"))
                        Item.setThumb(jsonObjectTemp.getString("thumb"));
                    Item.setTotal(jsonObjectTemp.getInt("total"));
                    Item.setViews(jsonObjectTemp.getInt("views"));
                    Item.setModelname(jsonObjectTemp.getString("modelname"));
                    Item.setTimespan(jsonObjectTemp.getString("timespan"));
                    Item.setCopyfrom(jsonObjectTemp.getString("copyfrom"));
                    Item.setVurl(jsonObjectTemp.getString("vurl"));
                    if (jsonObjectTemp.has("pictureurls"))
                        Item.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObjectTemp.getString("pictureurls")));
                    Item.setIsDianZan(jsonObjectTemp.getBoolean("IsDianZan"));
                    Item.setLivestatus(jsonObjectTemp.getInt("livestatus"));
                    Item.setIslink(jsonObjectTemp.getInt("islink"));
                    Item.setFlow_id(jsonObjectTemp.getInt("flow_id"));
                    lishiItem.add(Item);
                }
            }
            // The adapters are created only after the whole array parsed. This way the grids
            // switch to the new data together, or not at all.
            BookGridPiceAdapter tuijianadapter = new BookGridPiceAdapter(all, getActivity());
            BookGridPiceAdapter wenhuaadapter = new BookGridPiceAdapter(wenhuaItem, getActivity());
            BookGridPiceAdapter lishiadapter = new BookGridPiceAdapter(lishiItem, getActivity());
            tuijian.setAdapter(tuijianadapter);
            wenhua.setAdapter(wenhuaadapter);
            lishi.setAdapter(lishiadapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空数据
     */
    private void clearData() {
        // The three lists are always created together in parseContentListByChildCateId, so
        // checking all alone is enough to guard the other two.
        if (all != null) {
            all.clear();
            wenhuaItem.clear();
            lishiItem.clear();
        }
    }

    /**
     * Forwards the uri to the listener if one is set; otherwise it does nothing.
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
        // The listener is dropped on detach so the fragment holds no reference to the departing
        // host.
        mListener = null;
    }


    /**
     * Callback through which onButtonPressed passes a uri to the host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
