/*
 * Shows the user's followed schools in a list and opens a comparison screen for the schools held
 * in list1. onCreate posts a request with the device ID, the user ID and a page range through
 * NoteVolley and names this activity as the callback. doRespnse parses the reply's "Response"
 * array into FocusedSchoolInf items and then sends message 291. The handler answers that message
 * by binding the adapter, or by showing a "no followed schools" toast, and it dismisses the
 * progress dialog in both branches. The static list1 is emptied on each onCreate, and the compare
 * button reads whatever entries it holds at that moment.
 */
package com.obtevan.student.com.me.my_attention;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.my_attention.util.FocusedSchoolAdapter;
import com.obtevan.student.com.me.my_attention.util.FocusedSchoolInf;
import com.obtevan.student.com.notework.NoteVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *我关注的学校
 */
public class FocusedSchoolActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo{

    private ImageButton btn_exit_focusedschool;//返回
    private Button btn_compare_focusedschool;//开始对比
    private ListView lv_school_focusedschool;//数据展示
    private FocusedSchoolAdapter focusedSchoolAdapter;//数据适配器
    private List<FocusedSchoolInf> list = new ArrayList<>();
    /**
     * Built once, when the activity instance is created, so RegisterBaseActivity.segment must
     * already be set by then.
     */
    String url_getsoureschool = "http://" + RegisterBaseActivity.segment + "/Vita/findfocusschool.do";
    private ProgressDialog pd;
    /**
     * Static, so one list is shared by every instance and outlives this activity; it is the list
     * handed to the compare screen.
     */
    public static ArrayList<FocusedSchoolInf> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focusedschool);
        // Emptied here so that entries left from an earlier visit do not carry into a new
        // comparison.
        list1.clear();
        initView();

        HashMap<String, String> map2 = new HashMap<String, String>();
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();//获取设备ID
        map2.put("deviceType", "2");
        map2.put("deviceId", szImei);
        map2.put("userId", LoginActivity.login_userid);
        map2.put("page", "[0,2000]");
        // Passing this activity as the listener routes the server reply to doRespnse.
        NoteVolley.postnum(url_getsoureschool, this, this, map2, 0);
        System.out.println("关注的学校的集合是：" + map2 + "网址是：" + url_getsoureschool);
    }

    private void initView() {
        btn_exit_focusedschool = (ImageButton) findViewById(R.id.btn_exit_focusedschool);
        btn_exit_focusedschool.setOnClickListener(this);
        btn_compare_focusedschool = (Button) findViewById(R.id.btn_compare_focusedschool);
        btn_compare_focusedschool.setOnClickListener(this);
        lv_school_focusedschool = (ListView) findViewById(R.id.lv_school_focusedschool);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_focusedschool:
                FocusedSchoolActivity.this.finish();
                break;
            case R.id.btn_compare_focusedschool:
                // Checks the count: zero entries shows "choose schools to compare", one entry
                // shows "choose at least two", and two or more opens the compare screen (for
                // example, size 3 starts FocusedSchoolCompareActivity).
                if (list1!=null && list1.size()!=0) {
                    if (list1.size()==1) {
                        Toast.makeText(this,"请选至少选择两所学校进行对比",Toast.LENGTH_LONG).show();
                    }else {
                        Intent intent_to_comparefocusedschool = new Intent(FocusedSchoolActivity.this, FocusedSchoolCompareActivity.class);
                        Bundle bundle=new Bundle();
                        // The same key "focusedschool" is used for the bundle entry and for the
                        // extra; the compare activity reads both with that key, and each
                        // FocusedSchoolInf must be serializable for this to succeed.
                        bundle.putSerializable("focusedschool", list1);
                        intent_to_comparefocusedschool.putExtra("focusedschool", bundle);
                        startActivity(intent_to_comparefocusedschool);
                    }
                }else {
                    Toast.makeText(this,"请选择对比学校",Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    @Override
    public void doRespnse(String response, int code) {
        // The dialog opens when the reply arrives, and every path through the handler dismisses
        // it.
        pd = ProgressDialog.show(this,"正在为你加载","为你加载关注学校中.......");
        System.out.println("获取你关注的学校的结果是："+response);
        NoteVolley noteVolley=new NoteVolley();
        JSONObject jsonObject=noteVolley.changetojson(response);
        JSONArray jsonArray= null;

        try {
            // If parsing fails partway, the items added so far stay in list, and the 291 message
            // is still sent below.
            jsonArray = jsonObject.getJSONArray("Response");
            for(int i=0;i<jsonArray.length();i++){
                FocusedSchoolInf focusedSchoolInf=new FocusedSchoolInf();
                JSONObject joo=jsonArray.getJSONObject(i);
                focusedSchoolInf.setName(joo.getString("colgName"));
                focusedSchoolInf.setAddress(joo.getString("province"));
                focusedSchoolInf.setIntroduce(joo.getString("introduce"));
                focusedSchoolInf.setLogo(joo.getString("colgLogo"));
                focusedSchoolInf.setSchoolcode(joo.getString("colgCode"));
                // Adds to list rather than replacing it, so a second reply would append
                // duplicates.
                list.add(focusedSchoolInf);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 291 is the only message code the handler acts on.
        handler.sendEmptyMessage(291);
    }

    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread and
     * can touch the views.
     */
    Handler handler=new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.what==291)//得到学校信息
            {
                if(list!=null && !list.isEmpty())
                {
                    focusedSchoolAdapter=new FocusedSchoolAdapter(FocusedSchoolActivity.this,list);
                    lv_school_focusedschool.setAdapter(focusedSchoolAdapter);
                    lv_school_focusedschool.setDividerHeight(0);
                    pd.dismiss();
                }
                else
                {
                    pd.dismiss();
                    Toast.makeText(FocusedSchoolActivity.this,"当前没有关注的学校",Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
