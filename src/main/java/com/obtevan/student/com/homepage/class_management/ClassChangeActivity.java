/*
 * Shows one lesson passed in by the caller and lets the user rename it or delete it on the server.
 * onCreate copies the lesson's name, time, weekday and section number from a ClassInfo into
 * fields. Both action buttons pass these to deleClass, which posts a one-entry course JSON array
 * to either the save or the delete endpoint. Each action, like the exit button, then returns to
 * ClassActivity at once without waiting for the server, and doRespnse ignores the reply.
 */
package com.obtevan.student.com.homepage.class_management;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.ClassInfo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;

public class ClassChangeActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    //修改课程
    ImageButton exitBtn_change, imageBtnMore_change;
    EditText className_change;
    TextView classTime_change;
    Button deleteclass;
    String name = "";
    String time = "";
    String weekday = "";
    String crsnum = "";
    /**
     * Both endpoints are built from the host segment in RegisterBaseActivity; the save URL is the
     * same one ClassAddActivity posts to.
     */
    String url_delet = "http://" + RegisterBaseActivity.segment + "/Vita/delsyllabus.do";
    String url_change = "http://" + RegisterBaseActivity.segment + "/Vita/savesyllabus.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_change);
        // Requires the starting intent to carry a bundle extra "info" holding a ClassInfo under
        // the key "info".
        ClassInfo classInfo = (ClassInfo) getIntent().getBundleExtra("info").get("info");
        System.out.println("这里的各种属性" + classInfo.getTime() + classInfo.getWeekDay() + classInfo.getCrsNum() + classInfo.getCrsName());
        name = classInfo.getCrsName();
        time = classInfo.getTime();
        weekday = classInfo.getWeekDay();
        crsnum = classInfo.getCrsNum();
        exitBtn_change = (ImageButton) findViewById(R.id.exitBtn_change);
        exitBtn_change.setOnClickListener(this);
        imageBtnMore_change = (ImageButton) findViewById(R.id.imageBtnMore_change);
        imageBtnMore_change.setOnClickListener(this);
        className_change = (EditText) findViewById(R.id.className_change);
        className_change.setOnClickListener(this);
        classTime_change = (TextView) findViewById(R.id.classTime_change);
        deleteclass = (Button) findViewById(R.id.deleteclass);
        deleteclass.setOnClickListener(this);


        //在这里须要完成数据的初始化，包括名字时间等
        classTime_change.setText("星期" + weekday + "第" + crsnum + "节课");
        className_change.setText(name);
        // A null name shows only the delete button; a named lesson (every one ClassActivity opens) shows both.
        if (name == null) {
            imageBtnMore_change.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitBtn_change:
                startActivity(new Intent().setClass(ClassChangeActivity.this, ClassActivity.class));
                finish();
                break;
            case R.id.imageBtnMore_change:
                //在这里将修改提交到服务器，然后退出页面
                deleClass(url_change, weekday, crsnum, time, className_change.getText().toString().trim());
                // Leaves right after queueing the request; the result is not checked on this
                // screen.
                startActivity(new Intent().setClass(ClassChangeActivity.this, ClassActivity.class));
                finish();
                break;
            case R.id.deleteclass:
                //在这里对服务器上面现有的课程进行删除，然后退出页面
                deleClass(url_delet, weekday, crsnum, time, className_change.getText().toString().trim());
                startActivity(new Intent().setClass(ClassChangeActivity.this, ClassActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doRespnse(String result, int taskid) {

    }

    /**
     * Used for both saving and deleting, chosen by url; the time value is sent in the meridiem
     * field, and task id 1 is passed to doRespnse, which does nothing with it.
     */
    public void deleClass(String url, String weekDay, String crsNumber, String meridiem, String crsName) {
        StringBuffer courseJson = new StringBuffer();
        String weekDayJson = NoteVolley.changeJson("weekDay", weekDay);
        String crsNumberJson = NoteVolley.changeJson("crsNumber", crsNumber);
        String meridiemJson = NoteVolley.changeJson("meridiem", meridiem);
        String crsNameJson = NoteVolley.changeJson("crsName", crsName);
        // Builds a one-element array of the four fields, the same shape ClassAddActivity sends.
        courseJson.append("[{" + weekDayJson + "," + crsNumberJson + "," + meridiemJson + "," + crsNameJson + "}]");
        HashMap<String, String> SyllabusUploadRequest = new HashMap<>();
        SyllabusUploadRequest.put("userId", UserInformation.getInstance().getUserId());
        SyllabusUploadRequest.put("crsId", UserInformation.getInstance().getCrsId());
        SyllabusUploadRequest.put("courseType", "1");
        SyllabusUploadRequest.put("deviceType", UserInformation.getInstance().getDeviceType());
        SyllabusUploadRequest.put("deviceId", UserInformation.getInstance().getDeviceId());
        SyllabusUploadRequest.put("CourseJson", courseJson.toString());
        NoteVolley.postnum(url, (NoteVolley.willdo) ClassChangeActivity.this, ClassChangeActivity.this, SyllabusUploadRequest, 1);
        System.out.println("保存科目的集合结果是" + SyllabusUploadRequest);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
            }
        }
    };


}
