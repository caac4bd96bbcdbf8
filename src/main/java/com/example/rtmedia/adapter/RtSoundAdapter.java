/*
 * Adapts XNewsBean items to rt_sound_item rows showing an optional subtitle, a title, a thumbnail,
 * a read count and a time span. getView reuses convertView with the ViewHolder stored in its tag,
 * or inflates and binds a new row when none is given. It then rewrites every bound view for the
 * item at position. A row click forwards the item's thumb, model name, category id and content id
 * to CommonFuncUtil.goDetailPages2, with the logged-in user's id or -9.
 */
package com.example.rtmedia.adapter;

import android.app.Activity;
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
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RtSoundAdapter extends BaseAdapter {
         private ArrayList<XNewsBean> list;
        private Context context;
        private LayoutInflater inflater;
        private RTApplication mApplication;
        LinearLayout.LayoutParams params;
        public RtSoundAdapter(ArrayList<XNewsBean> list, Context context) {
                this.list = list;
                this.context=context;
                // The cast requires the context to be an Activity running under RTApplication;
                // otherwise it throws ClassCastException.
                this.mApplication= (RTApplication) ((Activity)context).getApplication();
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
                // Inflation and view lookup happen only for a fresh row; recycled rows reuse the
                // holder from the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.rt_sound_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A null or empty zybt hides broCn with GONE, which also removes its space; any
                // other value shows it. Every bind sets the visibility explicitly so recycled rows
                // stay correct.
                if (list.get(position).getZybt()!=null&&!list.get(position).getZybt().equals("")){
                    holder.broCn.setVisibility(View.VISIBLE);
                    holder.broCn.setText(list.get(position).getZybt());
                }else {
                    holder.broCn.setVisibility(View.GONE);
                }
                holder.cn.setText(list.get(position).getTitle());
                holder.itemIcon.setImageURI(list.get(position).getThumb());
                // Puts a fixed label and a space before the views count. For 12 views, the text is
                // the label followed by "12".
                holder.visibleNum.setText("阅读 "+list.get(position).getViews());
                holder.time.setText(list.get(position).getTimespan());
                // list.get(position) is read when the click happens. If the list changes before
                // the next rebind, the click uses whatever item is then at that position.
                convertView.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(list.get(position).getThumb(),list.get(position).getModelname(), null, list.get(position).getCatid(), list.get(position).getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9,0, (Activity) context,false));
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
        @BindView(R.id.item_icon)
        SimpleDraweeView itemIcon;

                ViewHolder(View view) {
                    ButterKnife.bind(this, view);
                }
            }
        }
