/*
 * Shows a list of schools in an Android list view, one row per Map holding a pinyin group key
 * ("collegePy"), a display name ("collegeName") and an "isSelected" flag. setData must run before
 * the list asks for rows, because getCount returns a stored length and getView reads the list
 * directly. Each row's views are found once, kept in a ViewHolder set as the row's tag, and reused
 * when the row is recycled.
 */
package com.obtevan.student.com.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.List;
import java.util.Map;

class UniversitySelectedAdapter extends BaseAdapter {
    /**
     * Set only in setData from the list size, so if the same list grows or shrinks later, getCount
     * keeps the old size until setData is called again.
     */
    int length = 0;
    private Context mContext;
    List<Map> maps;
    /**
     * 选中的学校名称
     */
    String schoolName;
    /**
     * 选中的学校id
     */
    String schoolCode;

    public UniversitySelectedAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Map> maps) {
        this.maps = maps;
        length = maps.size();
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's Map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup arg2) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.university_selected_adapter_item, null);

            holder.layout = (TextView) convertView.findViewById(R.id.layout_performance_managerment_schoolselected_item);

            holder.tv = (TextView) convertView.findViewById(R.id.catalog);

            holder.checkImage = (ImageView) convertView.findViewById(R.id.checkImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map = maps.get(position);

        holder.tv.setText(map.get("collegePy") + "");
        holder.layout.setText(map.get("collegeName") + "");
        // Visibility and colour are reset for every row, because a recycled view would otherwise
        // keep the previous row's checkmark and orange text.
        holder.checkImage.setVisibility(View.GONE);

        holder.layout.setTextColor(holder.layout.getResources().getColor(R.color.text_black));
        // The cast unboxes the flag, so every map needs a Boolean under "isSelected"; a missing
        // key causes a NullPointerException.
        if ((boolean) map.get("isSelected")) {
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.layout.setTextColor(holder.layout.getResources().getColor(R.color.titile_orange));
        }


        // The group letter shows only on the first row of each run of equal "collegePy" values.
        // For keys A, A, B, headers appear at rows 0 and 2, so the list must already be sorted by
        // that key.
        if (position != 0) {

            String pre = (String) maps.get(position - 1).get("collegePy");
            String now = (String) maps.get(position).get("collegePy");

            // This throws if the current row's "collegePy" is null.
            if (now.equals(pre)) {
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    static final class ViewHolder {
        TextView tv;
        TextView layout;
        ImageView checkImage;
    }

}
