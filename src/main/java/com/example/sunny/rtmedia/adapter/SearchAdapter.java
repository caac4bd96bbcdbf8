/*
 * Shows plain strings, one per search_list_item row, each with a divider view that setLine may
 * hide. Views are found once at inflation, kept in a ViewHolder tag, and reused after that.
 */
package com.example.sunny.rtmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SearchAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView tv;
        private View line;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, null);
            holder.tv = (TextView)view.findViewById(R.id.text);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
            // setLine runs only when a view is reused, not on the first inflation of a row.
            setLine(i, holder.line);
        }

        holder.tv.setText(mList.get(i));

        return view;
    }

    private void setLine(int i, View line) {
        // % binds before +, so this is i + (size % 2) + 1. With 5 items, index 4 gives 6 > 5 and
        // its line is hidden, while index 3 gives 5 and keeps it; with an even size the sum never
        // exceeds the size.
        int temp = i + mList.size() % 2 + 1;
        if (temp > mList.size())
            line.setVisibility(View.GONE);
    }
}
