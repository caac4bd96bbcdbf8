/*
 * Runs a keyword search screen: a keyword comes from the text field, a saved-history chip or a
 * hot-search chip, is added to a comma-separated history of at most six entries, and is sent as a
 * JSON request whose reply comes back through mHandler. The handler parses the reply into
 * SearchBean items, fills lvSearchList and swaps the history and hot-search block (llSearchItem)
 * for the result block (llSearchList). The fields keyWord, historyKeyword and keywords are shared
 * by these paths. When a history already exists, keywords must be set from it before
 * saveHistoryItem can extend it. Tapping a news result opens NewsActivity with that item's ids.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.SearchAdapter;
import com.example.rtmedia.adapter.SearchListAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.SearchBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.filecache.DataLoader;
import com.example.rtmedia.view.IconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    /**
     * Codes that getCatType returns for a result's modelName. Fields of an interface are
     * implicitly public static final, so these act as int constants, and 0 is left over for any
     * model name not listed.
     */
    private interface SearchType {
        int NEWS = 1;
        int PICTURE = 2;
        int NORMAL_VIDEO = 3;
        int LIVETV = 4;
        int LIVEFM = 5;
    }

    /**
     * The same name is passed to onPageStart and onPageEnd, so the analytics library times this
     * screen as one page.
     */
    private final String mPageName = "SearchActivity";
    private RTApplication mApplication;
    @BindView(R.id.etSearch)
    EditText etSearch;//搜索控件
    @BindView(R.id.tvCancel)
    TextView tvCancel;//取消
    @BindView(R.id.tvHistory)
    LinearLayout tvHistory;//搜索历史整体控件，包含TextView和GridView
    @BindView(R.id.gvSearchHistroy)
    GridView gvSearchHistroy;//历史搜索GridView控件
    @BindView(R.id.ivHide)
    IconView ivHide;
    @BindView(R.id.gvHotSearch)
    GridView gvHotSearch;//热门搜索GridView控件
    @BindView(R.id.llSearchItem)
    LinearLayout llSearchItem;//包含搜索历史整体控件和热门搜索GridView
    @BindView(R.id.lvSearchList)
    ListView lvSearchList;//搜索列表ListView
    @BindView(R.id.tvMessage)
    TextView tvMessage;//包含列表为空的提示信息
    @BindView(R.id.llSearchList)
    LinearLayout llSearchList;//搜索列表整体控件，包含ListView、TextView
    /**
     * Backs lvSearchList. The handler clears and refills it in place, and item clicks index into
     * it by position, so it must match what the adapter shows.
     */
    private List<SearchBean> mSearchList = new ArrayList<>();
    private SearchListAdapter mAdapter;
    private DataLoader mDataLoader;//保存本地数据的对象
    /**
     * Last keyword searched. Each entry point sets it before calling getListBySerach, and the
     * handler copies it into every result bean.
     */
    private String keyWord = "";//搜索的关键字
    /**
     * Holds the saved history as one string with a comma after each keyword, e.g. "a,b,", and
     * mirrors the history_key file.
     */
    private String historyKeyword = "";//历史搜索关键字
    /**
     * Stays null until saved history is found by initView or a keyword is saved.
     */
    private String[] keywords = null;//搜索历史关键字数组
    /**
     * Message code that getListBySerach hands to the request and that handleMessage switches on,
     * so both sides must use this same value.
     */
    private final int WHAT_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before ButterKnife.bind looks them up, so the layout is set first.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        mApplication = (RTApplication) this.getApplication();
        // initView uses the bound views and sets click listeners on them, so it runs after
        // binding.
        initView();
    }

    /**
     * 保存搜索历史关键字，最多保留6个
     */
    private void saveHistoryItem(String keyWord) {
        // No history yet, so the file gets just this keyword plus a trailing comma.
        if (historyKeyword.equals("")) {
            historyKeyword = keyWord + ",";
            mDataLoader.saveFileData("history_key", historyKeyword);
        } else {
            // Starts from the keywords saved so far.
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < keywords.length; i++) {
                tempList.add(keywords[i]);
            }
            // Drops an earlier copy of the same keyword, so a repeated search moves that keyword
            // to the end instead of listing it twice.
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).equals(keyWord)) {
                    tempList.remove(i);
                }
            }
            tempList.add(keyWord);
            // Caps the history at six, with the oldest entry at index 0. Example: history a to f
            // plus g gives seven entries, a is dropped, and the file becomes "b,c,d,e,f,g,".
            // Repeating c instead gives a,b,d,e,f,c and nothing is dropped.
            if (tempList.size() > 6) {
                tempList.remove(0);
            }
            // Rebuilds the stored string with a comma after every keyword, the same shape that
            // initView splits.
            historyKeyword = "";
            for (int i = 0; i < tempList.size(); i++) {
                historyKeyword += tempList.get(i) + ",";
            }
            mDataLoader.saveFileData("history_key", historyKeyword);
        }
        // Kept in step with the file, so a later search on this screen builds on this one.
        keywords = historyKeyword.split(",");
    }

    /**
     * 显示历史搜索关键字
     */
    private void showHistorySearch() {
        // Copies keywords into a list for SearchAdapter. String.split has already dropped the
        // empty piece after the trailing comma, so no blank chip appears.
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < keywords.length; i++) {
            mList.add(keywords[i]);
        }
        final SearchAdapter adapter = new SearchAdapter(this, mList);
        gvSearchHistroy.setAdapter(adapter);
        gvSearchHistroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped history chip is searched like typed text and moves to the newest
                // history slot.
                keyWord = mList.get(position);
                saveHistoryItem(keyWord);
                getListBySerach(keyWord);
            }
        });
    }

    private void showHotSearch() {
        final String[] mHotList = {"三生三世", "壤塘旅游信息", "", "壤塘旅游信息"};
        // Each hot entry is shown in the R.id.text view of the search_list_item layout.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.search_list_item, R.id.text, mHotList);
        gvHotSearch.setAdapter(adapter);
        gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a hot entry also records it in history before the search is sent.
                keyWord = mHotList[position];
                saveHistoryItem(keyWord);
                getListBySerach(keyWord);
            }
        });
    }

    private void initView() {
        mDataLoader = new DataLoader(this);
        historyKeyword = mDataLoader.getDataFromDisk("history_key");
        // A null or empty value means no history was saved, so the history block is hidden and
        // tvMessage is shown in its place.
        if (historyKeyword == null || historyKeyword.equals("")) {
            tvHistory.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            // Sets keywords here so that saveHistoryItem can extend this history later on this
            // screen.
            keywords = historyKeyword.split(",");
            showHistorySearch();//显示历史搜索关键字
            tvHistory.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search IME action on a single-line field makes the keyboard show a search key, and
        // the listener below checks for that key.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        etSearch.setSingleLine(true);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so leading or trailing spaces are neither sent nor saved.
                    keyWord = etSearch.getText().toString().trim();
                    saveHistoryItem(keyWord);
                    getListBySerach(keyWord);
                    /*隐藏键盘*/
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard only while the input method is active, so it does not
                    // cover the results.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Returning true marks the search action as handled. Any other action returns
                    // false and keeps the default handling.
                    return true;
                }
                return false;
            }
        });
        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSearchList directly, which holds because mAdapter is built
                // from that same list.
                SearchBean bean = mSearchList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("modelName", bean.getModelName());
                bundle.putString("catName", bean.getCatName());
                bundle.putInt("catId", bean.getCatId());
                bundle.putInt("contentId", bean.getContentId());
                // userId carries the logged-in user's id, or -9 when no user is logged in.
                if (!mApplication.isLogin()) {
                    bundle.putInt("userId", -9);
                } else {
                    bundle.putInt("userId", mApplication.getUserID());
                }
                // getCatType maps modelName to a SearchType code, and only NEWS is routed to a
                // detail screen here.
                int type = getCatType(bean);
                if (type == SearchType.NEWS) {
                    /*跳转到新闻详情页*/
                    CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, NewsActivity.class, bundle, false);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEARCH:
                    // The reply text arrives in the message's data bundle under the key
                    // wcf_result.
                    String result = msg.getData().getString("wcf_result");
                    // Every reply swaps the history and hot-search block for the result block,
                    // whether or not any items came back.
                    llSearchItem.setVisibility(View.GONE);
                    llSearchList.setVisibility(View.VISIBLE);
                    if (!result.equals(null)) {
                        Log.v("RTmedia", result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Status 0 marks a successful reply. Any other value only shows a
                            // toast and leaves the list as it was.
                            if (object.getInt("Status") == 0) {
                                // UserData is read as a string and then parsed as a JSON array.
                                // Each element is likewise read as a string and parsed into an
                                // object.
                                String userData = object.getString("UserData");
                                JSONArray array = new JSONArray(userData);
                                int size = array.length();
                                // An empty array keeps the previous mSearchList and adapter and
                                // only shows tvMessage.
                                if (size > 0) {
                                    tvMessage.setVisibility(View.GONE);
                                    // The list is cleared only once items are known to exist, so a
                                    // new result set replaces the old one instead of being
                                    // appended to it.
                                    mSearchList.clear();
                                    for (int i = 0; i < size; i++) {
                                        SearchBean bean = new SearchBean();
                                        String data = array.getString(i);
                                        JSONObject dataObject = new JSONObject(data);
                                        bean.setCatId(dataObject.getInt("catid"));
                                        bean.setContentId(dataObject.getInt("contentid"));
                                        bean.setId(dataObject.getInt("id"));
                                        bean.setInputTime(dataObject.getString("inputtime"));
                                        bean.setModelName(dataObject.getString("modelname"));
                                        bean.setSpanTime(dataObject.getString("timespan"));
                                        bean.setThumbUrl(dataObject.getString("thumb"));
                                        bean.setTitle(dataObject.getString("title"));
                                        bean.setCatName(dataObject.getString("catname"));
                                        // Each bean is stamped with the field keyWord, the most
                                        // recent keyword set by an entry point.
                                        bean.setKeyWord(keyWord);
                                        mSearchList.add(bean);
                                    }
                                    // A new adapter is made for each result set and attached, so
                                    // the list redraws with the new items.
                                    mAdapter = new SearchListAdapter(SearchActivity.this, mSearchList);
                                    lvSearchList.setAdapter(mAdapter);
                                } else {
                                    tvMessage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(SearchActivity.this, "没有更多内容了！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
            }
        }
    };

    /**
     * 根据keyWord搜索相应内容
     */
    private void getListBySerach(String keyWord) {
        String interName = "CategoryBusiness";
        String actionName = "GetListBySerach";
        // Puts the keyword in as positional argument 1, e.g. keyword abc gives {serachKey:"abc"}.
        String json = String.format("{serachKey:\"%1$s\"}", keyWord);
        // Passes mHandler together with WHAT_SEARCH, so the reply can be routed to the WHAT_SEARCH
        // branch of handleMessage.
        GlobalSet.getNomalWcfData(interName, actionName, json, mHandler, WHAT_SEARCH);
    }

    /**
     * 根据搜索的结果来获取对应的catType，以判断跳转至哪个详情页
     */
    private int getCatType(SearchBean bean) {
        // Starts at 0, so a modelName that matches none of the exact, case-sensitive checks
        // returns a code that no SearchType constant uses. For example, "video" yields
        // NORMAL_VIDEO (3) and "audio" yields 0.
        int type = 0;
        String modelName = bean.getModelName();
        if (modelName.equals("news")) {
            //新闻
            type = SearchType.NEWS;
        } else if (modelName.equals("picture")) {
            //图集
            type = SearchType.PICTURE;
        } else if (modelName.equals("livetv")) {
            //直播
            type = SearchType.LIVETV;
        } else if (modelName.equals("livefm")) {
            //直播
            type = SearchType.LIVEFM;
        } else if (modelName.equals("video")) {
            //视频
            type = SearchType.NORMAL_VIDEO;
        }
        return type;
    }

    private void parseSearchList(String result) {
        llSearchItem.setVisibility(View.GONE);
        llSearchList.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        mSearchList.clear();
        SearchBean bean = new SearchBean();
        bean.setCatId(33);
        bean.setContentId(16);
        bean.setId(16);
        bean.setInputTime("1492592736");
        bean.setModelName("news");
        bean.setSpanTime("2017-04-19 05:05:36");
        bean.setThumbUrl("http://203.0.113.10:8088/uploadfile/2017/0419/20170419050544354.jpg");
        bean.setTitle("壤塘县召开2017年脱贫攻坚推进会");
        bean.setCatName("新闻");
        bean.setKeyWord(keyWord);
        mSearchList.add(bean);
        mAdapter = new SearchListAdapter(this, mSearchList);
        lvSearchList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each period in which the screen is
        // visible.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(SearchActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(SearchActivity.this);
    }
}
