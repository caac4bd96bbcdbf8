/*
 * Shows community posts (NewsBean) as item_comm_list rows with user, time, text, a like control,
 * the list of likers and an image grid. getView parses each post's picture list from a JSON string
 * into ImageGridBean items and hands them to a nested PublicImageGridAdapter. Pressing the like
 * control sends a SubmitDianZan request through GlobalSet.getNomalWcfData tagged
 * WHAT_CATEGORY_NEWS, and it updates the bean and the row at once. The reply later reaches the
 * handler field, which shows a toast when the result string or status marks a failure.
 */
package com.example.sunny.rtmedia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.ImageGridBean;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.widget.MyGridView;
import com.zhuang.likeviewlibrary.LikeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicCommunitytAdapter extends BaseAdapter {
    private ArrayList<NewsBean> list;
    /**
     * Holds only the grid adapter built during the latest bind; each row's grid keeps its own
     * reference.
     */
    private PublicImageGridAdapter imageGridAdapter;
    private Context context;
    LinearLayout.LayoutParams params;
    /**
     * The message what value that the like request is sent with and that handleMessage switches
     * on.
     */
    public static final int WHAT_CATEGORY_NEWS = 1;
    private LayoutInflater inflater;

    /*创建缓存存放当前数据*/
    class ItemViewTag
    {
        protected TextView userName,whoIsLike;
        protected TextView time,itemContent;
        protected MyGridView imagelist;
        protected LikeView lick;

        public ItemViewTag(TextView userName,TextView time,TextView itemContent,MyGridView imagelist, LikeView like,TextView whoIsLike)
        {
            this.userName = userName;
            this.itemContent= itemContent;
            this.imagelist=imagelist;
            this.time =time;
            this.lick = like;
            this.whoIsLike = whoIsLike;
        }
    }

    public PublicCommunitytAdapter(ArrayList<NewsBean> list, Context context){
        this.list=list;
        this.context=context;
        inflater=LayoutInflater.from(context);
        //寬和高
        params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //从中间出现
        params.gravity= Gravity.CENTER;
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ItemViewTag viewTag = null;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comm_list, null);

            TextView userName = (TextView) convertView.findViewById(R.id.user_name);
            TextView time = (TextView) convertView.findViewById(R.id.time);

            TextView itemContent = (TextView) convertView.findViewById(R.id.content);

            MyGridView imagelist =(MyGridView)convertView.findViewById(R.id.icon_grid);

            LikeView lick = (LikeView) convertView.findViewById(R.id.likeView);

            TextView whoIsLike = (TextView)convertView.findViewById(R.id.who_is_like);


            viewTag = new ItemViewTag(userName, time, itemContent,imagelist,lick,whoIsLike);
            convertView.setTag(viewTag);
        }else{
            viewTag=(ItemViewTag) convertView.getTag();
        }

        viewTag.userName.setText(list.get(i).getUserName());
        viewTag.time.setText(list.get(i).getTimeSpan());
        viewTag.itemContent.setText(list.get(i).getTitle());
        viewTag.whoIsLike.setText(list.get(i).getWhoIsLike());

        // The like state is set on every bind, true or false, so a recycled row does not keep the
        // previous post's state.
        if(list.get(i).isLike()){
            viewTag.lick.setHasLike(true);
        }else{
            viewTag.lick.setHasLike(false);
        }



        // A null picture list leaves the grid untouched. The string must be a JSON array of
        // objects with a "url" field: [{"url":"a.jpg"},{"url":"b.jpg"}] yields two ImageGridBean
        // items.
        if(list.get(i).getPicturelist() != null){
            try {
                JSONArray pictureurl = new JSONArray(list.get(i).getPicturelist());
                ArrayList<ImageGridBean> imagelist = new ArrayList<ImageGridBean>();
                for(int a = 0;a<pictureurl.length();a++){
                    JSONObject getimage = pictureurl.getJSONObject(a);
                   ImageGridBean picture =new ImageGridBean();
                    picture.setIamgeUrl(getimage.getString("url"));
                    imagelist.add(picture);
                }

                // A new grid adapter is built on every bind, from the list parsed just above.
                imageGridAdapter = new PublicImageGridAdapter(context,imagelist);
                viewTag.imagelist.setAdapter(imageGridAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The listener needs a final copy of the holder to update the liker text after the press.
        final ItemViewTag finalViewTag = viewTag;
        // A new listener replaces the previous one each bind; it reads list.get(i) when pressed,
        // so it acts on the entry at index i at that moment.
        viewTag.lick.setOnLikeListeners(new LikeView.OnLikeListeners() {
            @SuppressLint("SetTextI18n")
            @Override
            public void like(boolean like) {
                // The request is sent for both a like and an unlike. With catID 3, id 7 and userid
                // 12 the body is {catId:"3", contentId:"7", userId:"12"}; the %d specifiers need
                // integer values, and any other type makes String.format throw
                // IllegalFormatConversionException.
                GlobalSet.getNomalWcfData(
                        "NetPostBusiness",
                        "SubmitDianZan",
                        //提交请求将传入参数
                        String.format(
                                "{catId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                                list.get(i).getCatID(),
                                list.get(i).getId(),
                                list.get(i).getUserid()
                        ),
                        handler,
                        WHAT_CATEGORY_NEWS
                );
                // On a like, the current user's nickname is appended right away, before the server
                // replies. The bean keeps the state and the text, so a later bind shows them too.
                list.get(i).setLike(like);
                // Only a like changes the text, and an unlike leaves the name list as it was. For
                // example, a list "A" with the current nickname "B" becomes "A,B".
                if (like) {
                    list.get(i).setWhoIsLike(list.get(i).getWhoIsLike()+","+list.get(i).getNowUserNike());
                    finalViewTag.whoIsLike.setVisibility(View.VISIBLE);
                    finalViewTag.whoIsLike.setText(list.get(i).getWhoIsLike());
                }

            }


        });
    // getWhoIsLike must not be null here, since equals is called on it. An empty string hides the
    // text with INVISIBLE, which keeps its space in the layout, and any other value shows it.
    if(list.get(i).getWhoIsLike().equals("")){
        viewTag.whoIsLike.setVisibility(View.INVISIBLE);
    }else if(list.get(i).getWhoIsLike()!=null||list.get(i).getWhoIsLike()!=""){
        viewTag.whoIsLike.setVisibility(View.VISIBLE);
        viewTag.whoIsLike.setText(list.get(i).getWhoIsLike());

    }


        return convertView;
    }

    /*处理点赞请求结果*/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CATEGORY_NEWS: {
                    // The result under "wcf_result" must be non-null, since it is logged and
                    // compared. The literal "error" shows GlobalSet.NetError as a toast; anything
                    // else is parsed as a JSON object.
                    String nomalData = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", nomalData);
                    if (nomalData.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(
                                context,
                                GlobalSet.NetError
                        );
                    }else {
                        try {
                            JSONObject jsonTop = new JSONObject(nomalData);
                            int Status = jsonTop.getInt("Status");
                            // A Status of 0 counts as success and any other value shows the
                            // network-error toast; a JSON parse failure only prints the stack
                            // trace.
                            if (Status == 0) {
                                jsonTop.getString("UserData");
                            }else {
                                CommonFuncUtil.getToast(
                                        context,
                                        GlobalSet.NetError
                                );
                            }

                        } catch (JSONException er) {
                            er.printStackTrace();
                        }
                    }

                    break;
                }//case WHAT_CATEGORY_NEWS

            }
        }
    };

}
