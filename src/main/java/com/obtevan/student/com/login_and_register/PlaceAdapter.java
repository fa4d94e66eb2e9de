/*
 * Shared base for the place-picker lists: subclasses say how to read an item's caption and
 * selected flag, and getView renders one list_item row from them. A flag fixed at construction
 * decides how a chosen row looks, with a coloured background and white text or with a check image.
 * setListData replaces the list without notifying, so the caller refreshes the ListView itself.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区、学校选择界面的列表：一行一个名字，selected 为 "true" 的行在左侧列表里高亮，在右侧列表里打勾。
 */
abstract class PlaceAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * true colours chosen rows; false puts a check image on them and leaves colours alone.
     */
    private boolean highlight;
    /**
     * Starts empty so getCount is 0 before any data is set.
     */
    List<T> list = new ArrayList<>();

    PlaceAdapter(Context context, boolean highlight) {
        this.mInflater = LayoutInflater.from(context);
        this.highlight = highlight;
    }

    abstract String caption(T item);

    abstract String selected(T item);

    public void setListData(List<T> list) {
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
        if (convertView == null) {
            // No holder is kept, so each bind looks both views up again.
            convertView = mInflater.inflate(R.layout.list_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_text_list_item);
        T item = list.get(position);
        textView.setText(caption(item));
        // Only the exact string "true" counts; null or "TRUE" is treated as not chosen, and
        // calling equals on the literal needs no null check.
        boolean chosen = "true".equals(selected(item));
        if (!highlight) {
            // 选中的行打勾，其他行清掉
            ((ImageView) convertView.findViewById(R.id.item_check_list_item)).setImageResource(chosen ? R.mipmap.check2x : 0);
        } else if (chosen) {
            // 选中的行橙色背景白字，其他行复原
            convertView.setBackgroundResource(R.color.titile_orange);
            textView.setTextColor(textView.getResources().getColor(R.color.item_white));
        } else {
            convertView.setBackgroundResource(0);
            textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
