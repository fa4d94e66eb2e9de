/*
 * Renders a list of UserInfo question records as timeline rows. Each row shows the creation time,
 * the question text and a dispute-status label. Recycled rows are reused through a ViewHoldercity
 * stored as the view tag. Each call sets every visual state explicitly (top-line background,
 * time-header visibility, label visibility) because a recycled row still carries whatever the
 * previous position set. A row's time header is hidden when its creation time equals the row
 * above, so a run of same-time questions shares one header.
 */
package com.obtevan.student.com.me.question.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.notework.UserInfo;

import java.util.List;

public class QuestionBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<UserInfo> list;

    /**
     * The raw List is stored by reference with an unchecked cast to List<UserInfo>, so later
     * changes to the caller's list show up here after notifyDataSetChanged; getCount needs it to
     * be non-null.
     */
    public QuestionBaseAdapter(Context context, List data) {
        mInflater = LayoutInflater.from(context);
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldercity mHolder;
        System.out.println("这里的" + list.get(position).getIsfrist() + position);
        if (convertView == null) {
            mHolder = new ViewHoldercity();
            convertView = mInflater.inflate(R.layout.question_list_item, null);
            mHolder.question_time = (TextView) convertView.findViewById(R.id.question_time);
            mHolder.introText = (TextView) convertView.findViewById(R.id.introText);
            mHolder.textResault = (TextView) convertView.findViewById(R.id.textResault);
            // Captures the top line's original drawable once per inflated row, so it can be put
            // back after a position-0 binding has cleared it.
            mHolder.topLineBackground = convertView.findViewById(R.id.time_topLine).getBackground();
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHoldercity) convertView.getTag();
        }
        mHolder.question_time.setText(list.get(position).getCreateTime());
        mHolder.introText.setText(list.get(position).getQuestionsContents());
        System.out.println("这里的questionId是：" + list.get(position).getQuestionId());
        // The first row has no line above it, so its background is removed (resource 0); every
        // other position restores the cached drawable in case this view last showed row 0.
        if (position == 0) {
            FrameLayout time_topLine = (FrameLayout) convertView.findViewById(R.id.time_topLine);
            time_topLine.setBackgroundResource(0);
        } else {
            convertView.findViewById(R.id.time_topLine).setBackgroundDrawable(mHolder.topLineBackground);
        }
        // Example: creation times "A","A","B" give header shown, hidden, shown. Position 0 always
        // shows its header; getCreateTime is called with equals, so it must not return null from
        // position 1 on.
        if (position >= 1) {
            if (list.get(position).getCreateTime().equals(list.get(position - 1).getCreateTime())) {
                LinearLayout question_time_willgone = (LinearLayout) convertView.findViewById(R.id.question_time_willgone);
                question_time_willgone.setVisibility(View.GONE);
            } else {
                LinearLayout question_time_willgone = (LinearLayout) convertView.findViewById(R.id.question_time_willgone);
                question_time_willgone.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout question_time_willgone = (LinearLayout) convertView.findViewById(R.id.question_time_willgone);
            question_time_willgone.setVisibility(View.VISIBLE);
        }
        // Statuses "1" and "2" both show the in-dispute label and "3" shows the finished label;
        // any other value, including null, hides the label so a recycled row does not keep an old
        // one.
        String status = list.get(position).getApplyStatus();
        if ("1".equals(status)) {
            mHolder.textResault.setVisibility(View.VISIBLE);
            mHolder.textResault.setText("纠纷中");
        } else if ("2".equals(status)) {
            mHolder.textResault.setVisibility(View.VISIBLE);
            mHolder.textResault.setText("纠纷中");
        } else if ("3".equals(status)) {
            mHolder.textResault.setVisibility(View.VISIBLE);
            mHolder.textResault.setText("纠纷完成");
        } else {
            mHolder.textResault.setVisibility(View.GONE);
        }

        return convertView;
    }

    final class ViewHoldercity {
        TextView question_time;
        TextView introText;//题目内容
        TextView textResault;//处理结果显示
        /**
         * Background of the time_topLine view as first inflated, reused by the else branch of the
         * position check.
         */
        Drawable topLineBackground;


    }


}
