/*
 * Shows the convenience page: a weather panel for today and tomorrow, a grid of service shortcuts
 * that open web pages, and a button that switches the page between Chinese and Tibetan. Replies
 * for the weather feed, the language dictionary and the child category list all arrive in mHandler
 * as messages tagged with WHAT_* codes, and each code routes its payload to the matching parse
 * method. The grid is built only after the category reply is parsed, so it stays empty until then.
 * The language mode lives in the application object and the cached dictionary file
 * "language_cache". onResume and onHiddenChanged reapply that mode, while the button flips it,
 * using its own current label as the record of which mode is on screen.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.GvFunctionBean;
import com.example.sunny.rtmedia.ui.activity.ConvenienceChildActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.util.xmltojsonlib.XmlToJson;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceFragment extends Fragment {

    /**
     * ivTH and ivTL hold tomorrow's high and low, which parseWeatherData reads from the second
     * forecast entry.
     */
    @ViewInject(R.id.ivTH)
    private TextView ivTH;
    @ViewInject(R.id.ivTL)
    private TextView ivTL;

    /**
     * Shows the icon that weatherImg picks from tomorrow's daytime type, not today's.
     */
    @ViewInject(R.id.ivWeatherIcon)
    private SimpleDraweeView ivWeatherIcon;

    /**
     * Created in parseGridView once the category reply arrives; it is null before that.
     */
    private CommonAdapter<GvFunctionBean> mAdapter;

    @ViewInject(R.id.btnChangeLanguage)
    private Button mBtnChangeLanguage;
    /**
     * Raw JSON array of key/value pairs for the language dictionary, taken either from the server
     * or from the "language_cache" file.
     */
    private String mUserDataLanguage;
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    /**
     * Tibetan title text, taken from the dictionary entry whose key is 便民; changeTibetan puts it
     * in the title bar.
     */
    private String mStrTibetan;

    /**
     * mTfChinese is the title's typeface as captured in initView, before any switch, so that it
     * can be restored later; mTfTibetan is loaded from the bundled himalaya font.
     */
    private Typeface mTfTibetan;
    private Typeface mTfChinese;

    /**
     * Child categories from the category reply; this stays null until parseChildCategoryByCatId
     * succeeds.
     */
    private List<CategoryBean> mCatList;
    @ViewInject(R.id.gv)
    private MyGridView mGridView;

    @ViewInject(R.id.iconPersonal)
    private IconView mIconPersonal;

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    /**
     * Name passed to the analytics page start and end calls and to the application.
     */
    private final String mPageName = "ConvenienceFragment";

    /**
     * Message codes. Each request passes its code to GlobalSet, and handleMessage switches on the
     * same value, so changing only one side would leave replies unhandled.
     */
    private final int WHAT_LANGUAGE = 2;

    private final int WHAT_WEATHER = 1;

    private final int WHAT_CATEGORY = 3;

    private RadioGroup mRdoGrp;

    @ViewInject(R.id.tvStatus1)
    private TextView tvStatus1;   //明天白天

    @ViewInject(R.id.tvStatus2)
    private TextView tvStatus2;  //明天夜间

    @ViewInject(R.id.tvWeather)
    private TextView tvWeather;  //今天实时温度

    @ViewInject(R.id.tvDate)
    private TextView tvDate;  //明天日期

    @ViewInject(R.id.tvWeatherH)
    private TextView tvWeatherH;  //今天最高

    @ViewInject(R.id.tvWeatherL)
    private TextView tvWeatherL;   //今天最低

    @ViewInject(R.id.tvWeatherStatus1)
    private TextView tvWeatherStatus1;  //今天白天

    @ViewInject(R.id.tvWeatherStatus2)
    private TextView tvWeatherStatus2;  //今天夜间

    @ViewInject(R.id.tvWeatherStatus3)
    private TextView tvWeatherStatus3;  //今天风力、风向

    /**
     * Handles every network reply for this page on the thread that created the handler, where
     * views can be updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String wcf_result;
            switch (msg.what) {

                case WHAT_WEATHER:
                    // The weather payload sits under key "xmlData", as put there by
                    // getWeatherDataFromWebServer.
                    String mWeatherResult = msg.getData().getString("xmlData");
                    parseWeatherData(mWeatherResult);
                    break;

                case WHAT_LANGUAGE:
                    wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);
                    // The literal "error" marks a failed server call; any other string is parsed
                    // as a JSON envelope holding Status and UserData.
                    if(wcf_result.equals("error")){
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    }else {
                        try {
                            JSONObject jsonObject = new JSONObject(wcf_result);

                            int status = jsonObject.getInt("Status");

                            // Status 0 means success; any other value shows the network error
                            // toast.
                            if (status == 0) {
                                mUserDataLanguage = jsonObject.getString("UserData");
                                // parseLanguageDictionary also toggles the language, so a fetched
                                // dictionary both fills the cache and switches the mode.
                                parseLanguageDictionary(mUserDataLanguage);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                // Code 101 is logged as an I/O failure and shown as the network error toast.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    break;

                case WHAT_CATEGORY:
                    wcf_result = msg.getData().getString("wcf_result");

                    Log.d("ICS_DEBUG", wcf_result);

                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(wcf_result);
                            int status = jsonObject.getInt("Status");

                            if (status == 0) {
                                String mUserData = jsonObject.getString("UserData");
                                // Only the UserData string is passed on; parseChildCategoryByCatId
                                // reads ChildCatList from it.
                                parseChildCategoryByCatId(mUserData);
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

    private List<RadioButton> mRadioButtonList = new ArrayList<>();

    private CategoryBean mTravle;
    private CategoryBean mFood;
    private CategoryBean mStay;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_convenience_new, container, false);
        // Injection must run before initView, because the annotated view fields stay null until
        // ViewUtils fills them from the inflated layout.
        ViewUtils.inject(this, view);

        mApplication = (RTApplication) getActivity().getApplication();
        mDataLoader = DataLoader.getInstance(getActivity());

        // initView starts the category request, and the weather request follows; both replies
        // reach mHandler later.
        initView();
        getWeatherDataFromWebServer();

        mApplication.setPageName(mPageName);
        return view;
    }

    /**
     * Weather feed queried by getWeatherDataFromWebServer; its citykey parameter fixes the
     * location.
     */
    private String url = "http://wthrcdn.etouch.cn/WeatherApi?citykey=101271911";

    private void initView() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(tf);

        getChildCategoryByRootCateId();

        // Captured before changeLanguage ever swaps the title font, which first happens in
        // onResume after this view is built.
        mTfChinese = mTvTitle.getTypeface();
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
    }

    /**
     * 切换藏文
     */
    private void changeTibetan(String language) {
        ((MainActivity)getActivity()).changeTibetan((MainActivity) getActivity(), language);

        // The host activity must be MainActivity, or the cast above fails. The button now reads
        // 汉语, so a press offers Chinese, and parseLanguageDictionary reads this label to decide
        // the next mode.
        mBtnChangeLanguage.setText("汉语");
        mBtnChangeLanguage.setTypeface(mTfChinese);
        mTvTitle.setText(mStrTibetan);
        mTvTitle.setTypeface(mTfTibetan);
    }

    /**
     * 切换汉语
     */
    private void changeChinese() {
        ((MainActivity)getActivity()).changeChinese();

        // Sets the button to its Tibetan label in the Tibetan font, so the button always names the
        // language it will switch to.
        mBtnChangeLanguage.setText("\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42");
        mBtnChangeLanguage.setTypeface(mTfTibetan);

        mTvTitle.setText("便民");
        mTvTitle.setTypeface(mTfChinese);

    }

    /**
     * Applies whichever mode the application currently records; it does not change that mode
     * itself.
     */
    private void changeLanguage() {
        if (mApplication.isTibetan()) {
            changeTibetan(mUserDataLanguage);
        } else {
            changeChinese();
        }
    }

    @OnClick(R.id.iconPersonal)
    public void onIconPersonalClick(View view){
        CommonFuncUtil.goNextActivityWithNoArgs(getActivity(),
                PersonalActivity.class, false);
    }

    @OnClick(R.id.btnChangeLanguage)
    public void onBtnChangeLanguageClick(View view) {
        // The cached dictionary is used first. The server is asked only when the cache is null or
        // empty and the device has a network.
        mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");

        if (mUserDataLanguage != null && !mUserDataLanguage.equals("")) {
            parseLanguageDictionary(mUserDataLanguage);
        } else {
            if (NetUtils.checkNetworkInfo(getActivity())) {
                getLanguageDictionary();
            } else {
                CommonFuncUtil.getToast(getActivity(), "当前无网络，请联网后再试");
            }
        }

    }

    private void getLanguageDictionary() {
        String mParamsLanguage = null;
        // No parameters are sent. The reply comes back as WHAT_LANGUAGE and reaches
        // parseLanguageDictionary through the handler.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetLanguageDictionary", mParamsLanguage, mHandler, WHAT_LANGUAGE);
    }

    private void parseLanguageDictionary(String mUserData) {
        try {
            JSONArray jsonArray = new JSONArray(mUserData);
            // If several entries have the key 便民, the last one wins; if none has it, mStrTibetan
            // keeps its earlier value.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("便民")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
                }
            }

            // The cache is rewritten on every parse, so later clicks, onResume and onHiddenChanged
            // can read it without the network.
            mDataLoader.saveFileData("language_cache", mUserData);
            // The button label records the mode on screen. The label 汉语 means Tibetan is showing,
            // so this press turns Tibetan off; any other label turns it on. Example: the first
            // press on the Tibetan label sets Tibetan to true, and changeLanguage then calls
            // changeTibetan.
            if (mBtnChangeLanguage.getText().toString().equals("汉语")) {
                mApplication.setTibetan(false);
            } else {
                mApplication.setTibetan(true);
            }

            changeLanguage();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does the same lookup as parseLanguageDictionary but caches nothing and changes no mode; it
     * only restores the title text when the page comes back.
     */
    private void getStrTibetan(String mUserData) {
        try {
            JSONArray jsonArray = new JSONArray(mUserData);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("便民")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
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
        // In Tibetan mode the title text is reloaded from the cache first, because mStrTibetan is
        // unset in a new fragment instance.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                    "language_cache");
            if (mUserDataLanguage != null
                    && !mUserDataLanguage.equals("")) {
                getStrTibetan(mUserDataLanguage);
            }
        }

        changeLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing a hidden fragment does not call onResume, so the same reload and reapply run
        // here when the page becomes visible again.
        if (!hidden) {
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                        "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    getStrTibetan(mUserDataLanguage);
                }

                changeLanguage();
            } else {
                changeLanguage();
            }
        }
    }

    /**
     * 获取天气信息
     */
    private void getWeatherDataFromWebServer() {
        // Sends a GET with a 5000 ms timeout given to HttpUtils.
        new HttpUtils(5000).send(HttpRequest.HttpMethod.GET,
                url, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // The result goes through mHandler, so parsing passes the isAdded check in
                        // handleMessage before any view is touched.
                        Message msg = new Message();
                        msg.what = WHAT_WEATHER;
                        Bundle bundle = new Bundle();
                        bundle.putString("xmlData", result);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        // A failure only shows a toast; the weather views keep whatever the layout
                        // gave them.
                        CommonFuncUtil.getToast(getActivity(), "天气信息获取失败，请稍后再试");
                    }
                });

    }

    private void parseWeatherData(String mWeatherResult) {
        try {
            // Converts the XML to JSON so fields can be read with org.json; the root element
            // becomes the key "resp".
            String xml = new XmlToJson.Builder(mWeatherResult).build().toJson().toString();
            JSONObject objectMain = new JSONObject(xml);
            JSONObject objectChild = objectMain.getJSONObject("resp");

            String wendu = objectChild.getString("wendu");
            tvWeather.setText(wendu);

            String fengxiang = objectChild.getString("fengxiang");
            String fengli = objectChild.getString("fengli");
            tvWeatherStatus3.setText(fengli + fengxiang);

            JSONObject objectTwo = objectChild.getJSONObject("forecast");
            JSONArray objectArray = objectTwo.getJSONArray("weather");
            // Index 0 is today and index 1 is tomorrow. With fewer than two entries getJSONObject
            // throws, the catch ends parsing, and only the current temperature and the wind text
            // are updated.
            JSONObject objectThree = objectArray.getJSONObject(0);
            JSONObject objectFour = objectArray.getJSONObject(1);

            String high = objectThree.getString("high");
            String low = objectThree.getString("low");
            tvWeatherH.setText(parseNum(high));
            tvWeatherL.setText(parseNum(low));

            JSONObject objectThreeSub = objectThree.getJSONObject("day");
            String today_day_type = objectThreeSub.getString("type");
            // A trailing middle dot separates the day type from the night type shown beside it.
            tvWeatherStatus1.setText(today_day_type + "·");

            JSONObject objectThreeSub1 = objectThree.getJSONObject("night");
            String today_night_type = objectThreeSub1.getString("type");
            tvWeatherStatus2.setText(today_night_type);

            String date = objectFour.getString("date");
            // Shows the part of the date string that follows the first 日.
            tvDate.setText(splitTep(date, "日"));

            JSONObject objectFourSub = objectFour.getJSONObject("day");
            String day_type = objectFourSub.getString("type");
            tvStatus1.setText(day_type+"·");

            JSONObject objectFourSub1 = objectFour.getJSONObject("night");
            String night_type = objectFourSub1.getString("type");
            tvStatus2.setText(night_type);
            ivTH.setText(parseNum(objectFour.getString("high")));
            ivTL.setText(parseNum(objectFour.getString("low")));
            // The icon follows tomorrow's daytime type, matching the tomorrow panel.
            ivWeatherIcon.setImageResource(weatherImg(objectFourSub.getString("type")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits data with tep as a regular expression and returns index 1, the text between the first
     * and second match. data must therefore contain tep with text after it.
     */
    private String splitTep(String data, String tep) {
        String[] content = data.split(tep);
        return content[1];
    }

    /**
     * 去掉除负号外的所有非数字字符，处理温度
     */
    private String parseNum(String str) {
        // Keeps only digits and hyphens, then appends a degree sign. Example: "高温 12℃" becomes
        // "12°" and "低温 -3℃" becomes "-3°".
        String regEx="[^0-9-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String content = m.replaceAll("").trim();
        return content + "°";
    }


    /**
     * 根据天气类型返回对应图标
     */
    private int weatherImg(String type){
        int img;
        // The checks run in order and the first match wins. "多云转晴" contains 晴 and gets the first
        // icon. 雷阵雨 is tested before 阵雨 because it contains that word.
        if (type.indexOf("晴") != -1) {
            img = R.drawable.s_13;
        } else if (type.indexOf("多云") != -1) {
            img = R.drawable.s_2;
        } else if(type.indexOf("雷阵雨") != -1){
            img = R.drawable.s_7;
        } else if (type.indexOf("阵雨") != -1 ||
                type.indexOf("小雨") != -1) {
            img = R.drawable.s_3;
        } else if(type.indexOf("中雨") != -1){
            img = R.drawable.s_4;
        }else if(type.indexOf("大雨") != -1 ||
                type.indexOf("暴雨") != -1){
            img = R.drawable.s_5;
        }else if(type.indexOf("冰雹") != -1){
            img = R.drawable.s_6;
        }else if(type.indexOf("小雪") != -1){
            img = R.drawable.s_8;
        }else if(type.indexOf("中雪") != -1){
            img = R.drawable.s_9;
        }else if(type.indexOf("大雪") != -1 ||
                type.indexOf("暴雪") != -1){
            img = R.drawable.s_10;
        }else if(type.indexOf("扬沙") != -1 ||
                type.indexOf("沙尘") != -1){
            img = R.drawable.s_11;
        }else if(type.indexOf("雾") != -1){
            // Fog and any type that matched nothing share the same icon.
            img = R.drawable.s_12;
        }else {
            img = R.drawable.s_12;
        }
        return img;
    }

    /**
     * 获取便民的子分类
     */
    private void getChildCategoryByRootCateId() {
        String mCateId = "CatService";
        int mCount = 10;
        // Builds {parentCatString:"CatService", pageCount:"10"}; the count is sent as a quoted
        // string.
        String mParams = String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\"}", mCateId, mCount);
        // The reply returns as WHAT_CATEGORY and ends in parseChildCategoryByCatId, which then
        // builds the grid.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId", mParams, mHandler, WHAT_CATEGORY);
    }

    private void parseGridView(){
        List<GvFunctionBean> mData = new ArrayList<>();
        // The three arrays are paired by index. The loop runs to mFunctions.length, so mColors and
        // mIcons must have at least as many entries.
        String[] mFunctions = new String[]{"火车票","机票", "天气","违章查询","快递查询","停电通知","壤塘电商","办事查询"};
        String[] mColors = new String[]{"#00b9EE","#00be82","#ffae00","#e82e4b","#00b9EE","#e82e4b","#e82e4b","#00be82"};
        String[] mIcons = new String[]{
                getResources().getString(R.string.icon_railway),
                getResources().getString(R.string.icon_airplain),
                getResources().getString(R.string.icon_weather),
                getResources().getString(R.string.icon_illegal),
                getResources().getString(R.string.icon_express),
                getResources().getString(R.string.icon_poweroff),
                getResources().getString(R.string.icon_food),
                getResources().getString(R.string.icon_personal_func_comment)};
        for(int i = 0;i<mFunctions.length;i++){
            GvFunctionBean bean = new GvFunctionBean();
            bean.setName(mFunctions[i]);
            bean.setIcon(mIcons[i]);
            bean.setIconcolor(mColors[i]);
            mData.add(bean);
        }
        mAdapter = new CommonAdapter<GvFunctionBean>(
             getActivity(),mData,R.layout.item_gv_conven) {
            @Override
            public void convert(ViewHolder holder, GvFunctionBean item) {
                // Names use a fixed grey, while each icon takes its own color from mColors.
                holder.setText(R.id.tvFuncName,item.getName(), Color.parseColor("#888888"));
                holder.setIcon(R.id.iconFunc,item.getIcon(),Color.parseColor(item.getIconcolor()));
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of mFunctions; each opens WebviewActivity with that
                // entry's title and page address.
                switch (position){
                    case 0:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("title", "火车票");
                        bundle1.putString("website", "http://data.example:7788/serviceapp/qntrain.htm");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle1, false);
                        break;
                    case 1:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("title", "机票");
                        bundle2.putString("website", "http://data.example:7788/serviceapp/qnfly.htm");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle2, false);
                        break;
                    case 2:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("title", "天气");
                        bundle3.putString("website", "http://m.nmc.cn/publish/forecast/ASC/rangtang.html");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle3, false);
                        break;
                    case 3:
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("title", "违章查询");
                        bundle4.putString("website", "http://sc.122.gov.cn/views/inquiry.html");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle4, false);
                        break;
                    case 4:
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("title", "快递查询");
                        bundle5.putString("website", "http://m.kuaidi100.com/index.jsp");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle5, false);
                        break;
                    case 5:

                        Bundle bundle6 = new Bundle();
                        bundle6.putString("title", "停电通知");
                        bundle6.putString("website", "http://media.example:9988/videopage/Tdgg.aspx");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle6, false);
                        break;
                    case 6:
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("title", "壤塘电商");
                        bundle7.putString("website", "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS&sf=wx_menu&redirect_count=1");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle7, false);
                        break;
                    case 7:
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("title", "办事查询");
                        bundle8.putString("website", "http://office.example:29001/touchapp");
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle8, false);
                        break;
                    case 8:
                        if (mCatList != null) {
                            Bundle bundle9 = new Bundle();
                            bundle9.putInt("catID", mCatList.get(2).getCatID());
                            bundle9.putString("catName", mCatList.get(2).getCatName());
                            bundle9.putString("catType", mCatList.get(2).getCatType());
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                    ConvenienceChildActivity.class, bundle9, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void parseChildCategoryByCatId(String mUserData) {

        try {
            JSONObject jsonObject = new JSONObject(mUserData);
            String mStrCatList = jsonObject.getString("ChildCatList");

            // An empty ChildCatList returns early, which leaves mCatList and the grid unset.
            if (CommonFuncUtil.isEmpty(mStrCatList)) {
                return;
            }

            // The grid's items come from the fixed arrays in parseGridView, not from mCatList; the
            // category reply only decides when the grid appears.
            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(mStrCatList);
            parseGridView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
