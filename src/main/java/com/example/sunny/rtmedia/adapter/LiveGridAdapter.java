/*
 * Binds live channels to grid cells of icon and title and makes each cell open a detail page when
 * tapped. The click handler reads the item's play type. "tv" and "radio" both call
 * CommonFuncUtil.goDetailPages with the item's icon, name, category, content and flow ids plus the
 * user ID, and differ only in the type code passed; any other play type does nothing.
 */
package com.example.sunny.rtmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.LiveGridBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.widget.IconView;
import com.lidroid.xutils.BitmapUtils;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class LiveGridAdapter extends BaseAdapter {
	private RTApplication mApplication;
	LinearLayout.LayoutParams params;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LiveGridBean> list;
	public LiveGridAdapter(Context context, ArrayList<LiveGridBean> list) {
		super();
		this.list = list;
		this.context = context;
		// The cast requires the context to be an Activity with an RTApplication, and the same
		// Activity is later passed to goDetailPages.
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ItemViewTag viewTag;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_grid_tiem, null);// 获取每一行的自定义布局
			viewTag = new ItemViewTag((IconView) convertView.findViewById(R.id.icon_live),
					(TextView) convertView.findViewById(R.id.title_live));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		// A BitmapUtils from the xUtils library is built on each bind and displays the icon
		// without the URL-tag check used by the other grid adapters.
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(viewTag.imageView,list.get(position).getIconUrl());
		viewTag.textView.setText(list.get(position).getTitle());
		// The listener is replaced on every bind and captures the final position, so a recycled
		// cell always opens the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(list.get(position).getPlayType().equals("tv")){
					Log.e("TAG","电视");
					// A user ID of 0 is sent as -9, and "tv" passes type code 2 with false as the
					// last argument.
					CommonFuncUtil.goDetailPages(list.get(position).getIconUrl(), list.get(position).getMadeName(), "电视直播", list.get(position).getCatId(),
							list.get(position).getContentId(),
							(mApplication.getUserID()==0?-9:mApplication.getUserID()), 2, list.get(position).getFlowId(), (Activity)context, false);
				}else	if(list.get(position).getPlayType().equals("radio")){
					Log.e("TAG","电台");
					// Same call as the tv branch except that it passes type code 3.
					CommonFuncUtil.goDetailPages(list.get(position).getIconUrl(), list.get(position).getMadeName(), "电视直播", list.get(position).getCatId(),
							list.get(position).getContentId(),
							(mApplication.getUserID()==0?-9:mApplication.getUserID()), 3, list.get(position).getFlowId(), (Activity)context, false);
				}

			}
		});
		return convertView;
	}
	class ItemViewTag {
		protected IconView imageView;
		protected TextView textView;

		public ItemViewTag(IconView imageView, TextView textView) {
			this.imageView = imageView;
			this.textView = textView;

		}
	}
}
