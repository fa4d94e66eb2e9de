/*
 * Binds a list of NewsInf entries to list rows built from the news_item layout. Each row's child
 * views are cached in a ViewHolder stored as the row's tag, so a recycled row skips the
 * findViewById lookups. getView fills in the avatar, nickname, message text, time and an
 * unread-count badge, and makes the row's delete text remove that entry and refresh the list. The
 * adapter keeps the caller's own list object, so deletions also change the caller's list.
 */
package com.obtevan.student.com.news.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    List<NewsInf> list;

    /**
     * Calls list.size() for the log line, so a null list throws a NullPointerException here rather
     * than later in getCount.
     */
    public NewsAdapter(Context context, List<NewsInf> list) {
        this.context = context;
        this.list = list;
        Log.i("trlog", "list的长度________________" + list.size());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position boxed as an Integer, the same value getItemId returns, not the
        // NewsInf entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int itemPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            // The context must be an Activity, because this cast is the only way the adapter gets
            // a layout inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.news_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_headicon_news_item = (ImageView) convertView.findViewById(R.id.iv_headicon_news_item);
            viewHolder.tv_nickname_news_item = (TextView) convertView.findViewById(R.id.tv_nickname_news_item);
            viewHolder.tv_news_news_item = (TextView) convertView.findViewById(R.id.tv_news_news_item);
            viewHolder.tv_time_news_item = (TextView) convertView.findViewById(R.id.tv_time_news_item);
            viewHolder.layout_num_news_item = (FrameLayout) convertView.findViewById(R.id.layout_num_news_item);
            viewHolder.tv_num_news_item = (TextView) convertView.findViewById(R.id.tv_num_news_item);
            viewHolder.tv_del_news_item = (TextView) convertView.findViewById(R.id.tv_del_news_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iv_headicon_news_item.setImageBitmap(list.get(itemPosition).getHeadIcon());
        viewHolder.tv_nickname_news_item.setText(list.get(itemPosition).getNickName());
        viewHolder.tv_news_news_item.setText(list.get(itemPosition).getCurrentNews());
        // A null time is shown as empty text so that a recycled row does not keep the previous
        // entry's time.
        if (list.get(itemPosition).getTime() != null) {
            viewHolder.tv_time_news_item.setText(list.get(itemPosition).getTime());
        } else {
            viewHolder.tv_time_news_item.setText("");
        }
        // Badge rules: 0 removes the background and text, any value below 100 shows the number (42
        // shows "42"), and 100 or more shows "99+" (150 shows "99+"). Negative values also fall
        // into the under-10 branch.
        if (list.get(itemPosition).getNumber() == 0) {
            viewHolder.layout_num_news_item.setBackgroundResource(0);
            viewHolder.tv_num_news_item.setText("");
        } else if (list.get(itemPosition).getNumber() < 10) {
            viewHolder.layout_num_news_item.setBackgroundResource(R.mipmap.news1);
            viewHolder.tv_num_news_item.setText(list.get(itemPosition).getNumber() + "");
        } else if (list.get(itemPosition).getNumber() > 9 && list.get(itemPosition).getNumber() < 100) {
            viewHolder.layout_num_news_item.setBackgroundResource(R.mipmap.news1);
            viewHolder.tv_num_news_item.setText(list.get(itemPosition).getNumber() + "");
        } else {
            viewHolder.layout_num_news_item.setBackgroundResource(R.mipmap.news1);
            viewHolder.tv_num_news_item.setText("99+");
        }
        // A new listener is set on every bind so that it captures this call's itemPosition.
        // Clicking removes the entry at that index, and notifyDataSetChanged then rebinds every
        // row against the shorter list.
        viewHolder.tv_del_news_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(itemPosition);
                NewsAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_headicon_news_item;
        TextView tv_nickname_news_item;
        TextView tv_news_news_item;
        TextView tv_time_news_item;
        FrameLayout layout_num_news_item;
        TextView tv_num_news_item;
        RelativeLayout layout_del_news_item;
        TextView tv_del_news_item;
    }

    /**
     * Used only in the getView cast, so it must be an Activity.
     */
    Context context;
}
