/*
 * Shows items as text rows, with one boolean flag per position choosing the look: a flagged row
 * gets an orange background and white text, any other row has no background and black text. Only
 * the first flag starts true. Callers change flags through setFlagList and must refresh the list
 * themselves.
 */
package com.obtevan.student.com.login_and_register.util;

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

public class CityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    int cur = 3;
    List list;
    List<Boolean> flagList;

    public CityAdapter(Context context, List list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        flagList = new ArrayList<>();
        // One flag per item, with only index 0 set true; an empty list gives no flags.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                flagList.add(true);
            } else {
                flagList.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldercity holdercity;
        if (convertView == null) {
            holdercity = new ViewHoldercity();

            convertView = mInflater.inflate(R.layout.list_item_city, null);
            holdercity.text = (TextView) convertView.findViewById(R.id.item_text_list_item_city);
            convertView.setTag(holdercity);
        } else {
            holdercity = (ViewHoldercity) convertView.getTag();
        }
        if (flagList.get(position)) {
            convertView.setBackgroundResource(R.color.titile_orange);
            holdercity.text.setTextColor(Color.WHITE);
        } else {
            // Clears any orange background left on a recycled row that was highlighted before.
            convertView.setBackgroundResource(0);
            holdercity.text.setTextColor(Color.BLACK);
        }
        // The row text is the element's toString(), so list items must be non-null.
        holdercity.text.setText((list.get(position)).toString());
        return convertView;
    }

    /**
     * Does not notify the list, so notifyDataSetChanged must follow; the position must lie within
     * the list size given to the constructor.
     */
    public void setFlagList(int position, boolean flag) {
        flagList.set(position, flag);
    }
}
