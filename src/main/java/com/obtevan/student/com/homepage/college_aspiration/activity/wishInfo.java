/*
 * Shows a screen with an image button, a rounded image, six text views and a pull-to-refresh list,
 * and defines a list adapter for result rows. onCreate sets the layout and then binds the
 * annotated fields through ButterKnife. The adapter inflates a wishresult_item row only when no
 * recycled row is offered. It keeps a ViewHolder in each row's tag, so recycled rows reuse the
 * views bound on their first pass.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtevan.student.R;

import java.util.List;

public class wishInfo extends AppCompatActivity {

    @Bind(R.id.wishInfo_finsh)
    ImageButton wishInfoFinsh;
    @Bind(R.id.result_heard)
    RoundedImageView resultHeard;
    @Bind(R.id.result_name)
    TextView resultName;
    @Bind(R.id.result_sex)
    TextView resultSex;
    @Bind(R.id.result_from)
    TextView resultFrom;
    @Bind(R.id.result_subject)
    TextView resultSubject;
    @Bind(R.id.result_bitch)
    TextView resultBitch;
    @Bind(R.id.result_score)
    TextView resultScore;
    @Bind(R.id.result_list)
    PullToRefreshListView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, or the required-view lookups find
        // nothing and the bind fails.
        setContentView(R.layout.activity_wish_info);
        //把布局中的所有控件映射成成员变量，无需findviewById
        ButterKnife.bind(this);
    }

    /**
     * Listview的适配器
     */
    class resultAdapter extends BaseAdapter {
        Context context;
        /**
         * Only the size of this raw List is read, so a null list would fail in getCount.
         */
        List list;

        resultAdapter(Context context, List list) {
            this.context = context;
            this.list = list;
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
            ViewHolder holder;
            // A null convertView means there is no row to recycle: a new row is inflated, a holder
            // is bound to it and stored in the tag. Otherwise the holder stored by that earlier
            // pass is read back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wishresult_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.wishresultitem_schoolname)
            TextView wishresultitemSchoolname;
            @Bind(R.id.wishresultitem_from)
            TextView wishresultitemFrom;
            @Bind(R.id.wishresultitem_year)
            TextView wishresultitemYear;
            @Bind(R.id.wishresultitem_mostscore)
            TextView wishresultitemMostscore;
            @Bind(R.id.wishresultitem_usallscore)
            TextView wishresultitemUsallscore;
            @Bind(R.id.wishresultitem_lestscore)
            TextView wishresultitemLestscore;
            @Bind(R.id.wishresultitem_getnumber)
            TextView wishresultitemGetnumber;

            //这样子做可以较少findView的次数，listview会由一个浏览器占满不断的产生新的item，它会一直刷新findview（实体化view）
            //depressed the number of findview.
            ViewHolder(View view) {
                // Binding with the row view as source limits every lookup to that row, so each id
                // must be in wishresult_item.
                ButterKnife.bind(this, view);
            }
        }
    }
}
