/*
 * Shows a list of hard-coded NewsInf entries in a SwipeMenuListView through NewsAdapter. A menu
 * creator gives each row one red swipe action labelled delete, and tapping it removes that row
 * from the backing list and refreshes the adapter. A long click shows the row position in a toast,
 * and the exit button finishes the activity.
 */
package com.obtevan.student.com.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.news.util.NewsAdapter;
import com.obtevan.student.com.news.util.NewsInf;
import com.obtevan.student.com.news.view.SwipeMenu;
import com.obtevan.student.com.news.view.SwipeMenuCreator;
import com.obtevan.student.com.news.view.SwipeMenuItem;
import com.obtevan.student.com.news.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity {

    SwipeMenuListView newsListView;

    /**
     * The data handed to NewsAdapter; the menu listener removes rows from this same list by
     * position.
     */
    List<NewsInf> list;

    NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initView();
    }

    private void initView() {

        ImageButton imagebtn_exit_batch = (ImageButton) findViewById(R.id.imagebtn_exit_batch);
        imagebtn_exit_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsListView = (SwipeMenuListView) findViewById(R.id.lv_news);

        setListviewData();
    }

    private void setListviewData(){


        list=new ArrayList<>();

        // Decoded once and shared by all five entries.
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.touxiang);

        NewsInf newsInf=new NewsInf(bitmap,"系统消息","多账号同时登陆",null,0);
        list.add(newsInf);

        NewsInf newsInf1=new NewsInf(bitmap,"叮咚管家","多账号同时登陆",null,0);
        list.add(newsInf1);

        NewsInf newsInf2=new NewsInf(bitmap,"传说中的王尼玛","不会忘记今天的阳光有多美","刚刚",8);
        list.add(newsInf2);

        NewsInf newsInf3=new NewsInf(bitmap,"传说中的王尼玛","不会忘记今天的阳光有多美","1天前",10);
        list.add(newsInf3);

        NewsInf newsInf4=new NewsInf(bitmap,"传说中的王尼玛","不会忘记今天的阳光有多美","刚刚",100);
        list.add(newsInf4);

        newsAdapter=new NewsAdapter(this,list);

        newsListView.setAdapter(newsAdapter);

            // step 1. create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                // Adds a single item, so the only menu index this menu offers is 0.
                @Override
                public void create(SwipeMenu menu) {
                    // create "open" item
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    //增加背景色
                    openItem.setBackground(new ColorDrawable(Color.rgb(249,
                            63, 37)));
                    // set item width
                    //设置menu宽度
                    openItem.setWidth(dp2px(65));
                    // set item title
                    openItem.setTitle("删除");
                    // set item title fontsize
                    //设置菜单字体大小
                    openItem.setTitleSize(18);
                    // set item title font color
                    //设置字体颜色
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    //依次添加菜单项
                    menu.addMenuItem(openItem);



                }
            };
        newsListView.setMenuCreator(creator);

        // step 2. listener item click event
        newsListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override

            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                NewsInf item = list.get(position);
                // index is the item's place in the swipe menu; with one item created, case 0 is
                // the branch that runs, and both branches remove the row.
                switch (index) {
                    case 0:
                        // open
                        list.remove(position);
                        // Without this call the list view would keep drawing the removed row while
                        // the list no longer holds it.
                        newsAdapter.notifyDataSetChanged();
                        Toast.makeText(NewsActivity.this, "你点击了打开", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // delete
                        Toast.makeText(NewsActivity.this, "你点击了关闭", Toast.LENGTH_SHORT).show();
                        list.remove(position);
                        newsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // set SwipeListener
        newsListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // test item long click
        newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Toast.makeText(getApplicationContext(), position + " long click",
                        Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so the event is not marked as
                // handled.
                return false;
            }
        });

    }

    /**
     * dp转px
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // applyDimension multiplies dp by the screen density and the cast truncates: 65 dp at
        // density 1.5 gives 97.5, stored as 97.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
}
