/*
 * Lists plain strings in list_item rows, with a holder cached on each view. Every bind blanks both
 * the background and the drawable of the row's check image. A check a caller put on a view when it
 * was clicked is gone once that view is bound again.
 */
package com.obtevan.student.com.login_and_register.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.List;

/**
 * 市、区或学校名字的列表（右侧列表），每行一个名字和一个勾。勾由调用者在点击时设置。
 */
public class ProAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Assigned without copying: the caller's list is shown as it stands, and its changes appear
     * after a refresh.
     */
    List<String> list;

    public ProAdapter(Context context, List<String> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_text_list_item);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_check_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的行可能还带着别的行的勾，先清掉
        holder.imageView.setBackgroundResource(0);
        holder.imageView.setImageDrawable(null);
        // String.valueOf prints "null" for a null entry instead of throwing.
        holder.text.setText(String.valueOf(list.get(position)));
        return convertView;
    }
}
