/*
 * Binds a list of DepartmentBean entries to grid cells that show an image and a category name.
 * Recycled cells are reused through a holder kept in each cell's tag, and an image is reloaded
 * only when the cell's URL changes.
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
import com.example.sunny.rtmedia.bean.DepartmentBean;

import java.util.ArrayList;

public class DepartGridAdapter extends BaseAdapter {
	private RTApplication mApplication;
	LinearLayout.LayoutParams params;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DepartmentBean> list;
	public DepartGridAdapter(Context context, ArrayList<DepartmentBean> list) {
		super();
		this.list = list;
		this.context = context;
		// The context must be an Activity whose Application is an RTApplication, or these casts
		// throw ClassCastException.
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
		// A new cell is inflated and its holder is stored on the cell, while a recycled cell gets
		// its holder back from the tag, so the findViewById lookups are not repeated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tiem_grid_depart, null);// 获取每一行的自定义布局
			viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.icon_live),
					(TextView) convertView.findViewById(R.id.title_live));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		setImage(viewTag.imageView, list.get(position).getImageUrl());
		viewTag.textView.setText(list.get(position).getCatName());
		return convertView;
	}
	/**
	 * The ImageView's own tag remembers the last URL sent to it, which is separate from the holder
	 * tag on the cell. Example: a first bind with "a" finds a null tag, so it displays and stores
	 * "a"; a later bind with "a" is skipped; a bind with "b" displays again.
	 */
	private void setImage(ImageView iView, String url) {
		if (iView.getTag() == null || (iView.getTag() != null && !iView.getTag().toString().equals(url))) {
			RTApplication.mBtimapUtils.display(iView, url);
			iView.setTag(url);
		}
	}
	class ItemViewTag {
		protected ImageView imageView;
		protected TextView textView;

		public ItemViewTag(ImageView imageView, TextView textView) {
			this.imageView = imageView;
			this.textView = textView;

		}
	}
}
