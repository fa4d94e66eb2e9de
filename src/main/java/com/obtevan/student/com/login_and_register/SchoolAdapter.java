package com.obtevan.student.com.login_and_register;

import android.content.Context;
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
 * 学校列表（右侧），selected 为 "true" 的学校打勾。
 */
public class SchoolAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<SchoolInf> list = new ArrayList<>();

    public SchoolAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setListData(List<SchoolInf> list) {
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
        ImageView checkView = (ImageView) convertView.findViewById(R.id.item_check_list_item);
        SchoolInf inf = list.get(position);
        textView.setText(inf.getCaption());
        // 选中的行打勾，其他行清掉
        checkView.setImageResource("true".equals(inf.getSelected()) ? R.mipmap.check2x : 0);
        return convertView;
    }
}
