/*
 * Backs a ListView of SortModel rows that shows each name with an avatar and puts a letter header
 * on the first row of each run of equal first letters. The header test asks getSectionForPosition
 * for the row's first character and getPositionForSection for the first index carrying it. Rows
 * must already be sorted by sort letter for each letter to head just one group. updateListView
 * swaps in a new list and refreshes.
 */
package com.obtevan.student.com.letter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.tools.MyTools;

import java.util.List;

/**
 * 好友列表：按拼音首字母分组，每组第一行显示组的字母，每行显示头像和名字
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is swapped.
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.friends_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_nickname_friends_item);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_chars);
            viewHolder.ivHead = (ImageView) view.findViewById(R.id.iv_headicon_friends_item);
            // 好友列表里不需要加好友的按钮
            view.findViewById(R.id.btn_add_friends_item).setVisibility(View.GONE);
            // The holder is kept on the row so a recycled view skips the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现，显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getName());
        // The avatar is requested again on every bind, recycled rows included, with a new MyTools
        // each time.
        new MyTools().down(mContext, mContent.getHeadPic(), viewHolder.ivHead);//设置头像
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView ivHead;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code, e.g. "B" gives 66; the sort letters must be non-empty for
        // charAt(0).
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each getView call costs up to getCount() steps.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // The stored letter is upper-cased here before it is compared with section.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
