/*
 * Fetches and lists comparison data for the schools passed in from FocusedSchoolActivity. onCreate
 * calls setList before initView, because setList fills list and initView logs list.size(). setList
 * reads the serialized list from the intent, joins the school codes into a bracketed string and
 * posts it as colgCode. doRespnse fills list1 with location, name, key subject, doctor count and
 * master count, then sends message 291. The handler answers that message by calling
 * setListViewData, which attaches an adapter that reads list1 directly.
 */
package com.obtevan.student.com.me.my_attention;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.my_attention.util.FocusedSchoolInf;
import com.obtevan.student.com.notework.NoteVolley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *我关注的学校比较
 */
public class FocusedSchoolCompareActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo{

    private ImageButton btn_exit_focusedschool_compare;//退出
    private ListView lv_school_focusedschool_compare;//比较结果展示
    /**
     * Schools received from the previous screen; set by setList.
     */
    private ArrayList<FocusedSchoolInf> list;
    /**
     * Comparison rows parsed from the server reply; the adapter reads this list.
     */
    private ArrayList<FocusedSchoolInf> list1=new ArrayList<>();
    ProgressDialog pd;
    /**
     * School codes in the same order as list.
     */
    String[] schoolecode;//学校编码
    String url_compare = "http://" + RegisterBaseActivity.segment + "/Vita/schoolcompare.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focusedschool_compare);
        setList();
        initView();
    }

    private void initView() {
        btn_exit_focusedschool_compare = (ImageButton) findViewById(R.id.btn_exit_focusedschool_compare);
        btn_exit_focusedschool_compare.setOnClickListener(this);
        lv_school_focusedschool_compare = (ListView) findViewById(R.id.lv_school_focusedschool_compare);
        Log.i("trlog","list长度+++++++++++"+list.size());

    }

    private void setList() {
        // Collects codes in bracket form; for example, the codes A, B and C produce "[A,B,C]" by
        // taking the first, middle and last branches in turn. The caller opens this screen only
        // when it has two or more schools.
        StringBuffer school=new StringBuffer();
        Intent intent = getIntent();
        Bundle data=intent.getBundleExtra("focusedschool");
        // The bundle must be present, or this line throws.
        list=(ArrayList<FocusedSchoolInf>) data.getSerializable("focusedschool");
        if (list!=null)
        {
            schoolecode=new String[list.size()];
            for (int i=0;i<list.size();i++)
            {
                schoolecode[i] = list.get(i).getSchoolcode();
                if (i==0)
                {
                    school.append("["+schoolecode[i]+",");
                }else if (i==list.size()-1){
                    school.append(schoolecode[i]+"]");
                }else {
                    school.append(schoolecode[i]+",");
                }

            }
            System.out.println("获取将要对比的学校"+school);
        }
        HashMap<String,String> map=new HashMap<String, String>();
        // If list is null, the loop is skipped and colgCode is sent as an empty string.
        map.put("colgCode",school.toString());
        NoteVolley.postnum(url_compare,this,this,map,0);

    }

    private void setListViewData() {
        lv_school_focusedschool_compare.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads list1 at call time, so the row count reflects everything parsed before the
                // adapter was set.
                return list1.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself; getView reads list1 directly instead of calling
                // this method.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById
                // runs only when a row is first inflated.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.focusedschool_compare_item, null, false);
                    viewHolder.tv_name_focusedschool_compare_item = (TextView) convertView.findViewById(R.id.tv_name_focusedschool_compare_item);
                    viewHolder.tv_address_focusedschool_compare_item = (TextView) convertView.findViewById(R.id.tv_address_focusedschool_compare_item);
                    viewHolder.tv_master_focusedschool_compare_item = (TextView) convertView.findViewById(R.id.tv_master_focusedschool_compare_item);
                    viewHolder.tv_doctor_focusedschool_compare_item = (TextView) convertView.findViewById(R.id.tv_doctor_focusedschool_compare_item);
                    viewHolder.tv_tcm_focusedschool_compare_item = (TextView) convertView.findViewById(R.id.tv_tcm_focusedschool_compare_item);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Each field is set on every call, because a reused row still shows the values of
                // its previous position.
                viewHolder.tv_name_focusedschool_compare_item.setText(list1.get(position).getName());
                viewHolder.tv_address_focusedschool_compare_item.setText(list1.get(position).getAddress());
                viewHolder.tv_master_focusedschool_compare_item.setText(list1.get(position).getMaster());
                viewHolder.tv_doctor_focusedschool_compare_item.setText(list1.get(position).getDoctor());
                viewHolder.tv_tcm_focusedschool_compare_item.setText(list1.get(position).getTCM());

                return convertView;
            }

            class ViewHolder {
                TextView tv_name_focusedschool_compare_item;//名称
                TextView tv_address_focusedschool_compare_item;//地址
                TextView tv_master_focusedschool_compare_item;//硕士
                TextView tv_doctor_focusedschool_compare_item;//博士
                TextView tv_tcm_focusedschool_compare_item;//中医
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_focusedschool_compare:
                FocusedSchoolCompareActivity.this.finish();
                break;
        }
    }

    @Override
    public void doRespnse(String response, int code) {
        System.out.println("对比结构"+response);
        NoteVolley noteVolley=new NoteVolley();
        JSONObject jsonObject=noteVolley.changetojson(response);
        JSONArray jsonArray= null;
        try {
            jsonArray = jsonObject.getJSONArray("Response");

            for(int v=0;v<jsonArray.length();v++)
            {
                JSONObject joo=jsonArray.getJSONObject(v);
                FocusedSchoolInf focusedSchoolInf=new FocusedSchoolInf();
                // The server's "location" field fills the address slot, and "keySubject" fills the
                // TCM slot.
                focusedSchoolInf.setAddress(joo.getString("location"));
                focusedSchoolInf.setName(joo.getString("colgName"));
                focusedSchoolInf.setTCM(joo.getString("keySubject"));
                focusedSchoolInf.setDoctor(joo.getString("doctorNum"));
                focusedSchoolInf.setMaster(joo.getString("masterNum"));
                list1.add(focusedSchoolInf);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a JSON error, so any rows parsed before the failure are still shown.
        handler.sendEmptyMessage(291);
    }

    Handler handler=new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.what==291)//得到学校信息
            {
                System.out.println("消息发送过来了");
                // Attaches a new adapter each time message 291 arrives.
                setListViewData();
            }
        }
    };
}
