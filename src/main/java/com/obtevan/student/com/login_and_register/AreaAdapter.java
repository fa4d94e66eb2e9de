package com.obtevan.student.com.login_and_register;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县列表（左侧），selected 为 "true" 的区高亮。
 */
public class AreaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<AreaInf> list = new ArrayList<>();

    public AreaAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setListData(List<AreaInf> list) {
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
            convertView = mInflater.inflate(R.layout.list_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_text_list_item);
        AreaInf inf = list.get(position);
        textView.setText(inf.getCaption());
        // 选中的行橙色背景白字，其他行复原
        if ("true".equals(inf.getSelected())) {
            convertView.setBackgroundResource(R.color.titile_orange);
            textView.setTextColor(textView.getResources().getColor(R.color.item_white));
        } else {
            convertView.setBackgroundResource(0);
            textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
