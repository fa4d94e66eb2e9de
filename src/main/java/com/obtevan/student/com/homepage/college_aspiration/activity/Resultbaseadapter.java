/*
 * Adapts school results into rows that show a name, province, introduction, a hot marker and a
 * logo fetched over the network. The row data comes in as parallel lists indexed by position, and
 * the size of name gives the row count. Each row gets three tap actions: a same-level search
 * through QueryActivity, a follow toggle posted to the focus URL, and a logo tap that opens the
 * school's detail page. Follow requests answer through doRespnse, which picks its toast from the
 * request type.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;
import java.util.List;

/**
 * Every list must hold at least as many entries as name, because getView reads each one at the
 * same position.
 */
class Resultbaseadapter extends BaseAdapter implements NoteVolley.willdo {
    private LayoutInflater mInflater;
    List<String> name;
    List<String> provice;
    List<String> hot;
    List<String> introduce;
    List<String> logo;
    List<String> focuse;
    List<String> schoolid;
    String subject;
    String provinceId;
    String banchCode;
    static int cur = 0;
    Context context;

    private com.android.volley.toolbox.ImageLoader mImageLoader; //网络加载器
    Boolean tag = true;


    /**
     * The lists are kept by reference and not copied, so focuse.set in the follow toggle also
     * changes the caller's list.
     */
    public Resultbaseadapter(Context context, List name, List provice, List hot, List introduce, List logo, List focuse, List schoolid, String subject, String provinceId, String banchCode) {

        this.mInflater = LayoutInflater.from(context);
        this.name = name;
        this.provice = provice;
        this.hot = hot;
        this.introduce = introduce;

        this.context = context;
        this.logo = logo;
        this.focuse = focuse;
        this.schoolid = schoolid;
        this.subject = subject;
        this.provinceId = provinceId;
        this.banchCode = banchCode;

        // All adapters share one Volley queue. Logos load through an ImageLoader backed by
        // BitmapCache.
        com.android.volley.RequestQueue mQueue = NoteVolley.getRequestQueue(context); //网络图片加载
        // Each adapter builds its own cache, so logos cached by one adapter are not reused by
        // another.
        EqualActivity.BitmapCache1 bitmapCache = new EqualActivity.BitmapCache1();

        mImageLoader = new com.android.volley.toolbox.ImageLoader(mQueue, bitmapCache);
    }

