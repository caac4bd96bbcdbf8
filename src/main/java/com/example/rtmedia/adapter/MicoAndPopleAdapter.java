/*
 * Binds XNewsBean items to mico_and_pople_item rows with a thumbnail, an optional subtitle line, a
 * title and a description. getView reuses a recycled row and its tagged ViewHolder when one is
 * passed; otherwise it inflates and binds a new row. A row click opens the item through
 * CommonFuncUtil.goDetailPages2, passing the RTApplication user id when logged in and -9
 * otherwise.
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

public class MicoAndPopleAdapter extends BaseAdapter {
     private ArrayList<XNewsBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RTApplication mApplication;
    LinearLayout.LayoutParams params;
    public MicoAndPopleAdapter(ArrayList<XNewsBean> list, Context context) {
        this.list = list;
        this.context=context;
        // Requires an Activity context whose application is an RTApplication; otherwise the cast
        // throws.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mico_and_pople_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.newImg.setImageURI(list.get(position).getThumb());
        // The zybt line shows only for a non-null, non-empty value. The else branch sets it GONE
        // so a recycled row does not keep the previous item's subtitle. For example, zybt "" hides
        // the line and zybt "abc" shows abc.
        if (list.get(position).getZybt()!=null&&!list.get(position).getZybt().equals("")){
            holder.titleBro.setVisibility(View.VISIBLE);
            holder.titleBro.setText(list.get(position).getZybt());
        }else {
            holder.titleBro.setVisibility(View.GONE);
        }
        holder.titleCn.setText(list.get(position).getTitle());
        holder.tvContent.setText(list.get(position).getDes());
        // The listener is set on every bind so the lambda captures this call's position, not the
        // position the recycled view showed first.
        convertView.setOnClickListener(v -> CommonFuncUtil.goDetailPages2(list.get(position).getThumb(),list.get(position).getModelname(), null, list.get(position).getCatid(), list.get(position).getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9,0, (Activity) context,false));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title_bro)
        TextView titleBro;
        @BindView(R.id.title_cn)
        TextView titleCn;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.new_img)
        SimpleDraweeView newImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
