/*
 * Draws a week timetable grid in code and fills it from the getsyllabus.do reply. onCreate draws
 * an empty grid and posts the request; doRespnse stores the reply's crsId, replaces classList with
 * the parsed courses and redraws the grid. Each cell is matched to a course by comparing its
 * 1-based day, section and half-day numbers with the course's string fields. Opening the add
 * screen or the edit screen also finishes this one.
 */
package com.obtevan.student.com.homepage.class_management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.ClassInfo;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The week timetable: seven days by twelve sections (上午/下午, 第一节 to 第六节), filled from
 * getsyllabus.do. The reply also holds the timetable id, which is kept as UserInformation's crsId
 * for savesyllabus.do and delsyllabus.do. ClassAddActivity and ClassChangeActivity come back by
 * restarting this screen, so it finishes when it opens them.
 */
public class ClassActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    //课程表
    ImageButton btn_exit_class, btn_add_class;
    LinearLayout layout_table_class;
    /**
     * The header order must match the day loop in showTable: column n shows weekDayNames[n-1] and
     * the courses whose weekDay is n.
     */
    String[] weekDayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    String[] meridiemNames = {"上午", "下午"};
    List<ClassInfo> classList = new ArrayList<>();
    String url_getclass = "http://" + RegisterBaseActivity.segment + "/Vita/getsyllabus.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        btn_exit_class = (ImageButton) findViewById(R.id.btn_exit_class);
        btn_exit_class.setOnClickListener(this);
        btn_add_class = (ImageButton) findViewById(R.id.btn_add_class);
        btn_add_class.setOnClickListener(this);
        layout_table_class = (LinearLayout) findViewById(R.id.layout_table_class);
        // Drawing before the reply arrives shows an empty grid while the request is pending.
        showTable();

        //获取课程表
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("courseType", "1");
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        // Task id 0 is the only request sent here, so doRespnse does not check it.
        NoteVolley.postnum(url_getclass, ClassActivity.this, ClassActivity.this, map, 0);
    }

    /**
     * One header row of weekdays, then one row per section. A cell holding a course opens
     * ClassChangeActivity with it; weekDay, crsNum and time (the meridiem) are the 1-based values
     * savesyllabus.do stores.
     */
    private void showTable() {
        // Clearing first lets showTable run again after the reply without stacking a second grid.
        layout_table_class.removeAllViews();
        LinearLayout header = new LinearLayout(this);
        header.addView(cell("", 0));
        for (String day : weekDayNames) {
            header.addView(cell(day, 1));
        }
        layout_table_class.addView(header);
        // Two half-days of six sections give 12 rows; the row for meridiem 2, section 3 is
        // labelled "下午\n3" and looks up courses with time "2" and crsNum "3".
        for (int meridiem = 1; meridiem <= 2; meridiem++) {
            for (int section = 1; section <= 6; section++) {
                LinearLayout row = new LinearLayout(this);
                row.addView(cell(meridiemNames[meridiem - 1] + "\n" + section, 0));
                for (int day = 1; day <= 7; day++) {
                    // A null result leaves the cell blank and without a click listener.
                    final ClassInfo classInfo = findClass(day, section, meridiem);
                    TextView textView = cell(classInfo == null ? "" : classInfo.getCrsName(), 1);
                    if (classInfo != null) {
                        textView.setBackgroundResource(R.color.titile_orange);
                        textView.setTextColor(0xffffffff);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //修改课程
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", classInfo);
                                startActivity(new Intent().setClass(ClassActivity.this, ClassChangeActivity.class).putExtra("info", bundle));
                                finish();
                            }
                        });
                    }
                    row.addView(textView);
                }
                layout_table_class.addView(row);
            }
        }
    }

    /**
     * Weight 0 gives a fixed 40dp-wide label cell, while weight 1 with width 0 makes the seven day
     * cells split the remaining row width equally. Every cell is 48dp tall with 1px margins on
     * each side.
     */
    private TextView cell(String text, int weight) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                weight == 0 ? NoteVolley.dip2px(this, 40) : 0, NoteVolley.dip2px(this, 48), weight);
        params.setMargins(1, 1, 1, 1);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setText(text);
        return textView;
    }

    private ClassInfo findClass(int day, int section, int meridiem) {
        for (ClassInfo classInfo : classList) {
            // Matching uses string equality with String.valueOf, so a course must hold "3", not
            // "03", and the first matching course wins.
            if (String.valueOf(day).equals(classInfo.getWeekDay()) && String.valueOf(section).equals(classInfo.getCrsNum())
                    && String.valueOf(meridiem).equals(classInfo.getTime())) {
                return classInfo;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_class:
                finish();
                break;
            case R.id.btn_add_class:
                //添加课程
                startActivity(new Intent().setClass(ClassActivity.this, ClassAddActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void doRespnse(String result, int taskid) {
        System.out.println("课程表的结果是" + result);
        NoteVolley noteVolley = new NoteVolley();
        try {
            JSONObject response = noteVolley.changetojson(result).getJSONObject("Response");
            // getString throws when crsId is absent, which skips the rest of this block and leaves
            // the grid as it was drawn.
            UserInformation.getInstance().setCrsId(response.getString("crsId"));
            // optJSONArray returns null when courseList is absent or not an array, and classList
            // then keeps its previous contents.
            JSONArray courseList = response.optJSONArray("courseList");
            if (courseList != null) {
                // Gson maps each course object's fields onto ClassInfo by name and replaces the
                // whole list.
                classList = new Gson().fromJson(courseList.toString(), new TypeToken<List<ClassInfo>>() {
                }.getType());
            }
            showTable();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
