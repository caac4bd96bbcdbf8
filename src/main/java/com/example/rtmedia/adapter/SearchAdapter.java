/*
 * Shows a list of strings in search_list_item rows, each with a text view and a separator line
 * view. getView inflates a row and stores a plain ViewHolder on first use. On recycled rows it
 * first calls setLine, which may hide the separator, and then sets the text.
 */
package com.example.rtmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rtmedia.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SearchAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item,
                    null);
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            setLine(position, holder.line);
        }
        holder.tv.setText(mList.get(position));

        return convertView;
    }

    private void setLine(int position, View view) {
        // The % operator binds before +, so the test is position + size%2 + 1 > size. With 5
        // items, 5%2 is 1, and rows from position 4 on hide the line. With 6 items, position 5
        // gives 6, which is not above 6, so no row hides it. Only GONE is ever set here.
        if (position + mList.size() % 2 + 1 > mList.size()) {
            view.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        View line;
        TextView tv;
    }
}
