/*
 * Feeds image URLs from ImageGridBean items into a grid, one image_grid_tiem cell per item, and
 * PublicCommunitytAdapter builds one of these for each post. Cells are inflated only when no
 * recycled view is given, and they keep their SimpleDraweeView in an ItemViewTag set as the view's
 * tag. The context must be an Activity, as the constructor casts it to reach RTApplication.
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

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.ImageGridBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PublicImageGridAdapter extends BaseAdapter {
    private ArrayList<ImageGridBean> list = null;

    private Context context;
    LinearLayout.LayoutParams params;

    private LayoutInflater inflater;
    private RTApplication mApplication;

    public PublicImageGridAdapter(Context context,ArrayList<ImageGridBean> list){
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
         /**
          * SimpleDraweeView extends ImageView, which is why the same field can be passed to
          * setImage.
          */
         protected SimpleDraweeView imageView;

        public ItemViewTag(SimpleDraweeView imageView)
        {

            this.imageView = imageView;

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
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewTag viewTag=null;
        if(view==null)
        {
            // Inflation happens only here, for a cell that has no recycled view; its holder is
            // then set as the tag for reuse.
            view=inflater.inflate(R.layout.image_grid_tiem,null);
            SimpleDraweeView imageview = (SimpleDraweeView)view.findViewById(R.id.icon_live);
            viewTag = new ItemViewTag(imageview);
            view.setTag(viewTag);
        }else{viewTag=(ItemViewTag) view.getTag();
        }

        // Each bind hands the url to setImage, which loads only when the cell's tag holds a
        // different url.
        setImage(viewTag.imageView,list.get(position).getIamgeUrl());

        return view;

    }

    /**
     * Loads through RTApplication.mBtimapUtils and then stores the url as the tag; a null tag
     * always loads, and a matching tag skips the load.
     */
    private void setImage(ImageView imageView, String url){
        if(imageView.getTag()==null||(imageView.getTag()!=null && !imageView.getTag().toString().equals(url))){
            RTApplication.mBtimapUtils.display(imageView, url);
            imageView.setTag(url);
        }
    }
}
