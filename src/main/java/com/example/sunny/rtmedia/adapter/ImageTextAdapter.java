/*
 * Renders feed entries made of a time, a text and an embedded image grid. For each row it parses
 * the entry's image URL field as a JSON array, turns each element's "url" into an ImageGridBean,
 * and hands the list to a fresh ImageGridAdapter set on the row's MyGridView. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.bean.ImageGridBean;
import com.example.sunny.rtmedia.bean.ImageTextBean;
import com.example.sunny.rtmedia.widget.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextAdapter extends BaseAdapter {
	LinearLayout.LayoutParams params;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ImageTextBean> list;
	/**
	 * Holds only the most recently built nested adapter, and each bind replaces it.
	 */
	private ImageGridAdapter imageGridAdapter;

	/**
	 * The context is passed on to ImageGridAdapter, which casts it to Activity, so it must be an
	 * Activity.
	 */
	public ImageTextAdapter(ArrayList<ImageTextBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
			convertView = inflater.inflate(R.layout.item_lv_live_flow, null);// 获取每一行的自定义布局
			viewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.tvItemTime),
					(TextView) convertView.findViewById(R.id.tvItemContent),(MyGridView)convertView.findViewById(R.id.image_live));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		viewTag.time.setText(this.list.get(position).getSpendTime());
		// Concatenating with an empty string makes a null content show as the text "null" instead
		// of passing null to setText.
		viewTag.itemContent.setText(""+ this.list.get(position).getContent());
		if(this.list.get(position).getImageUrl()!=null) {
			try {
				// Expects text such as [{"url":"a"},{"url":"b"}], which yields two ImageGridBean
				// entries in order; an element without "url" throws JSONException.
				JSONArray jsonArray = new JSONArray(this.list.get(position).getImageUrl());
				ArrayList<ImageGridBean> list12=new ArrayList<ImageGridBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ImageGridBean imageGridBean=new ImageGridBean();
					imageGridBean.setIamgeUrl(jsonObject.getString("url"));
					list12.add(imageGridBean);
				}
				imageGridAdapter=new ImageGridAdapter(context,list12);
				// The adapter is set only after the whole array parses, so a JSONException leaves
				// the grid with whatever adapter it had before, and the error is only printed.
				viewTag.imagelist.setAdapter(imageGridAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
	class ItemViewTag {
		protected TextView time,itemContent;
		protected MyGridView imagelist;

		public ItemViewTag(TextView time,TextView itemContent,MyGridView imagelist) {
			this.time = time;
			this.itemContent=itemContent;
			this.imagelist=imagelist;

		}
	}

}
