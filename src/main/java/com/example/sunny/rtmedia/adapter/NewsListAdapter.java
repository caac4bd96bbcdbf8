/*
 * Binds NewsBean entries to item_lv_news rows, showing each item's thumbnail, title, tag, time and
 * total. Rows are inflated only when no recycled view is given, and their child views are cached
 * in an ItemViewTag set as the view's tag. Each bind refills all five fields, so no text carries
 * over from a row's previous position. The constructor casts the context to Activity to reach
 * RTApplication, so it must be given an Activity.
 */
package com.example.sunny.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter{
    private ArrayList<NewsBean> list = null;

    private Context context;
    LinearLayout.LayoutParams params;

    private LayoutInflater inflater;
    private RTApplication mApplication;

    public NewsListAdapter(Context context, ArrayList<NewsBean> list){
        this.list=list;
        this.context=context;
        mApplication = (RTApplication) ((Activity) context).getApplication();
        inflater=LayoutInflater.from(context);
        //寬和高
        params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
    }
    /*创建缓存存放当前数据*/
    class ItemViewTag
    {
        protected TextView tag,title,time,total;
        protected ImageView imageView;

        /**
         * The arguments come as image, title, tag, time, total, which is the order getView passes
         * them.
         */
        public ItemViewTag(ImageView imageView,TextView title,
                           TextView tag,TextView time, TextView total)
        {
            this.imageView = imageView;
            this.tag = tag;
            this.title = title;
            this.time = time;
            this.total = total;

        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag=null;
        if(convertView==null)
        {
            convertView=inflater.inflate(R.layout.item_lv_news,null);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.ivItemThumb);
            TextView title = (TextView)convertView.findViewById(R.id.tvItemTitle);
            TextView tag = (TextView)convertView.findViewById(R.id.tvItemTag);
            TextView time = (TextView)convertView.findViewById(R.id.tvItemTime);
            TextView total = (TextView)convertView.findViewById(R.id.tvItemTotal);
            viewTag = new ItemViewTag(imageView, title,tag,time,total);
            // The holder set here is read back in the else branch whenever the list hands this
            // view in again.
            convertView.setTag(viewTag);
        }
        else{
            viewTag=(ItemViewTag) convertView.getTag();
        }
        // The thumbnail goes through setImage, which skips reloading when this image view already
        // carries the same url as its tag.
        setImage(viewTag.imageView,list.get(position).getThumb());
        viewTag.title.setText(list.get(position).getTitle());
        viewTag.tag.setText(list.get(position).getTag());
        viewTag.time.setText(list.get(position).getTimeSpan());
        viewTag.total.setText(list.get(position).getTotal());
        return convertView;
    }

    /**
     * Starts RTApplication.mBtimapUtils.display only when the tag is null or holds a different
     * url, then stores the url as the tag so the next bind with the same url does nothing.
     */
    private void setImage(ImageView imageView, String url){
        if(imageView.getTag()==null||(imageView.getTag()!=null && !imageView.getTag().toString().equals(url))){
            RTApplication.mBtimapUtils.display(imageView, url);
            imageView.setTag(url);
        }
    }
}
