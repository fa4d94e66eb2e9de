/*
 * Binds a list of DingDongBiInf records to list view rows, one row per record, showing a type
 * label, time, balance and amount. getView reuses recycled rows through a ViewHolder stored as the
 * view tag, so findViewById runs only when a row is first inflated. The context passed in must be
 * an Activity, because its layout inflater is taken by cast.
 */
package com.obtevan.student.com.dingdongbi.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.List;

public class MyDingDongBiAdapter extends BaseAdapter {

    /**
     * Held by reference, and the row count follows its current size, so whoever changes the list
     * must call notifyDataSetChanged afterwards.
     */
    private List<DingDongBiInf> list;
    private Context context;

    public MyDingDongBiAdapter(Context context, List<DingDongBiInf> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params are not resolved against the
            // list. A context that is not an Activity makes this cast throw ClassCastException.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.dingdongbi_more_listview_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_type_dingdongbi_more_listview_item = (TextView) convertView.findViewById(R.id.tv_type_dingdongbi_more_listview_item);
            viewHolder.tv_time_dingdongbi_more_listview_item = (TextView) convertView.findViewById(R.id.tv_time_dingdongbi_more_listview_item);
            viewHolder.tv_balance_dingdongbi_moree_listview_item = (TextView) convertView.findViewById(R.id.tv_balance_dingdongbi_moree_listview_item);
            viewHolder.tv_number_dingdongbi_more_listview_item = (TextView) convertView.findViewById(R.id.tv_number_dingdongbi_more_listview_item);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from the branch above, so no lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        System.out.println("这里的信息是" + list.get(position).getTYPE());
        // Only the exact value "xf" shows the consumption label; any other LARGETYPE value shows
        // the top-up label.
        if (list.get(position).getLARGETYPE().equals("xf")) {
            viewHolder.tv_type_dingdongbi_more_listview_item.setText("消费");
        } else {
            viewHolder.tv_type_dingdongbi_more_listview_item.setText("充值");
        }
        viewHolder.tv_time_dingdongbi_more_listview_item.setText("时间：" + list.get(position).getTIME());
        viewHolder.tv_balance_dingdongbi_moree_listview_item.setText("余额：" + list.get(position).getBALANCE());
        viewHolder.tv_number_dingdongbi_more_listview_item.setText("消费金额：" + list.get(position).getAMOUNT());
        return convertView;
    }

    class ViewHolder {
        /**
         * 充值类型
         */
        TextView tv_type_dingdongbi_more_listview_item;
        /**
         * 充值时间
         */
        TextView tv_time_dingdongbi_more_listview_item;
        /**
         * 账户剩余数量
         */
        TextView tv_balance_dingdongbi_moree_listview_item;
        /**
         * 充值数量
         */
        TextView tv_number_dingdongbi_more_listview_item;


    }
}
