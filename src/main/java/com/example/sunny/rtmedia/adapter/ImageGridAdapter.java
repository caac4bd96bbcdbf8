/*
 * Fills grid cells with one Fresco SimpleDraweeView each and loads images through
 * RTApplication.mBtimapUtils. Recycled cells reuse the holder kept in their tag, and an image is
 * reloaded only when the URL in the view's tag differs.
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

public class ImageGridAdapter extends BaseAdapter {
	private RTApplication mApplication;
	LinearLayout.LayoutParams params;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ImageGridBean> list;
	public ImageGridAdapter(Context context, ArrayList<ImageGridBean> list) {
		super();
		this.list = list;
		this.context = context;
		// Throws ClassCastException unless the context is an Activity whose Application is an
		// RTApplication; ImageTextAdapter passes its own context through here.
		mApplication = (RTApplication) ((Activity) context).getApplication();
		this.inflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ItemViewTag viewTag;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_grid_tiem, null);// 获取每一行的自定义布局
			// The cast requires icon_live in image_grid_tiem to be a SimpleDraweeView.
			viewTag = new ItemViewTag((SimpleDraweeView) convertView.findViewById(R.id.icon_live));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		setImage(viewTag.imageView, list.get(position).getIamgeUrl());
		return convertView;
	}
	/**
	 * Accepts a SimpleDraweeView, which extends ImageView. The URL stored in the view's tag
	 * prevents a reload when a recycled cell is bound to the same address: a cell tagged "x" that
	 * rebinds "x" does nothing, while "y" triggers display and retagging.
	 */
	private void setImage(ImageView iView, String url) {
		if (iView.getTag() == null || (iView.getTag() != null && !iView.getTag().toString().equals(url))) {
			RTApplication.mBtimapUtils.display(iView, url);
			iView.setTag(url);
		}
	}
	class ItemViewTag {
		protected SimpleDraweeView imageView;

		public ItemViewTag(SimpleDraweeView imageView) {
			this.imageView = imageView;

		}
	}
}
