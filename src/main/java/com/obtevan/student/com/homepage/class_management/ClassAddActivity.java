/*
 * Lets the user name a course and pick its slot (half-day, weekday, section) from three pickers in
 * an overlay, then posts it to the save-syllabus endpoint as a one-entry course JSON array. The
 * slot lives in two sets of fields. weenk, meridiemIndex and num follow the pickers as they
 * scroll, while the confirmed copies keep the last slot accepted with the sure button, so
 * cancelling or tapping the backdrop rolls the live values back. Two submit paths share the same
 * payload: the continue button posts with task id 0 and stays for another entry, while the more
 * button posts with task id 1 and returns to ClassActivity once the server answers. Replies come
 * back through doRespnse, which turns a success code into a handler message so the toast or
 * navigation happens in handleMessage.
 */
package com.obtevan.student.com.homepage.class_management;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.home.view.QNumberPicker;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassAddActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter, NoteVolley.willdo, View.OnClickListener {
    //添加课程表
    ImageButton exitBtn;
    Button addclass_comtinue;
    EditText className;
    TextView classTime;
    FrameLayout layout_province;
    /**
     * Zero-based picker positions index these arrays; the payload and label add 1, so index 0 of
     * each is sent as "1".
     */
    String[] weekDayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    String[] meridiemNames = {"上午", "下午"};
    String[] sectionNames = {"第一节", "第二节", "第三节", "第四节", "第五节", "第六节"};
    /**
     * Live slot, written by onValueChange as the pickers move; all start at 0, so submitting
     * before ever opening the picker sends weekday 1, morning, section 1.
     */
    int weenk, meridiemIndex, num = 0;
    /**
     * Slot last accepted with the sure button, copied back into the live fields when the overlay
     * is dismissed without confirming.
     */
    int confirmedWeenk, confirmedMeridiemIndex, confirmedNum = 0;
    /**
     * Built once at construction from the host segment held by RegisterBaseActivity; both submit
     * paths post to this endpoint.
     */
    String url_saveclass = "http://" + RegisterBaseActivity.segment + "/Vita/savesyllabus.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_add);
        initView();

    }

    private void initView() {


        this.exitBtn = (ImageButton) findViewById(R.id.exitBtn);

        // The activity itself handles exit and continue clicks in onClick; the more button and the
        // time field get their own listeners below.
        exitBtn.setOnClickListener(this);
        addclass_comtinue = (Button) findViewById(R.id.addclass_comtinue);
        addclass_comtinue.setOnClickListener(this);

        className = (EditText) findViewById(R.id.className);
        classTime = (TextView) findViewById(R.id.classTime);
        ImageButton imageBtnMore = (ImageButton) findViewById(R.id.imageBtnMore);
        imageBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means nothing to save, so the else branch leaves for ClassActivity
                // without sending a request.
                if (className.getText().toString().length() != 0) {
                    //将课程表提交至服务器保存
                    StringBuffer courseJson = new StringBuffer();
                    // Indices are shifted to 1-based values; with the weekday picker on index 2,
                    // half-day on 1 and section on 3, the entry sent is weekDay "3", meridiem "2",
                    // crsNumber "4".
                    String weekDayJson = NoteVolley.changeJson("weekDay", weenk + 1 + "");
                    String crsNumberJson = NoteVolley.changeJson("crsNumber", num + 1 + "");
                    String meridiemJson = NoteVolley.changeJson("meridiem", meridiemIndex + 1 + "");
                    String crsNameJson = NoteVolley.changeJson("crsName", className.getText() + "");
                    // Wraps the four fields in a one-element array, the form the CourseJson
                    // parameter carries.
                    courseJson.append("[{" + weekDayJson + "," + crsNumberJson + "," + meridiemJson + "," + crsNameJson + "}]");
                    HashMap<String, String> SyllabusUploadRequest = new HashMap<>();
                    SyllabusUploadRequest.put("userId", UserInformation.getInstance().getUserId());
                    SyllabusUploadRequest.put("crsId", UserInformation.getInstance().getCrsId());
                    SyllabusUploadRequest.put("courseType", "1");
                    SyllabusUploadRequest.put("deviceType", UserInformation.getInstance().getDeviceType());
                    SyllabusUploadRequest.put("deviceId", UserInformation.getInstance().getDeviceId());
                    SyllabusUploadRequest.put("CourseJson", courseJson.toString());
                    // Task id 1 tells doRespnse to open ClassActivity on success rather than show
                    // the continue toast.
                    NoteVolley.postnum(url_saveclass, (NoteVolley.willdo) ClassAddActivity.this, ClassAddActivity.this, SyllabusUploadRequest, 1);
                    System.out.println("保存科目的集合结果是" + SyllabusUploadRequest);
                    // Cleared as soon as the request is queued, before any reply arrives, so the
                    // field is ready for another name.
                    className.setText("");
                } else {
                    startActivity(new Intent().setClass(ClassAddActivity.this, ClassActivity.class));
                    finish();
                }


            }
        });
        classTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the live slot to 0 to match the pickers, which layoutProvince sets back
                // to their first entry on every open.
                num = 0;
                weenk = 0;
                meridiemIndex = 0;
                layout_province.setVisibility(View.VISIBLE);
                layoutProvince(meridiemNames, weekDayNames, sectionNames);
            }
        });
        // Looked up after the listener above is registered; the field is only read when the time
        // field is clicked, so it is set by then.
        layout_province = (FrameLayout) findViewById(R.id.layout_province);
    }

    /**
     * Runs on every open of the overlay, re-registering the button listeners and refilling all
     * three pickers, which puts each back on index 0.
     */
    private void layoutProvince(String[] meridiemNames, String[] weekDayNames, String[] sectionNames) {
        layout_province = (FrameLayout) findViewById(R.id.layout_province);
        // Tapping the overlay backdrop acts like cancel.
        layout_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_province.setVisibility(View.GONE);
                restoreConfirmedSlot();
            }
        });
        Button btn_cannel_province = (Button) findViewById(R.id.btn_cannel_province);
        btn_cannel_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_province.setVisibility(View.GONE);
                restoreConfirmedSlot();
            }
        });
        Button btn_sure_province = (Button) findViewById(R.id.btn_sure_province);
        btn_sure_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_province.setVisibility(View.GONE);
                System.out.println("这里的分别是" + weenk + "-->" + meridiemIndex + "--->" + num);
                // Only here does the live slot become the confirmed one; the submit paths read the
                // live fields, which equal these after any sure or cancel.
                confirmedWeenk = weenk;
                confirmedMeridiemIndex = meridiemIndex;
                confirmedNum = num;
                // For example weenk 2, meridiemIndex 1, num 3 gives the label 星期3下午第4节.
                if (meridiemIndex == 0) {
                    classTime.setText("星期" + (weenk + 1) + "上午第" + (num + 1) + "节");
                } else if (meridiemIndex == 1) {
                    classTime.setText("星期" + (weenk + 1) + "下午第" + (num + 1) + "节");
                }


            }
        });
        QNumberPicker picker2_province = (QNumberPicker) findViewById(R.id.picker2_province);
        QNumberPicker picker1_province = (QNumberPicker) findViewById(R.id.picker1_province);
        // This picker's id is picker3_province, which onValueChange maps to num, the section
        // index.
        QNumberPicker picker0_province = (QNumberPicker) findViewById(R.id.picker3_province);

        picker2_province.setFormatter(this);
        picker2_province.setOnValueChangedListener(this);
        picker2_province.setOnScrollListener(this);
        // 设置数据
        setDataForPicker(picker2_province, meridiemNames);
        picker2_province.setDisplayedValues(meridiemNames);
        setNumberPickerDividerColor(picker2_province);
        picker2_province.setSelected(true);
        // The weekday and section pickers start hidden and are shown only for non-null arrays;
        // this file always passes both.
        picker1_province.setVisibility(View.INVISIBLE);
        picker0_province.setVisibility(View.INVISIBLE);
        if (weekDayNames != null) {
            picker1_province.setVisibility(View.VISIBLE);
            picker1_province.setFormatter(this);
            picker1_province.setOnValueChangedListener(this);
            picker1_province.setOnScrollListener(this);
            setDataForPicker(picker1_province, weekDayNames);
            setNumberPickerDividerColor(picker1_province);

        }
        if (sectionNames != null) {
            picker0_province.setVisibility(View.VISIBLE);
            picker0_province.setFormatter(this);
            picker0_province.setOnValueChangedListener(this);
            picker0_province.setOnScrollListener(this);
            setDataForPicker(picker0_province, sectionNames);
            setNumberPickerDividerColor(picker0_province);

        }
    }

    /**
     * Undoes scrolling that was not confirmed, so the next submit uses the last accepted slot.
     */
    private void restoreConfirmedSlot() {
        weenk = confirmedWeenk;
        meridiemIndex = confirmedMeridiemIndex;
        num = confirmedNum;
    }

    /**
     * @param picker
     * @param datas
     * @brief 将数据赋值给选择器
     */
    private void setDataForPicker(QNumberPicker picker, String[] datas) {

        // 如果当前设置的数据值大于目前数据的长度可能出现刷新问题
        if (datas.length - 1 > picker.getMaxValue()) {
            // Growing case: the longer array is set before the maximum is raised, so the displayed
            // values cover the whole range while it changes.
            picker.setDisplayedValues(datas);
            if (datas.length > 0)
                picker.setMaxValue(datas.length - 1);
        } else {
            // Shrinking or same-size case: the maximum is lowered first, so the range never runs
            // past the shorter array once it is set.
            if (datas.length > 0)
                picker.setMaxValue(datas.length - 1);
            picker.setDisplayedValues(datas);
        }

        // The minimum and position are set last, so every picker opens on index 0, matching the
        // live fields reset before layoutProvince runs.
        picker.setMinValue(0);
        picker.setValue(0);
    }

    /**
     * 设置中间分割线的颜色
     *
     * @param mNumberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker mNumberPicker) {
        NumberPicker numberPicker = mNumberPicker;
        // The divider is a private field declared on NumberPicker itself, so the lookup uses
        // NumberPicker.class rather than the subclass; if no field has that name, the loop ends
        // with no change.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider drawable with a flat color from R.color.cut_line; any
                    // failure is printed and the picker keeps its own divider.
                    pf.set(numberPicker, new ColorDrawable(
                            this.getResources().getColor(R.color.cut_line)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public String format(int value) {
        return null;
    }

    /**
     * 数据变更
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // All three pickers report through this one listener, so the view id decides which live
        // field gets the new zero-based index.
        switch (picker.getId()) {
            case R.id.picker1_province:
                weenk = newVal;
                break;
            case R.id.picker2_province:
                meridiemIndex = newVal;
                break;
            case R.id.picker3_province:
                num = newVal;
                break;
        }
    }


    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }

    @Override
    public void doRespnse(String result, int taskid) {
        System.out.println("添加课程表的结果是" + result);

        // Both branches act only on a resultCode of "000000"; any other code, or a reply without
        // that key, leaves the screen as it is.
        if (taskid == 0) {//这里是继续添加科目时提交的结果
            NoteVolley noteVolley = new NoteVolley();
            JSONObject jsonObject = noteVolley.changetojson(result);
            try {
                String resultCode = jsonObject.getString("resultCode");
                if (resultCode.equals("000000")) {
                    // The UI step is handed to handler rather than done here.
                    handler.sendEmptyMessage(291);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (taskid == 1) {//这里是请求添加科目的结果，注意要区分两个的提交时传递code的区别
            NoteVolley noteVolley = new NoteVolley();
            JSONObject jsonObject = noteVolley.changetojson(result);
            try {
                String resultCode = jsonObject.getString("resultCode");
                if (resultCode.equals("000000")) {
                    handler.sendEmptyMessage(292);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created during construction on the UI thread, so it runs on that thread's looper; 291 means
     * keep adding, 292 means leave for ClassActivity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {

                //添加下一课程
                Toast.makeText(ClassAddActivity.this, "添加成功请继续添加", Toast.LENGTH_SHORT).show();


            } else if (msg.what == 292) {
                //添加科目时提交后台的结果
                startActivity(new Intent().setClass(ClassAddActivity.this, ClassActivity.class));
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitBtn:
                startActivity(new Intent().setClass(ClassAddActivity.this, ClassActivity.class));
                finish();

                break;
            case R.id.addclass_comtinue:
                {
                    //将课程表提交至服务器保存,提交的是编码
                    StringBuffer courseJson = new StringBuffer();
                    String weekDayJson = NoteVolley.changeJson("weekDay", weenk + 1 + "");
                    String crsNumberJson = NoteVolley.changeJson("crsNumber", num + 1 + "");
                    String meridiemJson = NoteVolley.changeJson("meridiem", meridiemIndex + 1 + "");
                    String crsNameJson = NoteVolley.changeJson("crsName", className.getText() + "");
                    courseJson.append("[{" + weekDayJson + "," + crsNumberJson + "," + meridiemJson + "," + crsNameJson + "}]");
                    HashMap<String, String> SyllabusUploadRequest = new HashMap<>();
                    SyllabusUploadRequest.put("userId", UserInformation.getInstance().getUserId());
                    SyllabusUploadRequest.put("crsId", UserInformation.getInstance().getCrsId());
                    SyllabusUploadRequest.put("courseType", "1");
                    SyllabusUploadRequest.put("deviceType", UserInformation.getInstance().getDeviceType());
                    SyllabusUploadRequest.put("deviceId", UserInformation.getInstance().getDeviceId());
                    SyllabusUploadRequest.put("CourseJson", courseJson.toString());
                    // Task id 0 keeps the user on this screen with a toast on success; unlike the
                    // more button, this path posts even when the name is empty.
                    NoteVolley.postnum(url_saveclass, (NoteVolley.willdo) ClassAddActivity.this, ClassAddActivity.this, SyllabusUploadRequest, 0);
                    System.out.println("保存科目的集合结果是" + SyllabusUploadRequest);
                    className.setText("");
                }

                break;
        }
    }
}
