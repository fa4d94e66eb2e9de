package com.obtevan.student.com.homepage.college_aspiration.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.letter.SortModel;

import java.util.List;

/**
 * 生源地（省份）列表：按拼音首字母分组，每组第一行显示组的字母，点中的一行高亮
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context mContext;
    private int selectedItem = -1;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 设置点中的一行，调用者随后notifyDataSetChanged
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        SortModel mContent = list.get(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现，显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(mContent.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(mContent.getName());
        if (position == selectedItem) {
            tvTitle.setBackgroundResource(R.color.titile_orange);
            tvTitle.setTextColor(Color.WHITE);
        } else {
            tvTitle.setBackgroundResource(0);
            tvTitle.setTextColor(Color.BLACK);
        }
        return view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
