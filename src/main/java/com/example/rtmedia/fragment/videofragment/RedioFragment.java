/*
 * Fetches one category's content list from the server and splits it between two grids: entries
 * whose flow_id is 2 go to the live grid, and entries whose flow_id is 1 go to the audio grid.
 * onCreateView inflates the layout once, binds the views and sends the first page-1 request, while
 * later calls hand back the same view. mHandler treats a message whose what equals
 * WHAT_CATEGORY_NEWS as the reply and parses its UserData string twice, once per grid.
 * Pull-to-refresh repeats the page-1 request, and the handler empties both lists before the new
 * adapters are set.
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
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.LiveAndAudioAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.PictureUrlBean;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.MyGridView;
import com.example.rtmedia.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedioFragment extends Fragment {
    /**
     * Message codes compared against msg.what in mHandler; only WHAT_CATEGORY_NEWS leads to any
     * work here.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_MORE = 2;
    private String mUserDataTemp = null;
    /**
     * Category id read from the "catID" argument; it stays 0 when the arguments are absent or lack
     * that key.
     */
    private int mCatID;
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;
    private View view;
    @BindView(R.id.audio_grid)
    MyGridView audioGrid;
    @BindView(R.id.live_grid)
    MyGridView liveGrid;
    @BindView(R.id.refresh_audio)
    RefreshLayout refreshAudio;
    private int mCurPage = 1;
    private View mVFooter;
    private Button mBtnMoreData;
    private boolean isLoadMore = false;
    /**
     * Entries with flow_id 2, shown in liveGrid; each parse replaces this with a new list object.
     */
    private ArrayList<XNewsBean> video = new ArrayList<>();
    /**
     * Entries with flow_id 1, shown in audioGrid; each parse replaces this with a new list object.
     */
    private ArrayList<XNewsBean> audio = new ArrayList<>();
    /**
     * Returns a fragment whose argument bundle is empty, so onCreate finds args non-null but every
     * key missing: mCatID reads 0 and the four string fields read null.
     */
    public static RedioFragment newInstance(String param1, String param2) {
        RedioFragment fragment = new RedioFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the category arguments into fields before onCreateView uses mCatID for the first
        // request.
        Bundle args = getArguments();
        if(args != null){
            mCatID = args.getInt("catID");
            mCatBroName = args.getString("catBroName");
            mCatCnName = args.getString("catCnName");
            mCatType = args.getString("catType");
            mCatParentName = args.getString("catParentName");
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance; when the fragment's view is
        // created again, the cached view is first detached from its old parent so it can be
        // returned and attached to the new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.fragment_redio, container, false);
            ButterKnife.bind(this,view);
            // First load: page 1 with 10 items per page, answered under WHAT_CATEGORY_NEWS.
            getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
            refreshAudio.setOnRefreshListener(()->{
                // The reload is posted to the refresh layout's queue, so it runs after the
                // listener call returns; mCurPage goes back to 1 to match the page asked for.
                refreshAudio.post(()->{
                    getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
                    mCurPage = 1;
                });
            });
        }

        return view;
    }
    private void getContentListByChildCateId(int catID, int pageIndex, int pageCount, final int resultHandle){
        // Builds the request body by hand, with numbers quoted as strings and keys unquoted; for
        // catID 5, page 1 and count 10 it yields {catId:"5", pageIndex:"1",
        // pageCount:"10",picWidth:"364",picHeight:"256"}.
        String jsonStr = String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}", catID, pageIndex, pageCount, 364, 256);
        // mHandler and resultHandle go along with the request; the handler acts only on messages
        // whose what matches a code declared above.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId", jsonStr, mHandler, resultHandle);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * view updates in handleMessage depend on that being the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // Only a reply that ends a pull-to-refresh clears the old data; the first load
                // arrives with refreshing false and has nothing to clear.
                if (refreshAudio.isRefreshing()) {
                    refreshAudio.setRefreshing(false);
                    clearData();
                }
                String wcf_result = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG",wcf_result);
                // The reply text is either the literal "error" or a JSON envelope carrying Status
                // and UserData.
                if (wcf_result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(wcf_result);
                        int status = jsonObj.getInt("Status");
                        // Status 0 means success; any other value shows the same network-error
                        // toast as a failed transport.
                        if (status == 0) {
                            String getUserData = jsonObj.getString("UserData");
                            // The same UserData string is parsed twice, with each pass keeping one
                            // flow_id, so a single reply fills both grids.
                            parseContentListByChildCateId(getUserData);
                            parseContentListByChildCateIdMore(getUserData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (msg.what == WHAT_MORE) {
            }
        }

    };
    /**
     * Rebuilds video from ContentList, keeping only flow_id 2 entries, and then installs a new
     * adapter on liveGrid. A missing required key throws JSONException, which abandons the whole
     * pass: entries already read are lost with the new list, and liveGrid keeps its previous
     * adapter.
     */
    private void parseContentListByChildCateId(String data){
        try {
            video = new ArrayList<XNewsBean>();
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString returns the element's JSON text, which is then parsed again into an
                // object.
                String str = jsonArray.getString(i);
                JSONObject obj = new JSONObject(str);
                XNewsBean bean = new XNewsBean();
                // flow_id is read before any other field, so an entry of the other kind is skipped
                // without its remaining keys being checked.
                if(obj.getInt("flow_id")==2){
                    bean.setId(obj.getInt("id"));
                    bean.setCatid(obj.getInt("catid"));
                    bean.setTitle(obj.getString("title"));
                    bean.setZybt(obj.getString("zybt"));
                    bean.setDes(obj.getString("des"));
                    bean.setTag(obj.getString("tag"));
                    bean.setUsername(obj.getString("username"));
                    bean.setInputtime(obj.getString("inputtime"));
                    bean.setUpdatetime(obj.getString("updatetime"));
                    bean.setContent(obj.getString("content"));
                    bean.setContentid(obj.getInt("contentid"));
                    bean.setPosids(obj.getInt("posids"));
                    // thumb and pictureurls are optional; every other key read here is required,
                    // and its absence throws.
                    if (obj.has("thumb")){
                        bean.setThumb(obj.getString("thumb"));
                    }
                    bean.setTotal(obj.getInt("total"));
                    bean.setViews(obj.getInt("views"));
                    bean.setModelname(obj.getString("modelname"));
                    bean.setTimespan(obj.getString("timespan"));
                    bean.setCopyfrom(obj.getString("copyfrom"));
                    bean.setVurl(obj.getString("vurl"));
                    if (obj.has("pictureurls")) {
                        List<PictureUrlBean> imgs = LoadDataToBeanUtil.loadDataToPictureUrlList(obj.getString("pictureurls"));
                        bean.setPictureurls(imgs);
                    }
                    bean.setIsDianZan(obj.getBoolean("IsDianZan"));
                    bean.setLivestatus(obj.getInt("livestatus"));
                    bean.setIslink(obj.getInt("islink"));
                    bean.setFlow_id(obj.getInt("flow_id"));
                    video.add(bean);
                }

            }
            // A new adapter is set each time rather than notifying the old one, because video now
            // refers to a new list object.
            liveGrid.setAdapter(new LiveAndAudioAdapter(video,getActivity()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as the method above but for flow_id 1 entries, feeding audio and audioGrid; for
     * example, a ContentList with flow_ids [2, 1, 1] gives one live item and two audio items.
     */
    private void parseContentListByChildCateIdMore(String data){
        try {

            audio = new ArrayList<XNewsBean>();
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                JSONObject obj = new JSONObject(str);
                XNewsBean bean = new XNewsBean();
                if(obj.getInt("flow_id")==1){
                    bean.setId(obj.getInt("id"));
                    bean.setCatid(obj.getInt("catid"));
                    bean.setTitle(obj.getString("title"));
                    bean.setZybt(obj.getString("zybt"));
                    bean.setDes(obj.getString("des"));
                    bean.setTag(obj.getString("tag"));
                    bean.setUsername(obj.getString("username"));
                    bean.setInputtime(obj.getString("inputtime"));
                    bean.setUpdatetime(obj.getString("updatetime"));
                    bean.setContent(obj.getString("content"));
                    bean.setContentid(obj.getInt("contentid"));
                    bean.setPosids(obj.getInt("posids"));
                    if (obj.has("thumb")){
                        bean.setThumb(obj.getString("thumb"));
                    }
                    bean.setTotal(obj.getInt("total"));
                    bean.setViews(obj.getInt("views"));
                    bean.setModelname(obj.getString("modelname"));
                    bean.setTimespan(obj.getString("timespan"));
                    bean.setCopyfrom(obj.getString("copyfrom"));
                    bean.setVurl(obj.getString("vurl"));
                    if (obj.has("pictureurls")) {
                        List<PictureUrlBean> imgs = LoadDataToBeanUtil.loadDataToPictureUrlList(obj.getString("pictureurls"));
                        bean.setPictureurls(imgs);
                    }
                    bean.setIsDianZan(obj.getBoolean("IsDianZan"));
                    bean.setLivestatus(obj.getInt("livestatus"));
                    bean.setIslink(obj.getInt("islink"));
                    bean.setFlow_id(obj.getInt("flow_id"));
                    audio.add(bean);
                }

            }
            audioGrid.setAdapter(new LiveAndAudioAdapter(audio,getActivity()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Called only when a refresh reply arrives, before that reply is parsed into new lists.
     */
    private void clearData() {
        if (video!=null) {
            video.clear();
            audio.clear();
        }
    }

    private OnFragmentInteractionListener mListener;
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
}
