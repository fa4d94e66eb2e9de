/*
 * A list adapter that builds one row view per entry in a list of CommentInf objects, using the
 * aritration_comment_view layout. getCount reports the list size, while getItem and getItemId both
 * return the position itself rather than the list element. getView inflates a row only when there
 * is no recycled view to reuse, caches the found child views in a ViewHolder stored as the view's
 * tag, and returns the row. No field of the CommentInf entries is written into the views, so every
 * row shows the layout as inflated.
 */
package com.obtevan.student.com.aritration.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept, not a copy, so changes the caller makes to it show up
     * in getCount.
     */
    List<CommentInf> list;
    Context context;
    public CommentAdapter(Context context,List<CommentInf> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // The context must be an Activity, or this cast throws ClassCastException; with a null
            // root the layout's own root layout params are not applied.
            convertView=((Activity)context).getLayoutInflater()
                    .inflate(R.layout.aritration_comment_view,null,false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);
            viewHolder.tv_nickname_comment_view = (TextView)convertView.findViewById(R.id.tv_nickname_comment_view);
            viewHolder.iv_metal_comment_view = (ImageView)convertView.findViewById(R.id.iv_metal_comment_view);
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);
            viewHolder.iv_headicon_comment_view = (ImageView)convertView.findViewById(R.id.iv_headicon_comment_view);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        }
        return convertView;
    }

    /**
     * item 的容器
     */
    class ViewHolder{
        /**
         * getView assigns only this field, the nickname view and the medal view; the other fields
         * of each holder stay null.
         */
        ImageView iv_headicon_comment_view;//头像
        ImageView iv_metal_comment_view;//勋章
        TextView tv_nickname_comment_view;//昵称
        TextView tv_status_comment_view;//状态
        TextView tv_content_comment_view;//内容
        TextView tv_time_comment_view;//时间
        FrameLayout layout_comment_comment_view;//点赞点踩整体容器
        TextView tv_grade_comment_view;//评价等级

    }
}
