/*
 * Draws province rows with a letter header on the first row of each letter group and highlights
 * one chosen row; the data and the grouping come from the inherited adapter.
 */
package com.obtevan.student.com.homepage.college_aspiration.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.letter.SortModel;

import java.util.List;

/**
 * 生源地（省份）列表：按拼音首字母分组，每组第一行显示组的字母，点中的一行高亮。
 * 列表和字母分组沿用好友列表的 SortAdapter，只换了行的样子。
 */
public class SortAdapter extends com.obtevan.student.com.letter.SortAdapter {
    private Context mContext;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedItem is called.
     */
    private int selectedItem = -1;

    public SortAdapter(Context mContext, List<SortModel> list) {
        super(mContext, list);
        this.mContext = mContext;
    }

    /**
     * 设置点中的一行，调用者随后notifyDataSetChanged
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        // Rows are recycled and keep their old header visibility and colors, so the branches below
        // set every one of them on each call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        // The cast expects the inherited list to hold SortModel items.
        SortModel mContent = (SortModel) getItem(position);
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
            // Resource 0 removes the highlight background from a recycled row.
            tvTitle.setBackgroundResource(0);
            tvTitle.setTextColor(Color.BLACK);
        }
        return view;
    }
}