    @Override
    public int getCount() {
        //返回ListView Item条目的总数
        return name.size();
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are simply the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("这里执行了好多次");
        ViewHoldercity holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_query_school, null);
            holder = new ViewHoldercity();
            holder.hot_or_nohot = (ImageView) convertView.findViewById(R.id.hot_or_nohot);
            holder.school_name = (TextView) convertView.findViewById(R.id.school_name);
            holder.school_sign = (ImageView) convertView.findViewById(R.id.school_sign);
            holder.wherr_querry = (TextView) convertView.findViewById(R.id.wherr_querry);
            holder.query_about = (TextView) convertView.findViewById(R.id.query_about);
            convertView.setTag(holder);//绑定ViewHolder对象


        } else {
            holder = (ViewHoldercity) convertView.getTag();//取出ViewHolder对象

        }
        // The hot icon is cleared first so a recycled row does not keep the previous school's
        // marker; only the string "true" sets it.
        holder
                .hot_or_nohot.setImageResource(0);
        if (hot.get(position).toString().equals("true")) {
            holder
                    .hot_or_nohot.setImageResource(R.mipmap.hotzou);
        }
        holder.school_name.setText(name.get(position).toString());
        holder.wherr_querry.setText(provice.get(position).toString());
        holder.query_about.setText(introduce.get(position).toString());
        // These views are looked up on every call instead of being kept in the holder; school_sign
        // is the same view as holder.school_sign.
        LinearLayout look_query_all = (LinearLayout) convertView.findViewById(R.id.look_query_all);
        final ImageView start_query = (ImageView) convertView
                .findViewById(R.id.start_query);
        ImageView school_sign = (ImageView) convertView
                .findViewById(R.id.school_sign);


        // The logo is cleared before the asynchronous load, so a recycled row does not show the
        // earlier school's logo in the meantime.
        holder.school_sign.setImageResource(0);

        // The listener shows the rotate icon while loading and the delete icon if the request
        // fails.
        com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(
                school_sign, android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);

        mImageLoader.get(logo.get(position).toString(), listener);
        System.out.println("获取图片的网址是" + name.get(position) + "tu" + logo.get(position));
        TextView tongdengyuanxiao_query = (TextView) convertView.findViewById(R.id.tongdengyuanxiao_query);
        // Each call attaches new listeners that capture this row's position, replacing the ones
        // set while the view showed another row.
        tongdengyuanxiao_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("跳转到同等学校" + position + "院校等级" + QueryActivity.schGrade.get(position));
                HashMap<String, String> mapt = new HashMap<String, String>();
                QueryActivity.schGrade.get(position);
                // The tapped row is handed over through QueryActivity's static fields before the
                // request; sameType is the 1-based position, so row 2 sends "3".
                QueryActivity.POSTION = position;
                mapt.put("userId", LoginActivity.login_userid); //登陆用户
                mapt.put("recordId", QueryActivity.recordId);  //获取记录ID
                mapt.put("sameType", position + 1 + "");  //院校等级
                QueryActivity.sch_Grade = QueryActivity.schGrade.get(position).toString();

                new QueryActivity().postnum_equalschool(QueryActivity.url_equal, context, mapt);

            }
        });


        look_query_all.setBackgroundResource(0);
        // The follow icon reflects the focuse string: "true" gets the followed image and any other
        // value gets the other image.
        if (focuse.get(position).toString().equals("true")) {
            start_query.setBackgroundResource(R.mipmap.guanzhu);
        } else {
            start_query.setBackgroundResource(R.mipmap.quxiao);
        }
        look_query_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("这他妈是可以的改变学校的关注与取消");
                // A followed row sends focusType "0" with request type 0, and any other row sends
                // "1" with type 1; focuse and the icon change at once, before the server answers.
                if (focuse.get(position).toString().equals("true")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("deviceType", "2");
                    map.put("deviceId", UserInformation.getInstance().getDeviceId());
                    map.put("userId", LoginActivity.login_userid);
                    map.put("colgCode", schoolid.get(position));
                    map.put("focusType", "0");//取消关注
                    NoteVolley.postnum(QueryActivity.url_equal_focuse, Resultbaseadapter.this, context, map, 0);

                    focuse.set(position, "false");
                    Resultbaseadapter.this.notifyDataSetChanged();
                    start_query.setBackgroundResource(R.mipmap.quxiao);
                    System.out.println("关注的学校的结果是" + map + "网址是" + QueryActivity.url_equal_focuse);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("deviceType", "2");
                    map.put("deviceId", UserInformation.getInstance().getDeviceId());
                    map.put("userId", LoginActivity.login_userid);
                    map.put("colgCode", schoolid.get(position));
                    map.put("focusType", "1");//关注
                    NoteVolley.postnum(QueryActivity.url_equal_focuse, Resultbaseadapter.this, context, map, 1);
                    System.out.println("没替换前的集合" + focuse);
                    focuse.set(position, "true");
                    System.out.println("没替换前的集合1" + focuse);
                    Resultbaseadapter.this.notifyDataSetChanged();
                    start_query.setBackgroundResource(R.mipmap.guanzhu);
                    System.out.println("取消关注的学校的结果是" + map + "网址是" + QueryActivity.url_equal_focuse);
                }
            }
        });
        school_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("这是可以的跳转到学院网页");
                // The detail URL is web base + "app/school/detail/" + schoolId + "/" + provinceId
                // + "/" + subject + "/" + banchCode, and the school id also goes as its own extra.
                context.startActivity(new Intent().setClass(context, DetailActivity.class)
                        .putExtra("url", UserInformation.getInstance().getWebUrl() + "app/school/detail/" + schoolid.get(position) + "/" + provinceId + "/" + subject + "/" + banchCode)
                        .putExtra("schoolId", schoolid.get(position)));
            }
        });


        return convertView;
    }


    /**
     * Holds the row views found once at inflation; getView fills only the first five fields.
     */
    final class ViewHoldercity {

        ImageView hot_or_nohot;
        TextView school_name;
        ImageView school_sign;
        TextView wherr_querry;
        TextView query_about;

        TextView text;
        TextView islook_query;
        ImageView start_query;
    }

    @Override
    public void doRespnse(String response, int type) {
        // The toast depends only on type; the response body is printed but never checked, so the
        // success message appears for any response that reaches here.
        if (type == 0) {
            System.out.println("关注学校的结果是" + response);
            Toast.makeText(context,"取消关注学校成功",Toast.LENGTH_LONG).show();
        } else if (type == 1) {
            System.out.println("取消关注学校的结果是" + response);
            Toast.makeText(context,"关注成功",Toast.LENGTH_LONG).show();
        }

    }

}
