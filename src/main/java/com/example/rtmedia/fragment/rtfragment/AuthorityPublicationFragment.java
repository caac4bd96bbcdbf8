/*
 * Shows a paged list of news items for one category under a header with today's date and current
 * weather, with pull-to-refresh and a footer button that loads further pages. Both data sources
 * reply through mHandler: the list request passes the handler and a message code to GlobalSet, and
 * the weather callback posts the raw XML. The handler routes each code to its parser; page one
 * builds a fresh adapter over news, and later pages append to news and notify that adapter.
 * mCurPage, news, newsMore and the footer state are shared between the button, the refresh
 * listener and these parsers.
 */
package com.example.rtmedia.fragment.rtfragment;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.AuthorityListItemAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.XmlToJson;
import com.example.rtmedia.view.RefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityPublicationFragment extends Fragment {
    @BindView(R.id.list_item)
    ListView listItem;
    @BindView(R.id.refresh_authority)
    RefreshLayout refreshAuthority;
    private RTApplication mApplication;
    public static final String mPageName = "AuthorityPublicationFragment";
    private OnFragmentInteractionListener mListener;
    /**
     * Message codes that tell mHandler which parser a reply belongs to: page one and refresh use
     * WHAT_CATEGORY_NEWS, the footer button uses WHAT_MORE and the weather callback uses
     * WHAT_WEATHER.
     */
    private final int WHAT_CATEGORY_NEWS = 1, WHAT_MORE = 2, WHAT_WEATHER = 3;
    private Button mBtnMoreData;
    private SimpleDraweeView ivWeatherIcon;
    private AuthorityListItemAdapter adapter;
    private TextView headDate,tvWeather,tvWeatherStatus1;
    private String mCatBroName;
    private int mCatID;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;
    /**
     * Rows of the most recently parsed page; it is first created by the page-one parse, which the
     * follow-up parse relies on before it calls clear().
     */
    private ArrayList<XNewsBean> newsMore;
    private String url="http://wthrcdn.etouch.cn/WeatherApi?citykey=101271911";
    /**
     * view caches the inflated root, so later onCreateView calls reuse it instead of inflating and
     * binding again.
     */
    private View mVFooter,view=null;
    private String mUserDataTemp =null;
    /**
     * All rows shown so far, in request order; pages are appended, and only a refresh whose
     * spinner is still running empties it.
     */
    private ArrayList<XNewsBean> news = new ArrayList<>();
    /**
     * Number of the last page requested; the footer button increments it before sending, and
     * restoreMoreButton steps it back when that request fails.
     */
    private int mCurPage =1;
    private boolean isLoadMore =false;

    public AuthorityPublicationFragment() {
    }
    /**
     * Only catBroName and catCnName go into the arguments, so a fragment built here gets mCatID 0
     * from Bundle.getInt and null for catType and catParentName in onCreate.
     */
    public static AuthorityPublicationFragment newInstance(String mCatBroName,String mCatCnName) {
        AuthorityPublicationFragment fragment = new AuthorityPublicationFragment();
        Bundle args = new Bundle();
        args.putString("catBroName", mCatBroName);
        args.putString("catCnName", mCatCnName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Bundle.getInt returns 0 when "catID" is absent, and that value is then sent as catId
            // in every list request.
            mCatID = bundle.getInt("catID");
            mCatBroName = bundle.getString("catBroName");
            mCatCnName = bundle.getString("catCnName");
            mCatType = bundle.getString("catType");
            mCatParentName = bundle.getString("catParentName");
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned again; otherwise attaching it would throw
        // IllegalStateException.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }else {
            // All setup below, including the first requests, runs once per instance; a recreated
            // view reuses the loaded list without fetching it again.
            view = inflater.inflate(R.layout.fragment_authority_publication, container, false);
            ButterKnife.bind(this, view);
            mApplication = (RTApplication) getActivity().getApplication();
            mApplication.setPageName(mPageName);
            // The header is inflated without a parent and added as a list header, so it scrolls
            // with the rows.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.authority_list_head,null);
            tvWeather = v.findViewById(R.id.tvWeather);
            tvWeatherStatus1 = v.findViewById(R.id.tvWeatherStatus1);
            ivWeatherIcon = v.findViewById(R.id.ivWeatherIcon);
            headDate = v.findViewById(R.id.head_date);
            listItem.addHeaderView(v);
            headDate.setText(getdate());
            // The footer is created here but is attached only after a parse returns a full page of
            // ten.
            mVFooter =  LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer,null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            // The page number is incremented before the request, so pages are requested as 2, 3
            // and so on. The button stays disabled until the parse re-enables it on a full page, or a failed request does.
            mBtnMoreData.setOnClickListener(v1 -> {
                 isLoadMore = true;
                 getContentListByChildCateId(mCatID,++mCurPage,10,WHAT_MORE);
                 mBtnMoreData.setText("正在加载，请稍后...");
                 mBtnMoreData.setEnabled(false);
             });

            getWeatherDataFromWebServer();
            getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
            // Refresh reloads the weather and page one. mCurPage is reset after the request is
            // sent, and news is cleared later in the handler while the spinner is still showing.
            refreshAuthority.setOnRefreshListener(() -> {
                refreshAuthority.post(() -> {
                    getWeatherDataFromWebServer();
                    getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
                    mCurPage =1;
                });
            });
        }

        return view;
    }

    /**
     * Formats the current time with the pattern's literal year, month and day characters and a
     * two-digit month and day; it is used once, for the header.
     */
    public String getdate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * Builds the parameter text by hand and quotes every number as a string; for catID 0, page 2
     * and size 10 it yields {catId:"0", pageIndex:"2",
     * pageCount:"10",picWidth:"364",picHeight:"256"}. The reply comes back to mHandler under the
     * given what code.
     */
    private void getContentListByChildCateId(int catID, int curPage, int pageSize,int what) {
        String params = String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                catID, curPage, pageSize,364,256);
        GlobalSet.getNomalWcfData("CategoryBusiness","GetContentListByChildCateId",params,mHandler,what);
    }

    /**
     * Parses one page into newsMore. Every key read with getInt, getString or getBoolean must be
     * present, so one missing key throws and the whole page is dropped before it reaches news;
     * thumb and pictureurls are optional.
     */
    private void parseContentListByChildCateId(String UserData){
        try {
            newsMore = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(UserData);
            JSONArray jsonArray = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                JSONObject child = new JSONObject(json);

                XNewsBean bean = new XNewsBean();
                bean.setId(child.getInt("id"));
                bean.setCatid(child.getInt("catid"));
                bean.setTitle(child.getString("title"));
                bean.setZybt(child.getString("zybt"));
                bean.setDes(child.getString("des"));
                bean.setTag(child.getString("tag"));
                bean.setUsername(child.getString("username"));
                bean.setInputtime(child.getString("inputtime"));
                bean.setUpdatetime(child.getString("updatetime"));
                bean.setContent(child.getString("content"));
                bean.setContentid(child.getInt("contentid"));
                bean.setPosids(child.getInt("posids"));
                if(child.has("thumb")) {
                    bean.setThumb(child.getString("thumb"));
                }
                bean.setTotal(child.getInt("total"));
                bean.setViews(child.getInt("views"));
                bean.setModelname(child.getString("modelname"));
                bean.setTimespan(child.getString("timespan"));
                bean.setCopyfrom(child.getString("copyfrom"));
                bean.setVurl(child.getString("vurl"));
                if(child.has("pictureurls")) {
                    bean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(child.getString("pictureurls")));
                }
                bean.setIsDianZan(child.getBoolean("IsDianZan"));
                bean.setLivestatus(child.getInt("livestatus"));
                bean.setIslink(child.getInt("islink"));
                bean.setFlow_id(child.getInt("flow_id"));
                newsMore.add(bean);
            }
            // A page of exactly ten, the size requested, is taken to mean more may exist, so the
            // footer is shown and re-enabled, while a shorter page removes it. For example, 10
            // rows keep the button and 7 rows hide it.
            if (newsMore.size()==10){
                addView(listItem,mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            }else {
                listItem.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            // Page one replaces the adapter with a new one over news; later pages keep this
            // adapter and only notify it.
            adapter = new AuthorityListItemAdapter(news,getActivity());
            listItem.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses a follow-up page the same way as page one. It runs only after the footer button was
     * shown, and page one's parse shows it only after creating newsMore and the adapter, so both
     * are non-null here.
     */
    private void parseContentListByChildCateIdMore(String userData){
        try {
            // Clearing the previous page does not touch news, because addAll already copied its
            // elements into news.
            newsMore.clear();
            newsMore = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(userData);
            JSONArray jsonArray = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                JSONObject child = new JSONObject(json);

                XNewsBean bean = new XNewsBean();
                bean.setId(child.getInt("id"));
                bean.setCatid(child.getInt("catid"));
                bean.setTitle(child.getString("title"));
                bean.setZybt(child.getString("zybt"));
                bean.setDes(child.getString("des"));
                bean.setTag(child.getString("tag"));
                bean.setUsername(child.getString("username"));
                bean.setInputtime(child.getString("inputtime"));
                bean.setUpdatetime(child.getString("updatetime"));
                bean.setContent(child.getString("content"));
                bean.setContentid(child.getInt("contentid"));
                bean.setPosids(child.getInt("posids"));
                if(child.has("thumb")) {
                    bean.setThumb(child.getString("thumb"));
                }
                bean.setTotal(child.getInt("total"));
                bean.setViews(child.getInt("views"));
                bean.setModelname(child.getString("modelname"));
                bean.setTimespan(child.getString("timespan"));
                bean.setCopyfrom(child.getString("copyfrom"));
                bean.setVurl(child.getString("vurl"));
                if(child.has("pictureurls")) {
                    bean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(child.getString("pictureurls")));
                }
                bean.setIsDianZan(child.getBoolean("IsDianZan"));
                bean.setLivestatus(child.getInt("livestatus"));
                bean.setIslink(child.getInt("islink"));
                bean.setFlow_id(child.getInt("flow_id"));
                newsMore.add(bean);
            }
            if (newsMore.size()==10){
                addView(listItem,mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            }else {
                listItem.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page gives the button back and steps mCurPage back, so the same page is
            // requested again.
            restoreMoreButton();
        }
    }
    /**
     * Adds the footer only when the list has no footer yet, so repeated full pages never stack
     * copies; any other footer would also block it.
     */
    public void addView(ListView mListView, View mVFooter) {
        if(mVFooter == null)
            return ;
        if(mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mVFooter);
        }
    }

    /**
     * Example: a failed request for page 3 moves mCurPage from 3 to 2, so the next click asks for
     * page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }
    /**
     * Fetches the weather XML with a 5000 ms timeout. On success the body goes to mHandler under
     * WHAT_WEATHER with the key "xmlData"; on failure only a toast is shown.
     */
    private void getWeatherDataFromWebServer(){
        try {
            final HttpUtils httpUtils = new HttpUtils(5000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            CommonFuncUtil.getToast(getActivity(),"天气信息获取失败，请稍后再试");
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String xmlData = responseInfo.result;
                            Message message = new Message();
                            message.what = WHAT_WEATHER;
                            Bundle bundle = new Bundle();
                            bundle.putString("xmlData",xmlData);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
            }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    private void parseWeatherData(String xml){
        String jsonString = null;
        try {
            jsonString = new XmlToJson.Builder(xml).build().toJson().toString();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject resp = jsonObject.getJSONObject("resp");
            String wd = resp.getString("wendu");
            tvWeather.setText(wd + "℃");
            String fx = resp.getString("fengxiang");
            JSONObject forecast = resp.getJSONObject("forecast");
            JSONArray weather = forecast.getJSONArray("weather");
            JSONObject today = weather.getJSONObject(0);
            JSONObject tomorrow = weather.getJSONObject(1);
            tvWeatherStatus1.setText(today.getJSONObject("day").getString("type"));
            ivWeatherIcon.setImageResource(weatherImg(today.getJSONObject("day").getString("type")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Splits s on the regular expression lCn and returns the second piece; for s "高温 28℃" and lCn
     * "高温 " it returns "28℃". With no match there is no second piece, and the array index throws.
     */
    private String splitTep(String s, String lCn) {
        String[] split = s.split(lCn);
        return split[1];
    }

    /**
     * Removes every non-digit and appends a degree sign, so "高温 28℃" becomes "28°".
     */
    private String parseNum(String string) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim() + "°";
    }
    /**
     * Maps a weather description to an icon by substring, and the first match wins, so order
     * matters. "晴转多云" gives the sunny icon; "雷阵雨" is kept out of the shower branch so it reaches
     * its own; any text naming hail is caught before the thunder branch. Sand or dust returns 0,
     * and anything unmatched falls back to the cloudy icon.
     */
    private int weatherImg(String weatherStr){
        if (weatherStr.contains("晴")){
            return R.drawable.w_16;
        }else if (weatherStr.contains("多云")){
            return R.drawable.w_13;
        }else if (weatherStr.contains("阵雨") && !weatherStr.contains("雷阵雨")){
            return R.drawable.w_11;
        }else if (weatherStr.contains("小雨") || weatherStr.contains("中雨")){
            return R.drawable.w_6;
        }else if (weatherStr.contains("大雨") || weatherStr.contains("暴雨")){
            return R.drawable.w_10;
        }else if (weatherStr.contains("冰雹")){
            return R.drawable.w_21;
        }else if (weatherStr.contains("雷阵雨")){
            return R.drawable.w_9;
        }else if (weatherStr.contains("小雪") || weatherStr.contains("中雪") || weatherStr.contains("大雪")|| weatherStr.contains("暴雪")){
            return R.drawable.w_15;
        }else if (weatherStr.contains("扬沙") || weatherStr.contains("沙尘")){
            return 0;
        }else if (weatherStr.contains("雾")){
            return R.drawable.w_12;
        }else {
            return R.drawable.w_13;
        }
    }

    /**
     * Created without a Looper, so it handles messages on the thread that constructs the fragment;
     * all view updates from both requests go through it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if(msg.what == WHAT_CATEGORY_NEWS){
                // A reply to a pull-to-refresh arrives while the spinner runs. The spinner is
                // stopped, the old rows are cleared and the existing adapter is told, all before
                // the new page is parsed and a new adapter is built.
                if (refreshAuthority.isRefreshing()){
                    refreshAuthority.setRefreshing(false);
                    clearData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isLoadMore =false;
                }
                String resultStr = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", resultStr);
                // "error" is the failure marker in wcf_result; otherwise a Status of 0 means
                // UserData holds the page JSON.
                if(resultStr.equals("error")){
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
                }else {
                    try {
                        JSONObject jObject = new JSONObject(resultStr);

                        int status = jObject.getInt("Status");
                        if (status == 0) {
                            String userData = jObject.getString("UserData");
                            parseContentListByChildCateId(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == WHAT_MORE){
                String resultStr = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", resultStr);
                if(resultStr.equals("error")){
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
                    // Every failure path of a follow-up request calls restoreMoreButton, so the
                    // button and the page number are both given back.
                    restoreMoreButton();
                }else {
                    try {
                        JSONObject jObject = new JSONObject(resultStr);

                        int status = jObject.getInt("Status");
                        if (status == 0) {
                            String userData = jObject.getString("UserData");
                            parseContentListByChildCateIdMore(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
                            restoreMoreButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }
            }else if(msg.what == WHAT_WEATHER){
                String xmlData = msg.getData().getString("xmlData");
                parseWeatherData(xmlData);
            }else if (msg.what == 101 && !mBtnMoreData.isEnabled() && listItem.getFooterViewsCount() > 0){
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }
        }
    };
    /**
     * Empties news in place rather than replacing it, so the list object handed to the adapter
     * stays the same.
     */
    private void clearData(){
        if (news!=null) {
            news.clear();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
