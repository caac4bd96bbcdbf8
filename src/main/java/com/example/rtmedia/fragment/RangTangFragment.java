/*
 * Loads a category list from the server, turns it into paired tabs and ViewPager pages, and also
 * runs a QR-scan lookup. onCreateView binds the views and sends the first category request. The
 * reply comes back through mHandler, whose CATEGORY case unwraps the envelope and calls
 * parseChildCategoryByCatId. That method fills tabBeans, lets initFragmentList drop unknown
 * categories and build matching pages, then wires the adapter, custom tabs and listeners. The scan
 * button starts a scanner, onActivityResult sends the decoded value to the server, and the
 * WHAT_VERIFY_CODE case of the same handler opens the returned address in a web view.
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
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.CategoryBean;
import com.example.rtmedia.beam.TabBean;
import com.example.rtmedia.fragment.rtfragment.AuthorityPublicationFragment;
import com.example.rtmedia.fragment.rtfragment.InformationBulletionFragment;
import com.example.rtmedia.fragment.rtfragment.MicoRTFragment;
import com.example.rtmedia.fragment.rtfragment.RtPeopleFragment;
import com.example.rtmedia.fragment.rtfragment.RtSoundFragment;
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

public class RangTangFragment extends Fragment {
    /**
     * Request code for the scanner activity. It shares the value 1 with CATEGORY, but the two
     * never meet: one is a startActivityForResult code and the other a Handler message code.
     */
    private static final int REQUEST_CODE_SCAN = 0x0001;
    /**
     * Message code under which mHandler handles the QR lookup reply.
     */
    private static final int WHAT_VERIFY_CODE = 0x0003;

    @BindView(R.id.search_text_view)
    TextView searchTextView;
    @BindView(R.id.rlCategoryLayout)
    RelativeLayout rlCategoryLayout;
    @BindView(R.id.btnChangeLanguage)
    IconView btnChangeLanguage;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.emp_refresh)
    RefreshLayout empRefresh;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Pages for the ViewPager, rebuilt by initFragmentList in the same order as the tabBeans
     * entries that remain.
     */
    private ArrayList<Fragment> fragments;

    /**
     * One entry per category tab. parseChildCategoryByCatId fills it with a new list on each
     * successful load, and initFragmentList prunes it.
     */
    private ArrayList<TabBean> tabBeans;

    private RtPeopleFragment rtPeople;

    private RtSoundFragment rtSound;
    private InformationBulletionFragment informationBulletion;

    private AuthorityPublicationFragment authorityPublication;

    private MicoRTFragment micoRT;

    private TabAdapter tabAdapter;

    private RTApplication mApplication;
    private List<CategoryBean> mCatList;

    private View view = null;

    private OnFragmentInteractionListener mListener;


    /**
     * Holds only the custom view of the last tab that tabbean built, because each loop pass
     * overwrites it.
     */
    private View tabItemView;
    public RangTangFragment() {
        // Required empty public constructor
    }




    /**
     * Returns a new fragment carrying an empty arguments Bundle.
     */
    public static RangTangFragment newInstance(String param1, String param2) {
        RangTangFragment fragment = new RangTangFragment();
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
        view = inflater.inflate(R.layout.fragment_rang_tang, container, false);
        ButterKnife.bind(this, view);
        // The cast assumes the hosting application class is RTApplication; any other class would
        // throw ClassCastException here.
        mApplication = (RTApplication) getActivity().getApplication();
        // First load asks for up to 10 child categories of the root id "CatTop". The reply arrives
        // later in mHandler, so there are no tabs yet when onCreateView returns.
        getChildCategoryByRootCateId("CatTop", 10);
        // Pull-to-refresh repeats the same request, and post queues it on the view's message queue
        // instead of running it inside the refresh callback.
        empRefresh.setOnRefreshListener(() -> empRefresh.post(() -> getChildCategoryByRootCateId("CatTop", 10)));
        return view;
    }


    /**
     * Appends one custom tab per tabBeans entry, with the first line of the category name in
     * bro_cn and the second in chinese. Index 0 starts white and the rest start in tab_color.
     * Later color changes come from the selection listener set in parseChildCategoryByCatId. This
     * must run after tabBeans has been pruned so that tab positions match page positions.
     */
    public void tabbean() {
        for (int i = 0; i < tabBeans.size(); i++) {
            TabLayout.Tab tab = this.tab.newTab();
            tabItemView = View.inflate(getActivity(), R.layout.tab_item, null);
            TextView econmic = tabItemView.findViewById(R.id.bro_cn);
            TextView chinese = tabItemView.findViewById(R.id.chinese);
            econmic.setText(tabBeans.get(i).getBroName());
            chinese.setText(tabBeans.get(i).getChinessName());
            if (i == 0) {
                econmic.setTextColor(getResources().getColor(R.color.white));
                chinese.setTextColor(getResources().getColor(R.color.white));
            } else {
                econmic.setTextColor(getResources().getColor(R.color.tab_color));
                chinese.setTextColor(getResources().getColor(R.color.tab_color));
            }
            tab.setCustomView(tabItemView);

            this.tab.addTab(tab);
        }
    }

    /**
     * Handler message codes; CATEGORY marks replies to the category request.
     */
    private static final int CATEGORY = 0x0001;
    private static final int CAT_LIST = 0x0002;
    /**
     * Builds the request body by string formatting, with a fixed 160x160 picture size. For
     * parentCatId "CatTop" and pageCount 10 the result is {parentCatString:"CatTop",
     * pageCount:"10",picWidth:"160",picHeight:"160"}, so numbers are sent as quoted strings and
     * keys are unquoted.
     */
    private void getChildCategoryByRootCateId(String parentCatId, int pageCount) {
        int picWidth = 160;
        int picHeight = 160;
        String param_GetChildCategory = String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}",
                parentCatId,
                pageCount,
                picWidth,
                picHeight);

        // Passing mHandler and CATEGORY lets the reply be dispatched to the CATEGORY case below.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId", param_GetChildCategory, mHandler, CATEGORY);
    }

    /**
     * A Handler built without a Looper argument attaches to the Looper of the thread that creates
     * the fragment. As an anonymous inner class it keeps a reference to the fragment, and the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CATEGORY:
                    // A reply that ends a pull-to-refresh stops the spinner and empties the old
                    // tab list before the new data is parsed.
                    if (empRefresh.isRefreshing()) {
                        empRefresh.setRefreshing(false);
                        if (tabBeans != null) {
                            tabBeans.clear();
                        }
                    }
                    // The reply text is read from the "wcf_result" key. The literal "error" marks
                    // a failed call and shows the network-error toast.
                    String resultChildCategory = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", resultChildCategory);
                    if (resultChildCategory.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsReturnChildCategoryUtil = new JSONObject(resultChildCategory);
                            // The envelope has a numeric Status, where 0 means success, and a
                            // UserData string that itself holds JSON and is parsed again by
                            // parseChildCategoryByCatId. Any other Status shows the same
                            // network-error toast, and a malformed reply is only logged.
                            if (jsReturnChildCategoryUtil.getInt("Status") == 0) {
                                String userData = jsReturnChildCategoryUtil.getString("UserData");
                                parseChildCategoryByCatId(userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Message 101 logs IOEXCEPTION, shows the network-error toast and stops a running
                // refresh spinner, leaving the current tabs as they are.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getContext(), GlobalSet.NetError);
                    if (empRefresh.isRefreshing()) {
                        empRefresh.setRefreshing(false);
                    }
                    break;
                // Reply to the QR lookup sent from onActivityResult. With Status 0, UserData goes
                // to WebviewActivity as the "website" extra, with an empty "title".
                case WHAT_VERIFY_CODE:
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject js = new JSONObject(result);
                            int Status = js.getInt("Status");
                            if (Status == 0) {
                                String content = js.getString("UserData");
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "");
                                bundle.putString("website", content);
                                CommonFuncUtil.goNextActivityWithArgs( getActivity(), WebviewActivity.class, bundle, false);

                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Parses UserData, whose ChildCatList field is a JSON array carried as a string, into a fresh
     * tabBeans list, then builds pages, adapter and tabs from it. If ChildCatList is empty the
     * method returns before touching the views, so the previous tabs and the refresh layout stay
     * as they were. A JSONException, such as an entry missing CatID, CatName or CatType, abandons
     * the whole load.
     */
    private void parseChildCategoryByCatId(String strResult) {
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            clearData();
            String childCatList = jsonObject.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(childCatList))
                return;
            JSONArray jsArrayChildCat = new JSONArray(childCatList);

            tabBeans = new ArrayList<>();
            for (int i = 0; i < jsArrayChildCat.length(); i++) {
                JSONObject job = jsArrayChildCat.getJSONObject(i);
                TabBean tabBean = new TabBean();
                tabBean.setCatid(job.getInt("CatID"));
                //CatName
                String str = job.getString("CatName");
                // CatName holds two names separated by a newline. "A\nB" gives broName "A" and the
                // Chinese name "B". A name with no newline gives "A" and an empty second name, and
                // any lines after the second are ignored.
                String[] split = str.split("\n");
                String BroName = split[0];
                String Chinese = split.length > 1 ? split[1] : "";
                tabBean.setBroName(BroName);
                tabBean.setChinessName(Chinese);
                Log.d("TAG", "parseChildCategoryByCatId: 藏文"  +  BroName  + "汉语"  + Chinese);
                tabBean.setCatType(job.getString("CatType"));
                // optString yields an empty string when OutUrl is absent, so entries without a
                // link still load.
                String url = job.optString("OutUrl");
                tabBean.setCatUrl(url);
                tabBeans.add(tabBean);
            }
            Log.d("TAG", "parseChildCategoryByCatId: " + tabBeans.toString());
            // Runs before the views are touched, so unknown categories are already gone from
            // tabBeans when the adapter and tabs are built.
            initFragmentList(strResult);
            // The reply can arrive after the fragment has been detached. getChildFragmentManager
            // would then throw, so the view work stops here.
            if(!isAdded()){
                return;
            }
            // The adapter gets both lists, which initFragmentList keeps the same length.
            tabAdapter = new TabAdapter(getChildFragmentManager(),getContext(),fragments, tabBeans);
            viewPager.setAdapter(tabAdapter);
            tab.setVerticalScrollbarPosition(0);
            tabbean();
            // Moves the ViewPager to the chosen tab and recolors the custom tab views when the
            // selection changes. The try blocks keep a tab without a custom view from crashing the
            // listener.
            tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    //这个方法会在切换的时候显示选中的tab的信息。
                    try {
                        View view1 = tab.getCustomView();
                        TextView econmic = view1.findViewById(R.id.bro_cn);
                        econmic.setTextColor(getResources().getColor(R.color.white));
                        TextView chinese = view1.findViewById(R.id.chinese);
                        chinese.setTextColor(getResources().getColor(R.color.white));
                        tab.setCustomView(view1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    try {
                        View view1 = tab.getCustomView();
                        TextView chinese = view1.findViewById(R.id.chinese);
                        chinese.setTextColor(getResources().getColor(R.color.tab_color));
                        TextView econmic = view1.findViewById(R.id.bro_cn);
                        econmic.setTextColor(getResources().getColor(R.color.tab_color));
                        tab.setCustomView(view1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    //这个方法会在tab选中的状态下再次点击就会执行
                }
            });
            //设置viewpager改变的时候
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
            // After a successful load the refresh layout is hidden, so pull-to-refresh can only be
            // used until the first load succeeds.
            empRefresh.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties mCatList if it has been created; tabBeans and fragments are not touched here.
     */
    private void clearData() {
        if (mCatList != null) {
            mCatList.clear();
        }

    }

    /**
     * Creates a fresh instance of each of the five page fragments on every load. Each kept
     * category gets a Bundle with the whole UserData text under "userdata", plus its id, both
     * names and its type.
     */
    private void initFragmentList(String strResult) {
        authorityPublication = new AuthorityPublicationFragment();
        informationBulletion = new InformationBulletionFragment();
        micoRT = new MicoRTFragment();
        rtPeople = new RtPeopleFragment();
        rtSound = new RtSoundFragment();
        fragments = new ArrayList<>();
        // Only CatIDs 81, 83, 84, 85 and 86 get a page; other IDs are removed from tabBeans, so
        // tabs and pages stay in step. Pages follow the server's order. If a CatID is listed
        // twice, the same fragment instance is added twice and keeps the later bundle.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).getCatid() == 81) {
                Bundle bundle = new Bundle();
                bundle.putString("userdata", strResult);
                bundle.putInt("catID", tabBeans.get(i).getCatid());
                bundle.putString("catBroName", tabBeans.get(i).getBroName());
                bundle.putString("catCnName", tabBeans.get(i).getChinessName());
                bundle.putString("catType", tabBeans.get(i).getCatType());
                authorityPublication.setArguments(bundle);
                fragments.add(authorityPublication);
            } else if (tabBeans.get(i).getCatid() == 83) {
                Bundle bundle = new Bundle();
                bundle.putString("userdata", strResult);
                bundle.putInt("catID", tabBeans.get(i).getCatid());
                bundle.putString("catBroName", tabBeans.get(i).getBroName());
                bundle.putString("catCnName", tabBeans.get(i).getChinessName());
                bundle.putString("catType", tabBeans.get(i).getCatType());
                micoRT.setArguments(bundle);
                fragments.add(micoRT);
            } else if (tabBeans.get(i).getCatid() == 84) {
                Bundle bundle = new Bundle();
                bundle.putString("userdata", strResult);
                bundle.putInt("catID", tabBeans.get(i).getCatid());
                bundle.putString("catBroName", tabBeans.get(i).getBroName());
                bundle.putString("catCnName", tabBeans.get(i).getChinessName());
                bundle.putString("catType", tabBeans.get(i).getCatType());
                informationBulletion.setArguments(bundle);
                fragments.add(informationBulletion);
            } else if (tabBeans.get(i).getCatid()== 85) {
                Bundle bundle = new Bundle();
                bundle.putString("userdata", strResult);
                bundle.putInt("catID", tabBeans.get(i).getCatid());
                bundle.putString("catBroName", tabBeans.get(i).getBroName());
                bundle.putString("catCnName", tabBeans.get(i).getChinessName());
                bundle.putString("catType", tabBeans.get(i).getCatType());
                rtPeople.setArguments(bundle);
                fragments.add(rtPeople);
            } else if (tabBeans.get(i).getCatid() == 86) {
                Bundle bundle = new Bundle();
                bundle.putString("userdata", strResult);
                bundle.putInt("catID", tabBeans.get(i).getCatid());
                bundle.putString("catBroName", tabBeans.get(i).getBroName());
                bundle.putString("catCnName", tabBeans.get(i).getChinessName());
                bundle.putString("catType", tabBeans.get(i).getCatType());
                rtSound.setArguments(bundle);
                fragments.add(rtSound);
            } else {
                // Removing an entry shifts the next one into index i, so i is stepped back to
                // check it. For CatIDs 81, 82, 85: 81 adds authorityPublication, 82 is removed and
                // 85 moves to index 1, where it adds rtPeople. That leaves fragments and tabBeans
                // both with length 2.
                tabBeans.remove(i);
                i--;
            }
        }

    }

    /**
     * Forwards the Uri to the host only while a listener is set; onDetach clears it.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Dispatches ButterKnife clicks by view id: btnChangeLanguage opens the QR scanner and
     * rlCategoryLayout opens SearchActivity.
     */
    @OnClick({R.id.btnChangeLanguage, R.id.rlCategoryLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnChangeLanguage:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The ZxingConfig goes to the scanner under the "zxingConfig" extra and turns on
                // the bottom bar, beep, vibration, album picker and flashlight button.
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.setShowAlbum(true);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                intent.putExtra("zxingConfig", config);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent,REQUEST_CODE_SCAN);
                break;
            case R.id.rlCategoryLayout:
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(),SearchActivity.class,false);
                break;
        }
    }

    /**
     * Acts only on a successful scan that returns data. It reads "codedContent", keeps the value
     * of query parameter "a", and sends it to GetQRUrl, whose reply the WHAT_VERIFY_CODE case of
     * mHandler handles. For a hierarchical scanned text ending in "?a=xyz", codeStr is "xyz".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SCAN){
            if(resultCode == Activity.RESULT_OK){

                if(data != null){
                    String content = data.getStringExtra("codedContent");
                    Log.e("tag","扫描结果为：" + content);
                    Uri contentUri = Uri.parse(content);
                    // An opaque Uri, whose scheme is not followed by a slash, yields null instead
                    // of a query value; the lookup is still sent.
                    String codeStr = contentUri.isHierarchical() ? contentUri.getQueryParameter("a") : null;
                    Log.e("tag","扫描结果为：" + codeStr);
                    // Escape the scanned value so it cannot break out of the JSON string
                    String param_fmbfContent = String.format("{qrstr:%1$s}", JSONObject.quote(codeStr));
                    GlobalSet.getNomalWcfData("ContentBusiness", "GetQRUrl", param_fmbfContent, mHandler, WHAT_VERIFY_CODE);
                }
            }
        }
    }
}
