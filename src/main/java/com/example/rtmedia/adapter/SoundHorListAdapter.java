/*
 * Adapts XNewsBean items to rt_sound_head_item rows with a subtitle, a title, a thumbnail, a read
 * count and a time span. When convertView is null, getView inflates a row and binds it with
 * ButterKnife; otherwise it reuses the ViewHolder kept in the recycled row's tag. It then
 * overwrites each of the five bound views. Unlike the other XNewsBean adapters here, it sets no
 * click listener and needs no Activity context, since nothing is cast to Activity or
 * RTApplication.
 */
package com.example.rtmedia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.beam.XNewsBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SoundHorListAdapter extends BaseAdapter {
            private ArrayList<XNewsBean> list;
           private Context context;
           private LayoutInflater inflater;
           LinearLayout.LayoutParams params;
           public SoundHorListAdapter(ArrayList<XNewsBean> list, Context context) {
                   this.list = list;
                   this.context=context;
                   inflater = LayoutInflater.from(context);
                    params = new LinearLayout.LayoutParams(
                           LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
               public View getView(final int position, View convertView, ViewGroup parent) {
                   ViewHolder holder;
                   // Only new rows inflate and bind; the holder in the tag keeps the bound views
                   // for reuse.
                   if (convertView == null) {
                       convertView = inflater.inflate(R.layout.rt_sound_head_item, null);
                       holder = new ViewHolder(convertView);
                       convertView.setTag(holder);
                   } else {
                       holder = (ViewHolder) convertView.getTag();
                   }
                   // zybt is set without a visibility check, so a null or empty value leaves broCn
                   // visible with no text.
                   holder.broCn.setText(list.get(position).getZybt());
                   holder.cn.setText(list.get(position).getTitle());
                   holder.itemIcon.setImageURI(list.get(position).getThumb());
                   // The views count follows a fixed label and a space, as in RtSoundAdapter's
                   // rows.
                   holder.visibleNum.setText("阅读 "+list.get(position).getViews());
                   holder.time.setText(list.get(position).getTimespan());
                       return convertView;
               }

               static class ViewHolder {
        @BindView(R.id.bro_cn)
        TextView broCn;
        @BindView(R.id.cn)
        TextView cn;
        @BindView(R.id.visible_num)
        TextView visibleNum;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.icon_video)
        SimpleDraweeView itemIcon;
                   ViewHolder(View view) {
                       ButterKnife.bind(this, view);
                   }
               }
           }
