/*
 * Shows live comments as list rows of user, time and comment text. A row is inflated only when no
 * recycled view is offered; otherwise the three TextViews are read back from the holder in the
 * view's tag.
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
import com.example.sunny.rtmedia.bean.LiveCommentBean;

import java.util.ArrayList;

public class LiveCommentAdpter extends BaseAdapter {
	LinearLayout.LayoutParams params;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LiveCommentBean> list;
	/**
	 * Unlike the grid adapters, this one uses the context only for inflation, so any Context
	 * works.
	 */
	public LiveCommentAdpter(ArrayList<LiveCommentBean> list, Context context) {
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
		// The row count follows the list's size at call time, because the adapter keeps the
		// caller's list rather than a copy.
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
			// With a null parent, the inflater does not apply the root layout params from
			// item_lv_comments.
			convertView = inflater.inflate(R.layout.item_lv_comments, null);// 获取每一行的自定义布局
			viewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.tvItemName),
					(TextView) convertView.findViewById(R.id.tvItemTime),(TextView)convertView.findViewById(R.id.tvItemContent));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		// All three fields are rewritten on every bind, so a recycled row never keeps text from
		// the comment it showed before.
		viewTag.itemName.setText(this.list.get(position).getSpendUser());
		viewTag.itemTime.setText(this.list.get(position).getSpendTime());
		viewTag.itemContent.setText(this.list.get(position).getComment());
		return convertView;
	}
	class ItemViewTag {
		protected TextView itemName,itemTime,itemContent;

		public ItemViewTag(TextView itemName,TextView itemTime,TextView itemContent) {
			this.itemName = itemName;
			this.itemTime=itemTime;
			this.itemContent=itemContent;

		}
	}

}
