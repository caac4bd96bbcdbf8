/*
 * Searches content by keyword and lists the matches. A keyword comes from the keyboard's search
 * action, a tap on the saved-history grid or a tap on the fixed hot-keyword grid. Each of these
 * paths first calls saveHistoryItem, which keeps at most six keywords as one comma-joined string
 * saved through DataLoader under "history_key". It then calls getListBySerach, which hands a
 * request to GlobalSet.getNomalWcfData together with mHandler and WHAT_SEARCH. mHandler turns each
 * entry of the reply's UserData array into a SearchBean and lists them, and tapping a result opens
 * a detail screen picked by getCatType from the bean's model name.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.SearchAdapter;
import com.example.sunny.rtmedia.adapter.SearchListAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.SearchBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    //search history
    @ViewInject(R.id.tvHistory)
    private LinearLayout tvHistory;
    @ViewInject(R.id.gvSearchHistroy)
    private GridView gvSearchHistory;
    @ViewInject(R.id.gvHotSearch)
    private GridView gvHotSearch;
    @ViewInject(R.id.tvMessage)
    private TextView tvMessage;
    @ViewInject(R.id.llSearchItem)
    private LinearLayout llSearchItem;
    @ViewInject(R.id.llSearchList)
    private LinearLayout llSearchList;
    @ViewInject(R.id.lvSearchList)
    private ListView lvSearchList;
    /**
     * Filled by mHandler and read by index in the result-list click listener, so its order must
     * match what the adapter shows.
     */
    private List<SearchBean> mSearchList = new ArrayList<>();
    private SearchListAdapter mAdapter;

    private DataLoader mDataLoader;
    /**
     * The keyword of the most recent search; mHandler copies it into every SearchBean it builds.
     */
    private String keyWord = "";
    /**
     * Every entry is followed by a comma, for example "a,b,"; null or empty means no saved
     * history.
     */
    private String historyKeyword = "";
    /**
     * historyKeyword split on commas, oldest first; it stays null until initView finds saved
     * history or saveHistoryItem first runs.
     */
    private String[] keywords = null;

    private RTApplication mApplication;
    /**
     * The message code that getListBySerach passes with its request and that mHandler matches to
     * parse a search reply.
     */
    private final int WHAT_SEARCH = 1;

    private final String mPageName = "SearchActivity";

    /**
     * Created with the no-argument Handler constructor during construction, so it handles messages
     * on the thread that built the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEARCH:
                    // The result panel is shown before any parsing, so it appears even when the
                    // reply cannot be parsed.
                    String str = msg.getData().getString("wcf_result");
                    llSearchItem.setVisibility(View.GONE);
                    llSearchList.setVisibility(View.VISIBLE);
                    if (!str.equals(null)) {
                        Log.v("RTmedia", str);
                        try {
                            JSONObject json = new JSONObject(str);
                            // Status 0 takes the parsing path; any other status leaves the list as
                            // it was and shows a short toast.
                            int statues = json.getInt("Status");
                            if(statues == 0){
                                // org.json getString returns the text of an array value, so the
                                // new JSONArray parses UserData whether it arrives as an array or
                                // as a string holding one.
                                String strJson = json.getString("UserData");
                                JSONArray jsonArray = new JSONArray(strJson);
                                int length = jsonArray.length();
                                // An empty array shows tvMessage and leaves mSearchList and the
                                // current adapter unchanged.
                                if (length > 0) {
                                    tvMessage.setVisibility(View.GONE);
                                    // The old results are cleared so that the new reply replaces
                                    // them instead of being appended.
                                    mSearchList.clear();
                                    for (int i = 0; i < length; i ++) {
                                        SearchBean bean = new SearchBean();
                                        String itemString = jsonArray.getString(i);
                                        JSONObject itemJson = new JSONObject(itemString);
                                        // getInt and getString throw JSONException when a key is
                                        // missing, and the catch below then stops the loop;
                                        // mSearchList keeps the beans added so far, but no new
                                        // adapter is set.
                                        bean.setCatId(itemJson.getInt("catid"));
                                        bean.setContentId(itemJson.getInt("contentid"));
                                        bean.setId(itemJson.getInt("id"));
                                        bean.setInputTime(itemJson.getString("inputtime"));
                                        bean.setModelName(itemJson.getString("modelname"));
                                        bean.setSpanTime(itemJson.getString("timespan"));
                                        bean.setThumbUrl(itemJson.getString("thumb"));
                                        bean.setTitle(itemJson.getString("title"));
                                        bean.setCatName(itemJson.getString("catname"));
                                        bean.setKeyWord(keyWord);
                                        mSearchList.add(bean);
                                    }

                                    // A new adapter is built over the refilled list on each reply,
                                    // rather than notifying the old one.
                                    mAdapter = new SearchListAdapter(SearchActivity.this, mSearchList);
                                    lvSearchList.setAdapter(mAdapter);
                            }else{
                                    tvMessage.setVisibility(View.VISIBLE);
                                }
                            }else{
                                Toast.makeText(SearchActivity.this, "没有更多内容了！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A message with what 101 is only logged as an I/O error and changes no view.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, which touches the injected views.
        ViewUtils.inject(this);
        // 统计页面
        mApplication = (RTApplication) getApplication();
        // Records this page's name on the application object, the same name used for the analytics
        // calls in onResume and onPause.
        mApplication.setPageName(mPageName);
        initView();
    }

    /**
     * The codes that getCatType returns; it returns 0 for any other model name, which matches no
     * case in the result click switch, so nothing opens.
     */
    private interface SearchType {
        int NEWS = 1;
        int PICTURE = 2;
        int NORMAL_VIDEO = 3;
        int LIVETV = 4;
        int LIVEFM = 5;
    }

    /**
     * Moves keyword to the newest end of the history and saves it. For example, with history
     * "a,c,b," and keyword "c", the list becomes [a,b] after removal and [a,b,c] after the add,
     * which is saved as "a,b,c,". When history is non-empty, keywords must already hold its split,
     * as initView and the end of this method ensure. A keyword containing a comma is split into
     * separate entries later on.
     */
    private void saveHistoryItem(String keyword){
        if (historyKeyword != null && !historyKeyword.equals("")) {
            List<String> keywordList = new ArrayList<>();
            for (int i = 0; i < keywords.length; i++) {
                keywordList.add(keywords[i]);
            }
            //判断是否已经存在此keyword
            for (int j = 0; j < keywordList.size(); j++) {
                if (keywordList.get(j).equals(keyword)) {
                    keywordList.remove(j);
                }
            }
            //add keyword
            keywordList.add(keyword);
            //judge if the length is over some limit.
            if (keywordList.size() > 6) {
                // At most one keyword is added per call, so dropping index 0, the oldest entry,
                // once is enough to bring the list back to six.
                keywordList.remove(0);
            }
            // The string is rebuilt so that each entry is followed by a comma, matching the format
            // that initView splits.
            historyKeyword = "";
            for (int i =0; i < keywordList.size(); i++){
                historyKeyword += keywordList.get(i) + ",";
            }
            // This overwrites the stored history with the rebuilt list.
            mDataLoader.saveFileData("history_key", historyKeyword);
        } else {
            // With no earlier history, the keyword becomes the only entry and no list or limit
            // check is needed.
            historyKeyword = keyword + ",";
            mDataLoader.saveFileData("history_key", historyKeyword);
        }
        // keep the in-memory history in step with what was saved
        keywords = historyKeyword.split(",");
    }

    /**
     * Builds the history grid once from keywords, in stored order; initView calls it only when
     * history exists, and later saves do not refresh the grid.
     */
    private void showHistorySearch() {
        final List<String> mList = new ArrayList<>();
        for (int i = 0; i < keywords.length; i ++) {
            mList.add(keywords[i]);
        }
        SearchAdapter adapter = new SearchAdapter(this, mList);
        gvSearchHistory.setAdapter(adapter);
        gvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-running a history keyword also moves it to the newest end of the saved
                // history.
                keyWord = mList.get(i);
                saveHistoryItem(keyWord);
                getListBySerach(keyWord);
            }
        });
    }

    /**
     * show hot keyword
     **/
    private void showHotSearch() {
        // The hot keywords are fixed in code; tapping one goes through the same save-then-search
        // path as a typed keyword.
        final String[] mHotList = {"三生三世", "壤塘旅游信息", "", "壤塘旅游信息"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.search_list_item, R.id.text, mHotList);
        gvHotSearch.setAdapter(arrayAdapter);
        gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                keyWord = mHotList[i];
                saveHistoryItem(keyWord);
                getListBySerach(keyWord);
            }
        });
    }

    /**
     * Loads the saved history, sets up both keyword grids, and wires the cancel, keyboard-search
     * and result-click listeners.
     */
    private void initView() {
        mDataLoader = new DataLoader(this);
        // 获得搜索历史并分割
        historyKeyword = mDataLoader.getDataFromDisk("history_key");
        // With no saved history the history panel is hidden, tvMessage is shown, and keywords
        // stays null, so the first saveHistoryItem takes its else branch.
        if (historyKeyword == null || historyKeyword.equals("")) {
            tvHistory.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            keywords = historyKeyword.split(",");
            showHistorySearch();
            tvHistory.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        }
        showHotSearch();

        //取消搜索
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击软键盘搜索
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        // These settings make the keyboard offer a search action on a single-line field, which
        // onEditorAction below relies on.
        etSearch.setSingleLine(true);


        // The typed text is trimmed before it is saved and searched.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled and consumed (true); any other action returns
                // false and keeps its default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = etSearch.getText().toString().trim();
                    saveHistoryItem(keyWord);
                    getListBySerach(keyWord);
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after the search is sent, so the result list is not
                    // covered.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        lvSearchList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSearchList directly, which holds because the adapter was built
                // over this same list.
                SearchBean bean = mSearchList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("modelName", bean.getModelName());
                bundle.putString("catName", bean.getCatName());
                bundle.putInt("catId", bean.getCatId());
                bundle.putInt("contentId", bean.getContentId());
                // When nobody is logged in, -9 is put in place of a user id.
                if (!mApplication.isLogin()) {
                    bundle.putInt("userId", -9);
                }else {
                    bundle.putInt("userId", mApplication.getUserID());
                }
                // The target screen depends only on the bean's model name; all five types receive
                // the same Bundle.
                int type = getCatType(bean);
                switch (type) {
                    case SearchType.NEWS:
                        CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, ImageTextDetailActivity.class, bundle, false);
                        break;
                    case SearchType.LIVETV:
                        CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, LiveTVActivity.class, bundle, false);
                        break;
                    case SearchType.NORMAL_VIDEO:
                        CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, VideoDetailActivity.class, bundle, false);
                        break;
                    case SearchType.PICTURE:
                        CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, ImagePagerActivity.class, bundle, false);
                        break;
                    case SearchType.LIVEFM:
                        CommonFuncUtil.goNextActivityWithArgs(SearchActivity.this, LiveRDActivity.class, bundle, false);
                        break;
                }
            }
        });
    }

    /**
     * Sends a search request whose reply comes back to mHandler as WHAT_SEARCH.
     */
    private void getListBySerach(String keyword) {
        String mClassName = "CategoryBusiness";
        String methodName = "GetListBySerach";
        // String.format puts the keyword in as it is; for example, keyword abc gives
        // {serachKey:"abc"}.
        String strJson = String.format("{serachKey:\"%1$s\"}", keyword);
        GlobalSet.getNomalWcfData(mClassName, methodName, strJson, mHandler, WHAT_SEARCH);
    }

    /**
     * Maps modelName by exact, case-sensitive match; for example, "video" gives NORMAL_VIDEO (3),
     * and an unlisted name gives 0.
     */
    private int getCatType(SearchBean bean) {
        String modelName = bean.getModelName();
        int result = 0;
        if (modelName.equals("news"))
            result = SearchType.NEWS;
        else if (modelName.equals("picture"))
            result = SearchType.PICTURE;
        else if (modelName.equals("livetv"))
            result = SearchType.LIVETV;
        else if (modelName.equals("livefm"))
            result = SearchType.LIVEFM;
        else if (modelName.equals("video"))
            result = SearchType.NORMAL_VIDEO;
        return result;
    }

    private void parseSearchList(String str) {
        //test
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
        bean.setThumbUrl("http://192.168.13.110:8088/uploadfile/2017/0419/20170419050544354.jpg");
        bean.setTitle("壤塘县召开2017年脱贫攻坚推进会");
        bean.setCatName("新闻");
        bean.setKeyWord(keyWord);
        mSearchList.add(bean);
        mAdapter = new SearchListAdapter(this, mSearchList);
        lvSearchList.setAdapter(mAdapter);
    }

    /**
     * The page start and resume calls here pair with the page end and pause calls in onPause,
     * using the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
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
