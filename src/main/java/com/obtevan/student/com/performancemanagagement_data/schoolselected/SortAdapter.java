/*
 * Backs a list in which each row is an index letter above a three-column grid of school buttons
 * drawn into a RelativeLayout. Each element of lists is a list of maps for one letter. getView
 * reads collegePy from the first map for the header, and createBtn makes one button per map,
 * labelled with collegeName and framed by one-pixel divider views. Every row's button array is
 * kept in listBtn by position. A click can then reset the other rows through resetOtherGroups,
 * restyle its own row, and record the chosen name and code. The caller reads these back through
 * getSchoolName and getSchoolCode.
 */
package com.obtevan.student.com.performancemanagagement_data.schoolselected;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevan.student.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One entry per row; each inner list holds maps with collegePy, collegeName and collegeCode
     * keys, and must not be empty because getView reads its first map.
     */
    List<List> lists;
    List<String[]> list = null;
    /**
     * Used only for its window's display metrics, which size every button and divider.
     */
    Activity activity;
    /**
     * Indexed by row position; slots for rows not yet drawn hold null, and a row's array is
     * replaced each time getView rebuilds it, so it holds the buttons most recently created for
     * that row.
     */
    List<Button[]> listBtn = new ArrayList<Button[]>();
    public SortAdapter(Context mContext, Activity activity,List<List> lists) {
        this.mContext = mContext;
        this.activity = activity;
        this.lists = lists;
    }

    public int getCount() {
        
        return this.lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recreates the row's buttons from scratch on every call, even when the row view itself is
     * recycled.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // A recycled view carries its ViewHolder as a tag, which saves the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.performance_managerment_schoolselected_item,
                    null);
            viewHolder.layout = (RelativeLayout) view
                    .findViewById(R.id.layout_performance_managerment_schoolselected_item);
            viewHolder.tv = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final List<Map> list = this.lists.get(position);
        Log.d("SortAdapter", "每个字母的长度："+list.size());
        // The header letter comes from the first map, so an empty inner list throws here.
        viewHolder.tv.setText((String)list.get(0).get("collegePy"));
        final Button[] btn = new Button[list.size()];
        // Pads with nulls so set(position) is valid even when rows are first drawn out of order,
        // for example position 5 before position 2.
        while (listBtn.size() <= position) {
            listBtn.add(null);
        }
        listBtn.set(position, btn);
        // Clears the buttons left by whichever row last used this recycled view; without this,
        // createBtn would stack a second grid on top.
        viewHolder.layout.removeAllViews();
      
        
        createBtn(list,btn,viewHolder.layout);//根据每个字母按钮的长度及位置创建它
         for(int i = 0;i<btn.length;i++){
            // The tag holds the button's index in this row, which onClick reads back to find the
            // matching map.
            btn[i].setTag(i);
             btn[i].setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int k = (Integer)v.getTag();
                // Other rows are cleared first, then every other button in this row, and then the
                // clicked one is highlighted, so among stored rows only the clicked button keeps
                // the selected style.
                resetOtherGroups(position);//切换字母后，清空其他字母已选中状态
                for(int j = 0;j<btn.length;j++){
                    if(j!=k){
                        btn[j].setBackgroundResource(R.color.transparency);
                        btn[j].setTextColor(btn[j].getResources().getColor(R.color.text_black));
                    }
                }
                
                btn[k].setBackgroundResource(R.drawable.question_btn_selected);
                btn[k].setTextColor(0xffffffff);
                schoolName = (String)btn[k].getText();
                schoolCode = (String)list.get(k).get("collegeCode");
            }
        });
        }
        return view;
    }

/**
 * Set only by button clicks, with the last click winning; both stay null until the first click and
 * are not cleared when rows are rebuilt.
 */
String schoolName;
String schoolCode;

/**
 * 如果当前字母索引发生改变，则把上个字母单选按钮重置为初始状态
 * @param position
 */
private void resetOtherGroups(int position) {
    // Button arrays at any index other than position are reset to a transparent background and
    // black text, every button included.
    for(int i = 0;i<listBtn.size();i++){
        // Null slots padded in getView are skipped, and the clicked row is left to the click
        // handler's own loop.
        if(position != i && listBtn.get(i) != null){
            for(int j = 0;j<listBtn.get(i).length;j++){
                listBtn.get(i)[j].setBackgroundResource(R.color.transparency);
                listBtn.get(i)[j].setTextColor(listBtn.get(i)[j].getResources().getColor(R.color.text_black));
            }
            
        }
    }
}

