/*
 * Lists the comments for one live item. The "date" argument holds a JSON object whose "id" is
 * combined with the "catId" argument into a comment id. That id is sent as a single request for
 * page 1 with 10 entries. The reply arrives as a Message on mHandler, is parsed into
 * LiveCommentBean objects and is bound to the list view through a freshly built adapter. The
 * request can only start from onCreateView, so the view and its list exist before any reply is
 * handled.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.LiveCommentAdpter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.LiveCommentBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.lidroid.xutils.ViewUtils;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment {
    private ListView commentList;

    /**
     * Request code passed to the network call and matched in the handler's switch; replies with
     * any other what value are ignored.
     */
    private final int WHAT_COMMENTS = 1;
    private int liveId;
    private String livedate;
    private int catId;
    private LiveCommentAdpter commentAdpter;
    /**
     * One list instance is reused across replies; it is emptied before each successful parse and
     * then handed to a new adapter.
     */
    private ArrayList<LiveCommentBean> list  = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment, null);

        commentList = ((ListView) v.findViewById(R.id.comment_list));
        ViewUtils.inject(this,v);
        Bundle bn = getArguments();
        // catId is read only when "date" is present; otherwise no request is made and the list
        // stays empty.
        if (bn.get("date")!= null){
            livedate = bn.getString("date");
            catId = bn.getInt("catId");
            Log.e("TAG_imageTextFragment",bn.getString("date"));
            getcatid(livedate);
        }


        return v;
    }

    private void getcatid(String date) {
        try {
            JSONObject jsonObject = new JSONObject(date);
            liveId =jsonObject.getInt("id");
            // For example, catId 5 and id 12 give the comment id "content_5-12-1". Only the first
            // page of 10 comments is ever requested here.
            getCommentByCommentId("content_" + catId + "-" + liveId + "-1", 1, 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The %s conversions print the ints in decimal, so page 1 and count 10 become page:"1",
     * count:"10" in the parameter string.
     */
    private void getCommentByCommentId(String commentId, int pageIndex, int pageCount) {
        GlobalSet.getNomalWcfData("ContentBusiness", "GetCommentByCommentId",
                String.format("{commentId:\"%1$s\", page:\"%2$s\", count:\"%3$s\"}", commentId, pageIndex, pageCount), mHandler, WHAT_COMMENTS);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case WHAT_COMMENTS:
                    String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);

                    // The literal "error" marks a failed request; any other string is expected to
                    // be JSON with "Status" and "UserData".
                    if (wcf_result.equals("error")) {
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {

                        try {
                            JSONObject jsonObject = new JSONObject(wcf_result);
                            // A non-zero Status is reported with the same network-error toast as a
                            // failed request. Missing keys in the reply throw JSONException, which
                            // is only printed.
                            if (jsonObject.getInt("Status") == 0) {
                                String userData = jsonObject.getString("UserData");
                                JSONArray jsonArray = new JSONArray(userData);
                                list.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    LiveCommentBean liveCommentBean = new LiveCommentBean();
                                    liveCommentBean.setSpendUser(jo.getString("nickname"));
                                    liveCommentBean.setSpendTime(jo.getString("timespan"));
                                    liveCommentBean.setComment(jo.getString("content"));
                                    // Entries are appended to list, which is cleared at the
                                    // start of each successful reply.
                                    list.add(liveCommentBean);
                                }
                                // A new adapter is built for every successful reply instead of
                                // notifying the old one; it wraps the same list object.
                                commentAdpter = new LiveCommentAdpter(list, getActivity());
                                commentList.setAdapter(commentAdpter);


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

}
