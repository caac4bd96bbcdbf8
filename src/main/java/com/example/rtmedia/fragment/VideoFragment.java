/*
 * Shows a row of category tabs over a ViewPager of child pages, built from a category list that is
 * fetched from the server when the view is created. onCreateView binds the views and sends the
 * request, and the reply arrives on mHandler. The handler passes the UserData JSON to
 * parseChildCategoryByCatId, which fills tabBeans. initFragmentList then drops entries that have
 * no matching page and builds fragments in the same order, and both lists feed TabAdapter and the
 * tab views made by tabbean. A scan button opens a QR scanner, sends its result to the server
 * through the same handler, and on success opens the returned address in WebviewActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.activity.SearchActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.adapter.TabAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.CategoryBean;
import com.example.rtmedia.beam.TabBean;
import com.example.rtmedia.fragment.videofragment.BookFragment;
import com.example.rtmedia.fragment.videofragment.LiveFragment;
import com.example.rtmedia.fragment.videofragment.MuiscFragment;
import com.example.rtmedia.fragment.videofragment.RedioFragment;
import com.example.rtmedia.fragment.videofragment.VideoItemFragment;
import com.example.rtmedia.fragment.videofragment.WebBookFragment;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.view.IconView;
import com.example.rtmedia.view.RefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频界面
 */
public class VideoFragment extends Fragment {