/**
 * 对每个字母绘制相应的按钮及空间
 * @param list
 * @param btn
 * @param layout
 */
private void createBtn(List<Map> list, Button[] btn,RelativeLayout layout) {
    // Buttons go in rows of three: the column is i % 3 and the row is count, which starts at -1
    // and rises on each multiple of three, so indexes 0 to 2 go in row 0 and indexes 3 to 5 in row
    // 1.
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    View[] view1 = new View[btn.length];
    View[] view2 = new View[btn.length];
    View[] view3 = new View[btn.length];
    View[] view4 = new View[btn.length];
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    int count = -1;
    int size = list.size();
    for (int i = 0; i < size; i++) {
        btn[i] = new Button(mContext);
        view1[i] = new View(mContext);
        view2[i] = new View(mContext);
        view3[i] = new View(mContext);
        view4[i] = new View(mContext);
        view1[i].setBackgroundColor(view1[i].getResources().getColor(R.color.cut_line));
        view2[i].setBackgroundColor(view2[i].getResources().getColor(R.color.cut_line));
        view3[i].setBackgroundColor(view3[i].getResources().getColor(R.color.cut_line));
        view4[i].setBackgroundColor(view4[i].getResources().getColor(R.color.cut_line));
        btn[i].setTextColor(0xff333333);
        // Text size and button height scale with screen height; for example, a 1920-pixel screen
        // gives 1920*0.011 = 21.12 for the text and (int)(1920*0.065) = 124 pixels for each
        // button.
        btn[i].setTextSize(height*0.011f);
        btn[i].setSingleLine(true);
        btn[i].setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        btn[i].setText((String)list.get(i).get("collegeName"));
        RelativeLayout.LayoutParams btParams,btParams1,btParams2,btParams3,btParams4;
        int bt_height = (int) (height*0.065);
        // Each cell is (width-50)/3 wide using integer division: a 1080-pixel screen gives 1030/3
        // = 343.
        btParams = new RelativeLayout.LayoutParams((width-50)/3,bt_height);
        // btParams1 and btParams3 are one-pixel horizontal lines at the cell's top and bottom, and
        // btParams2 and btParams4 are one-pixel vertical lines at its right and left edges.
        btParams1 = new RelativeLayout.LayoutParams((width-50)/3,1);
        btParams2 = new RelativeLayout.LayoutParams(1,bt_height);
        btParams3 = new RelativeLayout.LayoutParams((width-50)/3,1);
        btParams4 = new RelativeLayout.LayoutParams(1,bt_height);
        btn[i].setBackgroundResource(0);
        if (i % 3 == 0) {
            count++;
        }
        // The left edge is the column times the cell width plus 15, so with a 343 cell, index 4
        // sits at 343*1+15 = 358; the right divider adds one more cell width, giving 701.
        btParams.leftMargin = ((width-50) / 3) * (i % 3) + 15;
        btParams1.leftMargin = ((width-50) / 3) * (i % 3) + 15;
        btParams2.leftMargin =((width-50) / 3) * (i % 3)+15+(width-50) / 3;
        btParams3.leftMargin = ((width-50) / 3) * (i % 3) + 15;
        btParams4.leftMargin = ((width-50) / 3) * (i % 3) + 15;
        // The count 0 branch yields the same margins as the general formula would with count 0;
        // bottom dividers always sit one button height below the cell's top.
        if (count == 0) {
            btParams.topMargin = 0;
            btParams1.topMargin = 0;
            btParams2.topMargin = 0;
            btParams3.topMargin = bt_height;
            btParams4.topMargin = 0;
        } else {
            btParams.topMargin = bt_height * count;
            btParams1.topMargin = bt_height * count;
            btParams2.topMargin = bt_height * count;
            btParams3.topMargin = bt_height * count + bt_height;
            btParams4.topMargin = bt_height * count;
        }
        layout.addView(btn[i], btParams);
        layout.addView(view1[i], btParams1);
        layout.addView(view2[i], btParams2);
        layout.addView(view3[i], btParams3);
        layout.addView(view4[i], btParams4);
    }
}

    final static class ViewHolder {
        TextView tv;
        RelativeLayout layout;
    }

    
    /**
     * Returns the label of the last clicked button, or null before any click.
     */
    public String getSchoolName() {
        return schoolName;
    }

    
    /**
     * Returns the collegeCode of the map behind the last clicked button, or null before any click.
     */
    public String getSchoolCode() {
        return schoolCode;
    }

}
