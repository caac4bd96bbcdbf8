/*
 * Shows a live image-and-text feed for one category in a ListView and keeps adding to it by
 * polling a remote service. The category id comes from a JSON string passed in through
 * newInstance, and onCreateView sends the first-page request at once. A Timer then fires every ten
 * seconds and either asks for entries after the last one shown or repeats the first-page request
 * while nothing has loaded yet. Replies reach mHandler, where msg.what picks the path: a
 * first-page reply replaces the list and builds the adapter, and a follow-up reply appends to the
 * list and refreshes the adapter.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.ImageTextAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.ImageTextBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现图文直播
 */
public class ImageTextFragment extends Fragment {

    /**
     * Each request passes one of these as its msg.what, so mHandler can tell a first-page reply
     * (1) from a follow-up reply (2).
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_CATEGORY = 2;
    private final int TASK_TIME = 3;
    /**
     * Used as the Timer's first delay and to derive its period: 3000 * 3 + 1000 = 10000 ms.
     */
    private final int INTERVAL_TIME = 3000;

    @ViewInject(R.id.image_text)
    private ListView imageList;

    /**
     * list backs the adapter and keeps everything shown so far, while newList is a scratch buffer
     * that is cleared and refilled for each reply before it is copied into list.
     */
    private ArrayList<ImageTextBean> list=new ArrayList<ImageTextBean>();
    private ArrayList<ImageTextBean> newList=new ArrayList<ImageTextBean>();
    private String livedate;
    private ImageTextAdapter imageTextAdapter;
    private int maxId;
    Timer time=new Timer();
    /**
     * The task runs on the Timer's own thread. Once list has entries, it passes the id of the last
     * entry as recMaxId, so a list ending in id 57 asks for entries after 57. While list is empty,
     * for example after a failed first reply, it sends the first-page request again.
     */
    TimerTask task=new TimerTask() {
        @Override
        public void run() {
            if(list.size()!=0)
            {
                Log.e("TAG","获取了后续图文直播"+list.get(list.size()-1).getCatId());
                getChildCategoryCateId(catId,list.get(list.size()-1).getCatId());
            }
            else
            {
                getcatid(livedate);
            }
        }
    };

    /**
     * The date string is stored unparsed. getcatid later reads it as a JSON object with an integer
     * "id" field.
     */
    public static ImageTextFragment newInstance(String date) {

        ImageTextFragment f = new ImageTextFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_iamge_text, null);

        Bundle args = getArguments();
        if (args.get("date") != null) {
            livedate=args.getString("date");
            Log.e("TAG_imageTextFragment",args.getString("date"));
            getcatid(livedate);
        }

        ViewUtils.inject(this, view);
        // Timer.schedule throws IllegalStateException if the same TimerTask is scheduled twice.
        // The flag stops a second onCreateView on this instance from scheduling it again.
        if (!taskScheduled) {
            time.schedule(task,INTERVAL_TIME,INTERVAL_TIME*3+1000);
            taskScheduled = true;
        }
        return view;
    }

    private int catId;
    private boolean taskScheduled;
    /**
     * Sets catId from the JSON "id" field and requests the first page with recMaxId 0. If the JSON
     * is malformed, catId keeps its old value and no request is sent.
     */
    private void getcatid(String livedate) {
        try {
            JSONObject json = new JSONObject(livedate);
            catId=json.getInt("id");
            getChildCategoryByRootCateId(catId,0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Every entry must have "id" and "inputtimestring", or a JSONException drops the whole reply.
     * list is cleared only after the loop finishes, so a bad reply leaves the current list on
     * screen. A new adapter is built on each call, and parseContent relies on that adapter already
     * existing.
     */
    private void parseContentFrist(String content) {
        try {
            newList.clear();
            JSONArray jsonArray = new JSONArray(content);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ImageTextBean imageTextBean=new ImageTextBean();
                imageTextBean.setCatId(jsonObject.getInt("id"));
                imageTextBean.setContent(jsonObject.optString("text"));
                imageTextBean.setImageUrl(jsonObject.optString("picurls"));
                imageTextBean.setSpendTime(jsonObject.getString("inputtimestring"));
                newList.add(imageTextBean);
            }
            list.clear();
            list.addAll(newList);
            imageTextAdapter = new ImageTextAdapter(list, getActivity());
            imageList.setAdapter(imageTextAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends to list and only notifies the adapter created by parseContentFrist. The follow-up
     * request is sent only when list is non-empty, and list is first filled by parseContentFrist,
     * so the adapter exists by the time this runs. As in parseContentFrist, a malformed entry
     * drops the whole reply before anything is added.
     */
    private void parseContent(String content) {
        try {
            newList.clear();
            JSONArray jsonArray = new JSONArray(content);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ImageTextBean imageTextBean=new ImageTextBean();
                imageTextBean.setCatId(jsonObject.getInt("id"));
                imageTextBean.setContent(jsonObject.optString("text"));
                imageTextBean.setImageUrl(jsonObject.optString("picurls"));
                imageTextBean.setSpendTime(jsonObject.getString("inputtimestring"));
                newList.add(imageTextBean);
            }
            list.addAll(newList);
            imageTextAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取首次图文直播
     */
    private void getChildCategoryByRootCateId(int catId, int maxId) {
        // With catId 12 and maxId 0, the format gives {catId:"12", recMaxId:"0"}. %1$s prints the
        // int as its decimal text.
        GlobalSet.getNomalWcfData("ContentBusiness", "GetPicLive",
                String.format("{catId:\"%1$s\", recMaxId:\"%2$d\"}", catId, maxId), mHandler,
                WHAT_CATEGORY_NEWS);
    }

    /**
     * 获取后续图文直播
     */
    private void getChildCategoryCateId(int catId, int maxId) {
        GlobalSet.getNomalWcfData("ContentBusiness", "GetPicLive",
                String.format("{catId:\"%1$s\", recMaxId:\"%2$d\"}", catId, maxId), mHandler,
                WHAT_CATEGORY);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case WHAT_CATEGORY_NEWS:
                    // The reply is the raw response text, or the literal "error" when the call
                    // failed.
                    String re = msg.getData()
                            .getString("wcf_result");
                    android.util.Log.d("ICS_DEBUG", re);
                    if (re.equals("error")) {
                        android.util.Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);

                    } else {
                        try {
                            android.util.Log.e("TAG", re);
                            JSONObject json = new JSONObject(re);
                            // Status 0 means success, and UserData then holds the entries as a
                            // JSON array string. Any other status shows the network-error toast
                            // and leaves the list unchanged.
                            if (json.getInt("Status") == 0) {
                                String userData = json
                                        .getString("UserData");
                                parseContentFrist(userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_CATEGORY:
                    String re1 = msg.getData()
                            .getString("wcf_result");
                    android.util.Log.d("ICS_DEBUG", re1);
                    if (re1.equals("error")) {
                        android.util.Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);

                    } else {
                        try {
                            android.util.Log.e("TAG", re1);
                            JSONObject json = new JSONObject(re1);
                            if (json.getInt("Status") == 0) {
                                String userData = json
                                        .getString("UserData");
                                parseContent(userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and the polling task so that no more requests are sent after the
        // fragment is destroyed.
        time.cancel();
        time=null;
        task.cancel();
        task=null;

    }
}