    private List<CategoryBean> mCatList;

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.rlCategoryLayout)
    RelativeLayout rlCategoryLayout;
    @BindView(R.id.btn_scan)
    IconView btnScan;
    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Message.what values that mHandler switches on: CATEGORY tags the category-list reply and
     * WHAT_VERIFY_CODE the QR lookup reply.
     */
    private final int CATEGORY = 1;//分类数据
    private final int CAT_LIST = 2;
    private final int WHAT_VERIFY_CODE = 3;  //扫码结果
    /**
     * Each page fragment is recreated by every initFragmentList call, which sets its arguments
     * before adding it to fragments.
     */
    private BookFragment book;   //电子书
    private LiveFragment live;   //视频直播
    private MuiscFragment muisc;//歌曲
    private RedioFragment redio; //音频
    private VideoItemFragment  videoItem; //视频
    private WebBookFragment webbook;
    /**
     * After initFragmentList, tabBeans lines up by index with fragments: entry i labels page i.
     */
    private ArrayList<TabBean> tabBeans;//声名tab数据bean
    private ArrayList<Fragment> fragments;//声名各个界面的碎片

    /**
     * Holds only the most recently inflated tab view; each tab keeps its own inflated view as its
     * custom view.
     */
    private View tabItemView;
    private TabAdapter tabAdapter;
    @BindView(R.id.emp_refresh)
    RefreshLayout empRefresh;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Matched in onActivityResult to recognise the scanner's result; it is compared only against
     * request codes, so sharing the value 1 with the handler code CATEGORY causes no clash.
     */
    private static final int REQUEST_CODE_SCAN = 1;


    public VideoFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments bundle is attached empty; param1 and param2 are not stored.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding must come before the request and the refresh listener, because the handler and
        // the next lines use the bound views.
        ButterKnife.bind(this, view);
        getChildCategoryByRootCateId("CatVideo", 10);
        //下拉刷新不做处理
        empRefresh.setOnRefreshListener(() -> {});
        return view;

    }
    /**
     * Builds the request body with String.format; with ("CatVideo", 10) it reads
     * {parentCatString:"CatVideo", pageCount:"10",picWidth:"160",picHeight:"160"}. The reply is
     * delivered to mHandler tagged with CATEGORY.
     */
    private void getChildCategoryByRootCateId(String parentCatString, int pageCount) {
        GlobalSet.getNomalWcfData(
                "CategoryBusiness", "GetChildCategoryByRootCateId",
                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}", parentCatString, pageCount, 160, 160),
                mHandler,CATEGORY);
    }

    /**
     * Receives the replies of GlobalSet.getNomalWcfData. The default constructor ties it to the
     * looper of the thread that creates the fragment, so for a fragment created on the main
     * thread, handleMessage can update views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each reply carries its text in the "wcf_result" entry of the message data, and the
            // literal "error" marks a server failure.
            switch (msg.what) {
                case 101://IOException has happened
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getContext(), GlobalSet.NetError);
                    // Stops a visible refresh spinner so that a failed load does not leave it
                    // running.
                    if (empRefresh.isRefreshing()) {
                        empRefresh.setRefreshing(false);
                    }
                    break;
                // The reply to getChildCategoryByRootCateId.
                case CATEGORY://分类

                    // Old tab entries are dropped only when a pull-to-refresh is running;
                    // otherwise the new list simply replaces tabBeans later.
                    if (empRefresh.isRefreshing()) {
                        empRefresh.setRefreshing(false);
                        if (tabBeans != null) {
                            tabBeans.clear();
                        }
                    }

                    Bundle bundle1 = msg.getData();
                    String retCatlist = bundle1.getString("wcf_result");
                    Log.d("ICS_DEBUG", retCatlist);
                    // The early return builds no tabs, so the pager and placeholder stay as they
                    // were.
                    if (retCatlist.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(retCatlist);
                        int status = jsonObject.getInt("Status");
                        // Status 0 means success, and UserData is itself a JSON string that holds
                        // the ChildCatList array.
                        if (status == 0) {
                            //                    success，初始化分类
                            String userData = jsonObject.getString("UserData");
                            parseChildCategoryByCatId(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }

                    } catch (JSONException ae) {
                        ae.printStackTrace();
                    }
                    break;

                // Reply to the GetQRUrl request that onActivityResult sends.
                case WHAT_VERIFY_CODE:
                    Bundle data = msg.getData();
                    String result = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("Status");
                        if (status == 0) {
                            // On success, UserData becomes the page address and WebviewActivity
                            // receives an empty title.
                            String userData = jsonObject.getString("UserData");
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("website", userData);
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //从服务器获取数据去初始化分类树
    private void parseChildCategoryByCatId(String catlist) {
        //解析返回的json
        try {
            // Parses UserData and then the ChildCatList inside it; a missing key throws
            // JSONException, which is caught at the end of the method, so no tabs are built.
            JSONObject catlistjson = new JSONObject(catlist);
            clearData();
            String childCatList = catlistjson.getString("ChildCatList");
            // An empty ChildCatList returns before tabBeans is replaced, so any earlier tabs
            // remain.
            if (CommonFuncUtil.isEmpty(childCatList)) {
                return;
            }

            JSONArray jo = new JSONArray(childCatList);
            tabBeans = new ArrayList<TabBean>();
            for (int index = 0; index < jo.length(); index++) {
                JSONObject catJsonObj = jo.getJSONObject(index);
                TabBean tabBean = new TabBean();


                // getInt throws if CatID is missing or cannot be converted to an int, which
                // abandons the whole list rather than a single entry.
                int catID = catJsonObj.getInt("CatID");   //分类ID

                //藏文名字
                String[] catnameall = catJsonObj.getString("CatName").split("\n");
                // CatName holds two names separated by a newline: "A\nB" gives BroName "A" and
                // ChineseName "B", and without a newline ChineseName becomes "".
                String BroName = catnameall[0];//"藏文名字";
                //汉语名字
                String ChineseName = catnameall.length > 1 ? catnameall[1] : "";//"汉语名字";
                //cat类型
                String CatType = catJsonObj.getString("CatType");

                //网站地址
                String CatUrl = catJsonObj.optString("OutUrl");
                // CatUrl comes from optString, so a missing OutUrl yields an empty string instead
                // of the exception the other keys would throw.
                tabBean.setCatid(catID);
                tabBean.setBroName(BroName);
                tabBean.setChinessName(ChineseName);
                Log.d("TAG", "parseChildCategoryByCatId: 藏文"+BroName+"汉语"+ChineseName);
                tabBean.setCatType(CatType);
                tabBean.setCatUrl(CatUrl);


                tabBeans.add(tabBean);


            }
            Log.d("TAG", "parseChildCategoryByCatId: " + tabBeans.toString());
            //初始化Fragment  分类集合
            initFragmentList(catlist);
            //初始化 tab 和 view  panger

            //判断当前视频Fragment是否绑定了父容器Activity，没有直接return,不再执行
            if (!isAdded()) return;

            // initFragmentList must run before this point, because it removes tab entries without
            // a page and so gives the adapter fragments and tabBeans of equal length. The isAdded
            // check just above is needed because getChildFragmentManager throws when the fragment
            // is not attached, for example when the reply arrives after the fragment has left its
            // activity.
            tabAdapter = new TabAdapter(getChildFragmentManager(), getContext(), fragments, tabBeans);
            viewPager.setAdapter(tabAdapter);

            tab.setVerticalScrollbarPosition(0);
            // Tabs are added by hand rather than by linking the TabLayout to the ViewPager, so the
            // two listeners registered below keep the selection in step in both directions.
            tabbean();

            // This listener is registered after tabbean, so TabLayout's automatic selection of the
            // first added tab fires no callback; that is why tabbean colours the first tab white
            // itself.
            tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tapping a tab moves the pager to that page. When the selection came from a
                    // swipe, the pager is already on that page and this call changes nothing.
                    viewPager.setCurrentItem(tab.getPosition());
View view = tab.getCustomView();
// A tab without a custom view makes findViewById throw a NullPointerException, which is caught and
// printed here, so the tab keeps its old colours.
try {
    TextView bro_cn = view.findViewById(R.id.bro_cn);
    bro_cn.setTextColor(getResources().getColor(R.color.white));
    TextView chinese = view.findViewById(R.id.chinese);
    chinese.setTextColor(getResources().getColor(R.color.white));
    tab.setCustomView(view);
}catch (Exception e){
    e.printStackTrace();
}

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Puts the colour tab_color back on both labels of the tab that lost
                    // selection, with the same catch as onTabSelected.
                    try {
                    View view = tab.getCustomView();
                    TextView nums = view.findViewById(R.id.bro_cn);
                    nums.setTextColor(getResources().getColor(R.color.tab_color));
                        TextView chinese = view.findViewById(R.id.chinese);
                        chinese.setTextColor(getResources().getColor(R.color.tab_color));
                    tab.setCustomView(view);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            //页面滑动时同步选中的 tab
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
            // Only a fully successful parse reaches this point, where the refresh placeholder is
            // replaced by the pager.
            empRefresh.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Adds one tab per tabBeans entry in list order, each with its own inflated tab_item view that
     * shows both names. It must run after tabBeans is final, or tabs and pages would not match.
     */
    public void tabbean(){
        for (int i = 0; i < tabBeans.size(); i++) {
            TabLayout.Tab iicons = tab.newTab();
            //给每个Tab设置View
            tabItemView = View.inflate(getActivity(), R.layout.tab_item, null);
            TextView bro_cn = tabItemView.findViewById(R.id.bro_cn);
            TextView chinese = tabItemView.findViewById(R.id.chinese);
            bro_cn.setText(tabBeans.get(i).getBroName());
            chinese.setText(tabBeans.get(i).getChinessName());
            // Entry 0 starts white to match the selection TabLayout gives the first tab it
            // receives; all other entries start in tab_color.
            if(i==0){
                bro_cn.setTextColor(getResources().getColor(R.color.white));
                chinese.setTextColor(getResources().getColor(R.color.white));

            }else {
                bro_cn.setTextColor(getResources().getColor(R.color.tab_color));
                chinese.setTextColor(getResources().getColor(R.color.tab_color));
            }
            iicons.setCustomView(tabItemView);
            tab.addTab(iicons);
        }
    }

    /**
     * 初始化 Fragment 集合
     */
    private void initFragmentList(String userdata) {

        // Each tab entry with a matching CatID gets a new Bundle holding the raw userdata JSON
        // plus its CatID, both names and CatType, stored as the arguments of that page fragment.
        book = new BookFragment();   //电子书
        webbook = new WebBookFragment();
        live = new LiveFragment();   //视频直播
        muisc = new MuiscFragment();//歌曲
        redio = new RedioFragment(); //音频
        videoItem = new VideoItemFragment(); //视频
        fragments = new ArrayList<>();
        Bundle bundle = null;
        // Only CatIDs 90, 94, 95, 96 and 97 get a page. Any other ID is removed from tabBeans,
        // so tabs and pages stay in step.
        for (int i = 0; i < tabBeans.size();i++){
           if (tabBeans.get(i).getCatid() == 90){
               bundle = new Bundle();
               bundle.putString("userdata",userdata);
               bundle.putInt("catID", tabBeans.get(i).getCatid());
               bundle.putString("catBroName", tabBeans.get(i).getBroName());
               bundle.putString("catCnName", tabBeans.get(i).getChinessName());
               bundle.putString("catType", tabBeans.get(i).getCatType());
               videoItem.setArguments(bundle);
               fragments.add(videoItem);
           }else if (tabBeans.get(i).getCatid() == 94){
               bundle = new Bundle();
               bundle.putString("userdata",userdata);
               bundle.putInt("catID", tabBeans.get(i).getCatid());
               bundle.putString("catBroName", tabBeans.get(i).getBroName());
               bundle.putString("catCnName", tabBeans.get(i).getChinessName());
               bundle.putString("catType", tabBeans.get(i).getCatType());
               live.setArguments(bundle);
               fragments.add(live);
           }else if (tabBeans.get(i).getCatid() == 95){
               bundle = new Bundle();
               bundle.putString("userdata",userdata);
               bundle.putInt("catID", tabBeans.get(i).getCatid());
               bundle.putString("catBroName", tabBeans.get(i).getBroName());
               bundle.putString("catCnName", tabBeans.get(i).getChinessName());
               bundle.putString("catType", tabBeans.get(i).getCatType());
               redio.setArguments(bundle);
               fragments.add(redio);
           }else if (tabBeans.get(i).getCatid() == 96){
               bundle = new Bundle();
               bundle.putString("userdata",userdata);
               bundle.putInt("catID", tabBeans.get(i).getCatid());
               bundle.putString("catBroName", tabBeans.get(i).getBroName());
               bundle.putString("catCnName", tabBeans.get(i).getChinessName());
               bundle.putString("catType", tabBeans.get(i).getCatType());
               muisc.setArguments(bundle);
               fragments.add(muisc);
           }else if (tabBeans.get(i).getCatid() == 97){
               bundle = new Bundle();
               bundle.putString("userdata",userdata);
               bundle.putInt("catID", tabBeans.get(i).getCatid());
               bundle.putString("catBroName", tabBeans.get(i).getBroName());
               bundle.putString("catCnName", tabBeans.get(i).getChinessName());
               bundle.putString("catType", tabBeans.get(i).getCatType());
               webbook.setArguments(bundle);
               fragments.add(webbook);
           }else {
               // After remove, the next entry shifts into index i, so i-- makes the loop test that
               // index again. For CatIDs [90, 93, 95], 93 is removed and 95 is then checked at
               // index 1, which leaves two tabs matched to videoItem and redio.
               tabBeans.remove(i);
               i--;
           }
        }




    }


    /**
     * Empties mCatList only if it exists; it does not touch tabBeans or fragments.
     */
    private void clearData() {
        if (mCatList != null) {
            mCatList.clear();       //从服务器获取数据用于初始化分类树，去除原有数据
        }

    }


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
        // Dropping the listener on detach means onButtonPressed sends no callback to a host the
        // fragment has left.
        mListener = null;
    }

    /**
     * VideoFragment_ViewBinding routes clicks on both views here, and the id of the clicked view
     * picks the action.
     */
    @OnClick({R.id.rlCategoryLayout, R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
/*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，
是否播放提示音  震动  设置扫描框颜色等 */
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.setShowAlbum(true);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                intent.putExtra("zxingConfig", config);
                // The scanner's answer comes back to onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.rlCategoryLayout:
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), SearchActivity.class, false);
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or a null Intent sends nothing to the server.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + result);
                Uri uri = Uri.parse(result);
                // Only the value of query parameter a is used: a scanned address ending in ?a=xyz
                // yields xyz. Text that parses to an opaque URI, or that has no a parameter, gives
                // null.
                String newresult = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                // The reply reaches mHandler under WHAT_VERIFY_CODE, which opens the returned
                // address.
                Log.e("tag", "扫描结果为：" +newresult);
                //扫描内容作为 JSON 字符串转义后再拼入请求
                GlobalSet.getNomalWcfData("ContentBusiness", "GetQRUrl", String.format("{qrstr:%1$s}", JSONObject.quote(newresult)), mHandler, WHAT_VERIFY_CODE);

            }
        }
    }

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Invoked from onButtonPressed with the Uri passed there.
         */
        void onFragmentInteraction(Uri uri);
    }
}
