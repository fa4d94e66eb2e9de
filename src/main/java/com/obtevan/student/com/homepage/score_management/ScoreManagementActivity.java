/*
 * Drives a student score screen: a line chart of exam scores plus three slide-in panels for adding
 * a score, choosing a subject filter and choosing a time range. onCreate reads the device id, and
 * init then computes the date bounds, requests the subject list and asks for the default trend
 * (all subjects, one month back to today). The flag_* booleans hold which panel is open, and the
 * subject lists are shared between panels; the add and subject panels can be built only after the
 * subject response has stored "000000" in resultcode. Every request is a Volley form POST whose
 * headers come from NoteVolley.addKey applied to that request's parameters.
 */
package com.obtevan.student.com.homepage.score_management;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.Subjectinfo;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.NoteVolleyGrade;
import com.obtevan.student.com.performancemanagagement_data.AddView;
import com.obtevan.student.com.performancemanagagement_data.GetData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the exit button, both cover layers, the three panel
 * toggles and the submit button; buttons inside the panels get their own anonymous listeners
 * instead.
 */
public class ScoreManagementActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton tianjia_exit_guanlishouye, imagbtn_add_guanlishouye, imagebtn_allgrades_guanlishouye, imagebtn_thismonth_guanlishouye;
    FrameLayout framelayout_replaceview_guanlishouye, framelayout_allgrades_guanlishouye;
    LinearLayout layout_allgrades_guanlishouye, layout_thismonth_guanlishouye, layout_cover_guanlishouye, layout_cover1_guanlishouye, zhexiantu;
    AddView addView_add, addViewAllGrades, addViewThisMonth;
    TextView tv_timeselect_tianjia, quanbuchengji, benyue;
    EditText et_subject_tianjia, et_score_tianjia, et_score_allscore;
    Button tijiao_grade, btn_collegeselected_tianjia;
    /**
     * Static, so one list is shared by every instance of this screen; it is handed to
     * NoteVolleyGrade.subjectallinfo along with the chart container on each trend response.
     */
    public static List listsunscore = new ArrayList();
    /**
     * Stays null until the subject response arrives; setValue and setValueall read it, and they
     * run only once resultcode is "000000", which the same response sets after filling this list.
     */
    List<Subjectinfo> list_subject;
    AlertDialog dialog_add;
    TextView addsubject_text;
    /**
     * pos is the chosen button index in the add panel, where index subname.size() is the trailing
     * custom-subject button; pos_all is the chosen index in the subject panel; postion is the time
     * choice 0 to 3. All start at 0.
     */
    int score_now = 0, score_all = 0, pos, pos_all, postion;
    /**
     * Sent as deviceId with every request this screen makes.
     */
    String szImei = "";//设备id
    /**
     * For each of the three panels, true means closed; onClick flips the flag each time it opens
     * or closes the matching panel.
     */
    boolean flag_addBtn = true;//添加页面是否收起
    boolean flag_allgrades = true;//全科页面是否收起
    boolean flag_thismonth = true;//月份页面是否收起
    /**
     * A message with what 1 cancels dialog_add; every other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog_add.cancel();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read once, when the activity object is constructed, so it holds whatever user id the login
     * screen had stored at that moment.
     */
    String uid = LoginActivity.login_userid;
    /**
     * Like the three URLs below, this is built from RegisterBaseActivity.segment during
     * construction, so later changes to segment do not affect this instance.
     */
    String urlgetsub = "http://" + RegisterBaseActivity.segment + "/Subject/getsubjectinfo.do";//获取科目

    String url_submit_have = "http://" + RegisterBaseActivity.segment + "/Exam/defaultsubmitexam.do";//提交成绩的url
    String url_submit = "http://" + RegisterBaseActivity.segment + "/Exam/customsubmitexam.do";//提交成绩的url
    String url_subwill = "http://" + RegisterBaseActivity.segment + "/Exam/getexamtrend.do";//获取走势图的url
    /**
     * Two sets of parallel lists filled from list_subject: the first three feed the add panel and
     * the *all ones feed the subject panel, and within a set the same index refers to the same
     * subject.
     */
    List subname = new ArrayList(), subnameall = new ArrayList(), subtype = new ArrayList(), subtypeall = new ArrayList(), subuuid = new ArrayList(), subuuidall = new ArrayList();
    Boolean falg = false;
    /**
     * Shared by tijiaoputong's getParams and by tijiaozidinyi, each of which replaces it with a
     * new map before use.
     */
    HashMap map = new HashMap();
    /**
     * Created lazily by showLinechat, reused by every trend request and stopped in onDestroy.
     */
    RequestQueue trendQueue;
    /**
     * getwillsub holds the uuid from the subject panel, where the empty string requests all
     * subjects; the date strings use yyyy-MM-dd; resultcode is empty until the subject request
     * answers; havechoice_time is the start date picked in the time panel.
     */
    String getwillsub = "", getwilloneago = "", getwilltime = "", getwillthreeago = "", getwillsixago = "", resultcode = ""
            , havechoice_time = "";
    /**
     * Static fields read as the custom range bounds and as the exam date of a new score; they are
     * null until something assigns them, and both submit methods refuse to send while willputtime
     * is null or empty.
     */
    public static String myselfstart_time, getMyselfend_time, willputtime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_management);
        //取得设备id
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);
        // Read before init runs because init's first trend request and the subject request both
        // send this id.
        szImei = TelephonyMgr.getDeviceId();
        init();
    }

    @Override
    protected void onDestroy() {
        if (trendQueue != null) {
            trendQueue.stop();
        }
        super.onDestroy();
    }

    private void init() {
        System.out.println("获取科目的网址" + urlgetsub);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day of month, so going one month back from a 31st lands on the
        // last day of a shorter month instead of overflowing into the next one.
        c.add(Calendar.MONTH, -1);
        Calendar c1 = Calendar.getInstance();
        getwilloneago = sdf.format(c.getTime());
        // The time panel's first choice maps to this same value, so the default range matches
        // choosing that option.
        havechoice_time = getwilloneago;
        System.out.println("上一个月是" + getwilloneago);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // Adding zero months leaves today's date unchanged, which becomes the end of every preset
        // range.
        c1.add(Calendar.MONTH, 0);
        getwilltime = sdf1.format(c1.getTime());
        System.out.println("这个月是" + getwilltime);
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c3 = Calendar.getInstance();
        c3.add(Calendar.MONTH, -3);
        getwillthreeago = sdf3.format(c3.getTime());
        System.out.println("前三个月是" + getwillthreeago);
        SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c6 = Calendar.getInstance();
        c6.add(Calendar.MONTH, -6);
        getwillsixago = sdf6.format(c6.getTime());
        System.out.println("前6月是" + getwillsixago);
        // Asynchronous; until its response arrives, resultcode stays empty and both
        // subject-dependent panels refuse to open.
        getsub();
        // This local map shadows the field of the same name and is captured only by the request
        // built from it.
        HashMap map=new HashMap();
        map.put("userId",uid);
        // An empty subject asks the server for all subjects together.
        map.put("subject","");//全科或者单科目
        map.put("startTime",getwilloneago);//上个月
        map.put("endTime",getwilltime);//这个月
        map.put("deviceType","2");
        map.put("deviceId",szImei);
        System.out.println("这里的时间是一进来"+getwilloneago+getwilltime+"上传的map"+map);
        // Sent before zhexiantu is looked up below, which works because Volley delivers responses
        // through the main thread, and that thread cannot run them until onCreate returns.
        showLinechat(map);
        tianjia_exit_guanlishouye = (ImageButton) findViewById(R.id.tianjia_exit_guanlishouye);
        tianjia_exit_guanlishouye.setOnClickListener(this);
        // Both cover layers are registered here but have no case in onClick, so a tap falls
        // through to default; being clickable, they only absorb touches.
        layout_cover_guanlishouye = (LinearLayout) findViewById(R.id.layout_cover_guanlishouye);//覆盖层1
        layout_cover_guanlishouye.setOnClickListener(this);
        layout_cover1_guanlishouye = (LinearLayout) findViewById(R.id.layout_cover1_guanlishouye);//覆盖层2
        layout_cover1_guanlishouye.setOnClickListener(this);
        imagbtn_add_guanlishouye = (ImageButton) findViewById(R.id.imagbtn_add_guanlishouye);//调入添加页面
        imagbtn_add_guanlishouye.setOnClickListener(this);
        framelayout_replaceview_guanlishouye = (FrameLayout) findViewById(R.id.framelayout_replaceview_guanlishouye);//装载添加页面（1）
        layout_allgrades_guanlishouye = (LinearLayout) findViewById(R.id.layout_allgrades_guanlishouye);//全科按钮
        layout_allgrades_guanlishouye.setOnClickListener(this);
        imagebtn_allgrades_guanlishouye = (ImageButton) findViewById(R.id.imagebtn_allgrades_guanlishouye);//全科下按钮
        layout_thismonth_guanlishouye = (LinearLayout) findViewById(R.id.layout_thismonth_guanlishouye);//本月前3月前6月键
        layout_thismonth_guanlishouye.setOnClickListener(this);
        imagebtn_thismonth_guanlishouye = (ImageButton) findViewById(R.id.imagebtn_thismonth_guanlishouye);//本月前3月前6月下键
        framelayout_allgrades_guanlishouye = (FrameLayout) findViewById(R.id.framelayout_allgrades_guanlishouye);//装载添加页面（2）
        tv_timeselect_tianjia = (TextView) findViewById(R.id.tv_timeselect_tianjia);
        et_score_tianjia = (EditText) findViewById(R.id.et_score_tianjia);
        quanbuchengji = (TextView) findViewById(R.id.quanbuchengji);
        benyue = (TextView) findViewById(R.id.benyue);
        zhexiantu = (LinearLayout) findViewById(R.id.zhexiantu);

    }


    /**
     * initializes the graph and fills it with sample data
     */
    private void createLineChart(LineChart mChart) {
        // Sets up a half-transparent chart with white axis text, no grid lines, no axis lines and
        // no labels on the right axis, with touch on but drag, scale and pinch zoom off.
        mChart.setAlpha(0.5f);
        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setDrawLabels(false);//右侧数值
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//x轴数值位置
        mChart.getXAxis().setTextColor(Color.WHITE);
        mChart.getAxisLeft().setTextColor(Color.WHITE);
        mChart.getAxisLeft().setDrawGridLines(false);//不显示网格线
        mChart.getAxisRight().setDrawGridLines(false);//不显示网格线
        mChart.getXAxis().setDrawGridLines(false);//不显示网格线
        mChart.getAxisRight().setDrawAxisLine(false);//不显示纵线
        mChart.getAxisLeft().setDrawAxisLine(false);//不显示纵线
        mChart.getXAxis().setDrawAxisLine(false);//不显示横线
        // set data
        setData(mChart, 12, 100);
        // The points are revealed left to right over 2500 ms with ease-in-out easing.
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        // get the legend
        Legend l = mChart.getLegend();
        // The legend is hidden, so the line form set next only takes effect if it is shown again.
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);//设置图标线性
    }

    private void setData(LineChart mChart, int count, float range) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // With count 12 the labels run "第1月" to "第12月", at indices 0 to 11.
            xVals.add("第" + (i + 1) + "月");
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Each Entry is (value, x index): this one places 32 at index 1, under the "第2月" label.
        // Indices 0, 5, 7, 8, 10 and 11 get no point, and the line joins the points it has in
        // index order.
        yVals.add(new Entry(32, 1));
        yVals.add(new Entry(40, 2));
        yVals.add(new Entry(79, 3));
        yVals.add(new Entry(70, 4));
        yVals.add(new Entry(20, 6));
        yVals.add(new Entry(30, 9));
        // create a dataset
        LineDataSet set1 = new LineDataSet(yVals, null);
        set1.setDrawHorizontalHighlightIndicator(false);//水平点击器
        set1.setDrawValues(false);//数值
        set1.setDrawFilled(false);//填充
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(5f);
        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);
        // set data
        mChart.setData(data);
    }

    //科目按钮创建
    private void createBtn(final List btnArray, final Button[] btn, final RelativeLayout relativeLayout, boolean flag) {
        // Buttons are sized from the full display metrics rather than from the container, so the
        // grid assumes the container spans the screen width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Starts at -1 because i 0 is a multiple of three, so the first button moves the row up to
        // 0.
        int j = -1;// 按钮所在的行
        int seg = 3;
        int length = 0;
        // With flag true one extra button is created after the subjects, so the caller's array
        // must hold btnArray.size() + 1 slots.
        if (flag) {
            length = btnArray.size() + 1;
        } else {
            length = btnArray.size();
        }
        for (int i = 0; i < length; i++) {// 按钮的个数
            btn[i] = new Button(ScoreManagementActivity.this);
            // Ids 0, 1, 2 and so on are set, but each caller attaches its own listener and tells
            // the buttons apart by their tag, not by this id.
            btn[i].setId(i);
            btn[i].setTextColor(0xff333333);
            btn[i].setTextSize(15);
            btn[i].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);
            if (flag) {

                if (i == btnArray.size()) {
                    btn[i].setText("添加");
                } else {
                    // The caption comes from the subname field, not from btnArray, so both must
                    // hold the same list.
                    btn[i].setText(subname.get(i) + " ");

                }
            } else {
                btn[i].setText(subname.get(i) + " ");
            }

            // Each row is 6.5% of the screen height: on a 1920-pixel-tall screen, (int) 124.8
            // gives 124 pixels.
            int height1 = (int) (0.065 * height);
            RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 50) / seg,
                    height1);
            if (i % seg == 0) {
                j++;
            }
            // Three columns share the width minus 50 pixels: at width 1080, each is (1080 - 50) /
            // 3 = 343, so button i 4 sits in column 1 at 343 + 15 = 358 pixels, on row 1.
            btParams.leftMargin = ((width - 50) / seg) * (i % seg) + 15;
            if (j == 0) {
                btParams.topMargin = 0;
            } else {
                // Row j starts j row heights down; with 124-pixel rows, button i 4 gets a top
                // margin of 124. Row 0 is handled by the branch above, which gives the same 0.
                btParams.topMargin = height1 * j;
            }
            // Buttons are placed by margins alone, all measured from the top-left corner of the
            // RelativeLayout.
            relativeLayout.addView(btn[i], btParams);

        }

    }

    //全科按钮
    private void createBtnall(final List btnArray, final Button[] btn, final RelativeLayout relativeLayout, boolean flag) {
        // Follows the same three-column grid as createBtn, but the captions come from subnameall.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        int height = dm.heightPixels;
        int j = -1;// 按钮所在的行
        int seg = 3;
        int length = 0;
        if (flag) {
            length = btnArray.size() + 1;
        } else {
            length = btnArray.size();
        }
        for (int i = 0; i < length; i++) {// 按钮的个数
            btn[i] = new Button(ScoreManagementActivity.this);
            btn[i].setId(i);
            btn[i].setTextColor(0xff333333);
            btn[i].setTextSize(15);
            btn[i].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);
            if (flag) {

                // Both branches set the same caption; the one caller passes flag false, so the
                // loop runs exactly btnArray.size() times.
                btn[i].setText(subnameall.get(i) + " ");
            } else {
                btn[i].setText(subnameall.get(i) + " ");
            }

            int height1 = (int) (0.065 * height);
            RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 50) / seg,
                    height1);
            if (i % seg == 0) {
                j++;
            }
            btParams.leftMargin = ((width - 50) / seg) * (i % seg) + 15;
            if (j == 0) {
                btParams.topMargin = 0;
            } else {
                btParams.topMargin = height1 * j;
            }
            relativeLayout.addView(btn[i], btParams);

        }

    }

    /**
     * 创建添加成绩页面
     */
    private void createAddView_add() {
        // Built once, on the first opening of the add panel, and kept afterwards, so its subject
        // buttons reflect the subject list as it stood then.
        addView_add = (AddView) getLayoutInflater().inflate(R.layout.activity_tianjia, null);
        et_subject_tianjia = (EditText) addView_add.findViewById(R.id.et_subject_tianjia);
        addsubject_text = (TextView) addView_add.findViewById(R.id.addsubject_text);
        tijiao_grade = (Button) addView_add.findViewById(R.id.tijiao_grade);
        tijiao_grade.setOnClickListener(this);
        final RelativeLayout layout_subjects_tianjia = (RelativeLayout) addView_add.findViewById(R.id.layout_subjects_tianjia);
        // One slot per subject plus one for the trailing custom-subject button that createBtn adds
        // when flag is true.
        final Button[] btn = new Button[subname.size() + 1];


        // If subname is empty, only the custom button exists, at index 0; since pos also defaults
        // to 0, submitting then takes the custom-subject path.
        createBtn(subname, btn, layout_subjects_tianjia, true);
        System.out.println("这里的科目集合是" + subname);
        final LinearLayout layout_inputname_tianjia = (LinearLayout) addView_add.findViewById(R.id.layout_inputname_tianjia);
        for (int i = 0; i < btn.length; i++) {
            btn[i].setTag(i);
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the button's index, which is also its position in subname and
                    // subuuid.
                    int k = (Integer) v.getTag();

                    for (int j = 0; j < btn.length; j++) {
                        if (j != k) {
                            btn[j].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);

                        }
                        // This runs on every pass of the loop but always stores the same k;
                        // tijiaoputong reads pos later to pick the subject uuid.
                        pos = k;//记住上传时候的位置
                        System.out.println("你点击的是那一项" + pos);
                        System.out.println("科目长度为" + subname.size());

                    }
                    // The selected button gets a plain orange background, and every other one goes
                    // back to the off drawable.
                    btn[k].setBackgroundResource(R.color.titile_orange);

                    // Only the last button, the custom one, shows the row where a new subject name
                    // is typed.
                    if (k == (btn.length - 1)) {
                        //添加自定义学科
                        layout_inputname_tianjia.setVisibility(View.VISIBLE);
                    } else {
                        layout_inputname_tianjia.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Looks up the same id as et_subject_tianjia, so both refer to one input field.
        final EditText et_subject = (EditText) addView_add.findViewById(R.id.et_subject_tianjia);
        et_score_tianjia = (EditText) addView_add.findViewById(R.id.et_score_tianjia);
        et_score_allscore = (EditText) addView_add.findViewById(R.id.et_score_allscore);
        LinearLayout layout_time = (LinearLayout) addView_add.findViewById(R.id.layout_time_tianjia);
        Button btn_reset = (Button) addView_add.findViewById(R.id.btn_reset_tianjia);
        // Clears the subject name, both scores and the shown date. It does not reset pos or
        // willputtime, so the earlier subject and date choice still apply to the next submit.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up inside the panel, so it targets the panel's date text and not the
                // activity field of the same name.
                TextView tv_timeselect_tianjia = (TextView) addView_add.findViewById(R.id.tv_timeselect_tianjia);
                et_subject.setText("");
                et_score_tianjia.setText("");
                et_score_allscore.setText("");
                tv_timeselect_tianjia.setText("");
            }
        });
        TextView tv_timeselect_tianjia = (TextView) addView_add.findViewById(R.id.tv_timeselect_tianjia);

        // Hands the date row and its text view to GetData.getData, which receives this activity as
        // its context.
        GetData.getData(layout_time, ScoreManagementActivity.this, tv_timeselect_tianjia);

    }

    public void getsub() {
        //设置请求参数
        HashMap map = new HashMap();
        map.put("userId", uid);//userId:用户Id
        map.put("deviceType", "2");
        map.put("deviceId", szImei);
        System.out.println("这里获取科目的uuid" + uid);
        // A new request queue is created on each call, separate from trendQueue.
        RequestQueue queue = Volley.newRequestQueue(ScoreManagementActivity.this);
        StringRequest request = new StringRequest(Request.Method.POST, urlgetsub, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("请求结果获取科目的时候", "post请求成功" + s);
                NoteVolley noteVolley = new NoteVolley();
                // An empty response skips parsing and leaves resultcode as it was, so both subject
                // panels keep showing the failure toast.
                if (s.length() != 0) {
                    Log.i("科目获取成功结果为", noteVolley.changetojson(s).toString() + "获取科目的网址" + urlgetsub);
                    NoteVolleyGrade noteVolleyGrade = new NoteVolleyGrade();
                    // Parses the subject list before resultcode is set, so list_subject is always
                    // filled by the time onClick sees "000000".
                    list_subject = noteVolleyGrade.Sublist(noteVolley.changetojson(s), ScoreManagementActivity.this);
                    System.out.println("科目获取执行到这里的长度" + list_subject.size() + "获取到的科目" + list_subject);

                    // Only the exact code "000000" allows the add and subject panels to be built.
                    resultcode = noteVolley.jiexi(noteVolley.changetojson(s), ScoreManagementActivity.this);

                    System.out.println("是否成功获取科目" + resultcode);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("请求结果", "post请求失败" + volleyError.toString());
                Toast.makeText(ScoreManagementActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();

                // Any non-empty value other than "000000" makes onClick refuse to build the
                // panels; "error" also marks that this request failed.
                resultcode = "error";
                System.out.println("这里的结果是" + resultcode);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //设置签名
                NoteVolley noteVolley = new NoteVolley();
                // Headers come from NoteVolley.addKey applied to the same parameter map.
                return noteVolley.addKey(map);
            }
        };
        queue.add(request);

    }

    public void setValue() {
        // Appends without clearing; onClick calls it only while addView_add is null and builds
        // that view right after, so the lists fill once per instance.
        for (int i = 0; i < list_subject.size(); i++) {
            System.out.println("科目获取执行到这里的对象前后" + i + "是" + list_subject.get(i).getSubname());
            subname.add(list_subject.get(i).getSubname());
            subtype.add(list_subject.get(i).getSubtype());
            subuuid.add(list_subject.get(i).getSubuuid());
            System.out.println("科目获取执行到这里的对象--------" + i + "是" + String.valueOf(list_subject.get(i)));

        }

    }

    public void setValueall() {
        // Same one-time fill as setValue, but into the lists behind the subject panel.
        for (int i = 0; i < list_subject.size(); i++) {
            System.out.println("科目获取执行到这里的对象前后" + i + "是" + list_subject.get(i).getSubname());
            subnameall.add(list_subject.get(i).getSubname());//科目名字
            subtypeall.add(list_subject.get(i).getSubtype());//科目类型
            subuuidall.add(list_subject.get(i).getSubuuid());//科目编号
            System.out.println("全部科目获取执行到这里的长度--------" + subnameall.size() + "是" + String.valueOf(list_subject.get(i)));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "请选择" result turns the button red only if it still shows "请选择"; if a name is already
        // chosen, the name is kept and the button turns orange. Any other result replaces the text
        // and turns the button orange.
        if (data.getExtras().getString("schoolName") != null) {
            if ("请选择".equals(data.getExtras().getString("schoolName"))) {
                if ("请选择".equals(btn_collegeselected_tianjia.getText())) {
                    btn_collegeselected_tianjia.setText(data.getExtras().getString("schoolName"));
                    btn_collegeselected_tianjia.setBackgroundColor(btn_collegeselected_tianjia.getResources().getColor(R.color.btn_red));
                } else {

                    btn_collegeselected_tianjia.setBackgroundColor(btn_collegeselected_tianjia.getResources().getColor(R.color.titile_orange));
                }
            } else {
                btn_collegeselected_tianjia.setText(data.getExtras().getString("schoolName"));
                btn_collegeselected_tianjia.setBackgroundColor(btn_collegeselected_tianjia.getResources().getColor(R.color.titile_orange));
            }

        }
        // The superclass runs after the button update, whichever branch was taken.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //全科成绩页面
    private void createAddView_allGrades() {
        // Built once on the first opening of the subject panel; later openings re-add this same
        // view.
        addViewAllGrades = (AddView) getLayoutInflater().inflate(R.layout.performance_management_allgrades, null);
        final RelativeLayout layout_subjects_allgrades = (RelativeLayout) addViewAllGrades.findViewById(R.id.layout_subjects_allgrades);//全部科目
        // No extra slot, because createBtnall is called with flag false and adds no trailing
        // button.
        final Button[] btn = new Button[subnameall.size()];
        createBtnall(subnameall, btn, layout_subjects_allgrades, false);
        for (int i = 0; i < btn.length; i++) {
            btn[i].setTag(i);
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int k = (Integer) v.getTag();
                    for (int j = 0; j < btn.length; j++) {
                        if (j != k) {
                            btn[j].setBackgroundResource(R.drawable.performancemanagement_classbutton_off);

                        }
                        // Like pos in the add panel, this is set on every loop pass, but always to
                        // the same k.
                        pos_all = k;
                        quanbuchengji.setText(subnameall.get(pos_all).toString());
                        // Only records the choice; the chart is refreshed with this uuid when the
                        // subject panel is closed by its toggle.
                        getwillsub = subuuidall.get(pos_all).toString();
                        System.out.println("你点击的那项科目的uuid为：" + getwillsub);
                    }
                    btn[k].setBackgroundResource(R.color.titile_orange);

                }
            });
        }


    }

    //最近月份页面滑动
    private void createAddView_thisMonth() {
        addViewThisMonth = (AddView) getLayoutInflater().inflate(R.layout.performance_management_thismonth, null);
        final LinearLayout layout_define_tianjia = (LinearLayout) addViewThisMonth.findViewById(R.id.layout_define_tianjia_thismonth);//自己定义时间
        // The order fixes the meaning of each index: 0 is the one-month option, 1 three months, 2
        // six months and 3 the custom range.
        final TextView[] textViews = new TextView[]{
                (TextView) addViewThisMonth.findViewById(R.id.tv_thismonth_month),
                (TextView) addViewThisMonth.findViewById(R.id.tv_threemonth_month),
                (TextView) addViewThisMonth.findViewById(R.id.tv_sixmonth_month),
                (TextView) addViewThisMonth.findViewById(R.id.tv_define_thismonth)
        };
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTag(i);
            textViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int k = (int) v.getTag();
                    textViews[k].setTextColor(textViews[k].getResources().getColor(R.color.titile_orange));
                    for (int j = 0; j < textViews.length; j++) {
                        if (j != k) {
                            textViews[j].setTextColor(textViews[j].getResources().getColor(R.color.text_black));

                        }
                    }

                    // Only the fourth entry, the custom range, shows the start and end date
                    // pickers.
                    if (k == textViews.length - 1) {
                        layout_define_tianjia.setVisibility(View.VISIBLE);

                    } else {
                        layout_define_tianjia.setVisibility(View.GONE);
                    }
                    // Copies the chosen option's text into the toggle's label on the main screen.
                    benyue.setText(textViews[k].getText().toString());
                    if (k == 0) {
                        // The first option maps to one month back, the same start date init uses.
                        havechoice_time = getwilloneago;
                        postion = k;
                    } else if (k == 1) {
                        havechoice_time = getwillthreeago;
                        postion = k;
                    } else if (k == 2) {
                        havechoice_time = getwillsixago;
                        postion = k;
                    } else {
                        // The custom choice leaves havechoice_time unchanged; closing the panel
                        // then sends the custom start and end fields instead.
                        postion = 3;
                    }

                }
            });
        }
        LinearLayout layout_starttime_thismonth = (LinearLayout) addViewThisMonth.findViewById(R.id.layout_starttime_thismonth);
        TextView tv_starttime_thismonth = (TextView) addViewThisMonth.findViewById(R.id.tv_starttime_thismonth);
        // The start and end rows are each handed to GetData along with the text view that shows
        // the picked date.
        GetData.getData_choicemyself_strat(layout_starttime_thismonth, this, tv_starttime_thismonth);
        LinearLayout layout_endtime_thismonth = (LinearLayout) addViewThisMonth.findViewById(R.id.layout_endtime_thismonth);
        TextView tv_endtime_thismonth = (TextView) addViewThisMonth.findViewById(R.id.tv_endtime_thismonth);
        GetData.getData_choicemyself_end(layout_endtime_thismonth, this, tv_endtime_thismonth);

    }

    /**
     * 弹出动画
     */
    private void popWindow(AddView addView, FrameLayout frameLayout) {
        // The panel fills the container's width and takes only the height it needs.
        FrameLayout.LayoutParams framelayout
                = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView.setLayoutParams(framelayout);
        Animation animation1 = AnimationUtils.loadAnimation(ScoreManagementActivity.this, R.anim.translate_demo);
        addView.startAnimation(animation1);

        // The slide-in animation is started before the view is added to the container.
        frameLayout.addView(addView);

    }

    /**
     * 关闭动画
     */
    private void removeWindow(AddView addView, FrameLayout frameLayout) {
        // Starts the slide-out animation and then removes the view from the container in the same
        // call.
        Animation animation1 = AnimationUtils.loadAnimation(ScoreManagementActivity.this, R.anim.translate_demo1);
        addView.startAnimation(animation1);

        frameLayout.removeView(addView);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the screen; any open panel is discarded along with it.
            case R.id.tianjia_exit_guanlishouye:
                this.finish();
                break;
            case R.id.imagbtn_add_guanlishouye:

                // The add panel toggles between open and closed independently of the other two,
                // but it uses the same cover layer.
                if (flag_addBtn) {
                    if (addView_add == null) {
                        // The first opening needs the subject list; once built, the panel reopens
                        // without this check.
                        if (resultcode.equals("000000")) {
                            setValue();

                            createAddView_add();
                        } else {
                            Toast.makeText(ScoreManagementActivity.this, "科目获取失败", Toast.LENGTH_LONG).show();
                            // Leaves the switch before popWindow, so flag_addBtn stays true and
                            // the next tap checks again.
                            break;
                        }
                    }
                    popWindow(addView_add, framelayout_replaceview_guanlishouye);

                    imagbtn_add_guanlishouye.setImageResource(R.mipmap.guanbi);
                    layout_cover1_guanlishouye.setVisibility(View.VISIBLE);
                    flag_addBtn = false;
                } else {
                    // Closes the panel the same way removeWindow does, then restores the "more"
                    // icon and hides the cover.
                    Animation animation1 = AnimationUtils.loadAnimation(ScoreManagementActivity.this, R.anim.translate_demo1);
                    addView_add.startAnimation(animation1);

                    framelayout_replaceview_guanlishouye.removeView(addView_add);
                    imagbtn_add_guanlishouye.setImageResource(R.mipmap.more);
                    layout_cover1_guanlishouye.setVisibility(View.GONE);
                    flag_addBtn = true;
                }
                break;
            //全部科目
            case R.id.layout_allgrades_guanlishouye:
                // The subject and time panels share one container, so the time panel is closed
                // first if it is open; the reverse is done below.
                if (!flag_thismonth) {
                    removeWindow(addViewThisMonth, framelayout_allgrades_guanlishouye);
                    imagebtn_thismonth_guanlishouye.setBackgroundResource(R.mipmap.down);
                    layout_cover1_guanlishouye.setVisibility(View.GONE);
                    flag_thismonth = true;
                }
                if (flag_allgrades) {
                    // The first opening needs the subject list, just like the add panel.
                    if (addViewAllGrades == null) {
                        if (resultcode.equals("000000")) {
                            setValueall();
                            createAddView_allGrades();
                        } else {
                            Toast.makeText(ScoreManagementActivity.this, "科目获取失败", Toast.LENGTH_LONG).show();
                            break;
                        }

                    }
                    popWindow(addViewAllGrades, framelayout_allgrades_guanlishouye);
                    imagebtn_allgrades_guanlishouye.setBackgroundResource(R.mipmap.up_new);
                    layout_cover1_guanlishouye.setVisibility(View.VISIBLE);
                    flag_allgrades = false;
                } else {
                    // Closing this panel triggers the refresh: the chosen subject is sent with the
                    // fixed one-month range, not the start date picked in the time panel.
                    removeWindow(addViewAllGrades, framelayout_allgrades_guanlishouye);
                    imagebtn_allgrades_guanlishouye.setBackgroundResource(R.mipmap.down);
                    layout_cover1_guanlishouye.setVisibility(View.GONE);
                    flag_allgrades = true;
                    HashMap mapgetwill = new HashMap();
                    mapgetwill.put("userId", uid);
                    mapgetwill.put("subject", getwillsub);//全科或者单科目
                    mapgetwill.put("startTime", getwilloneago);//上个月
                    mapgetwill.put("endTime", getwilltime);//这个月
                    mapgetwill.put("deviceType", "2");
                    mapgetwill.put("deviceId", szImei);
                    System.out.println("这里的时间是一进来" + getwilloneago + getwilltime + "科目id" + getwillsub + "上传的map" + mapgetwill);
                    showLinechat(mapgetwill);

                }

                break;
            //月份
            case R.id.layout_thismonth_guanlishouye:
                // Mirrors the subject case: the subject panel is closed first because both use the
                // same container.
                if (!flag_allgrades) {

                    removeWindow(addViewAllGrades, framelayout_allgrades_guanlishouye);
                    imagebtn_allgrades_guanlishouye.setBackgroundResource(R.mipmap.down);
                    layout_cover1_guanlishouye.setVisibility(View.GONE);
                    flag_allgrades = true;
                }
                if (flag_thismonth) {
                    if (addViewThisMonth == null) {
                        // This panel needs no subject data, so it is built on the first tap
                        // whatever resultcode holds.
                        createAddView_thisMonth();
                    }
                    popWindow(addViewThisMonth, framelayout_allgrades_guanlishouye);
                    imagebtn_thismonth_guanlishouye.setBackgroundResource(R.mipmap.up_new);
                    layout_cover1_guanlishouye.setVisibility(View.VISIBLE);
                    flag_thismonth = false;
                } else {
                    removeWindow(addViewThisMonth, framelayout_allgrades_guanlishouye);
                    imagebtn_thismonth_guanlishouye.setBackgroundResource(R.mipmap.down);
                    layout_cover1_guanlishouye.setVisibility(View.GONE);
                    flag_thismonth = true;
                    // For a preset range, the start is havechoice_time and the end is today; index
                    // 3 uses the custom fields instead.
                    if (postion != 3) {
                        HashMap mapgetwill1 = new HashMap();
                        mapgetwill1.put("userId", uid);
                        mapgetwill1.put("subject", getwillsub);//全科或者单科目
                        mapgetwill1.put("startTime", havechoice_time);//所选开始时间
                        mapgetwill1.put("endTime", getwilltime);//这个月
                        mapgetwill1.put("deviceType", "2");
                        mapgetwill1.put("deviceId", szImei);
                        System.out.println("这里的开始时间是" + havechoice_time + "科目id" + getwillsub + "上传的map" + mapgetwill1);
                        showLinechat(mapgetwill1);
                    } else {
                        HashMap mapgetwill = new HashMap();
                        mapgetwill.put("userId", uid);
                        mapgetwill.put("subject", getwillsub);//全科或者单科目
                        // These static fields are sent as they are; if still null they are put in
                        // the map as null.
                        mapgetwill.put("startTime", myselfstart_time);//开始
                        mapgetwill.put("endTime", getMyselfend_time);//结束
                        mapgetwill.put("deviceType", "2");
                        mapgetwill.put("deviceId", szImei);
                        System.out.println("这里的开始时间是" + havechoice_time + "科目id" + getwillsub + "上传的map" + mapgetwill);
                        showLinechat(mapgetwill);
                    }

                }
                break;
            case R.id.tijiao_grade:
                // The numbers are parsed only when both fields are non-empty; otherwise score_now
                // and score_all keep their old values, but the check below rejects the empty input
                // anyway.
                if (et_score_tianjia.getText().toString().length() != 0 && et_score_allscore.getText().toString().length() != 0) {
                    score_now = Integer.valueOf(et_score_tianjia.getText().toString());
                    score_all = Integer.valueOf(et_score_allscore.getText().toString());
                }
                System.out.println("分数的获取值" + et_score_allscore.getText() + "----" + et_score_tianjia.getText());

                // Rejects an empty field or a score above the total: 120 out of 100 fails because
                // 100 < 120, while 90 out of 100 and 100 out of 100 both pass.
                if (et_score_tianjia.getText().length() == 0 || et_score_allscore.getText().length() == 0 || score_all < score_now) {
                    Toast.makeText(this, "你输入的成绩有误请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // pos equal to subname.size() means the trailing custom-subject button was
                    // picked.
                    if (pos == subname.size()) {

                        // The custom score request is sent, and the chart refresh just below goes
                        // out at once, without waiting for that submit to finish.
                        tijiaozidinyi();
                        HashMap map = new HashMap();
                        map.put("userId", uid);
                        map.put("subject", "");//全科或者单科目
                        map.put("startTime", getwilloneago);//上个月
                        map.put("endTime", getwilltime);//这个月
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        System.out.println("这里的时间是一进来" + getwilloneago + getwilltime + "上传的map" + map);
                        showLinechat(map);

                    } else {
                        System.out.println("执行到这里面了么2");
                        HashMap map = new HashMap();
                        map.put("userId", uid);
                        map.put("subject", "");//全科或者单科目
                        map.put("startTime", getwilloneago);//上个月
                        map.put("endTime", getwilltime);//这个月
                        map.put("deviceType", "2");
                        map.put("deviceId", szImei);
                        System.out.println("这里的时间是一进来" + getwilloneago + getwilltime + "上传的map" + map);
                        // The refresh map is passed in, and tijiaoputong requests it only after
                        // the server confirms the score.
                        tijiaoputong(map);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交普通成绩
     */
    public void tijiaoputong(final Map<String, String> trend) {
        // Needs a chosen exam date and a non-empty uuid for the chosen subject; otherwise the user
        // gets a "complete the details first" toast and nothing is sent.
        if (willputtime != null && willputtime.length() != 0 && subuuid.get(pos).toString().length() != 0) {

            // A new request queue is created for each submit.
            RequestQueue queue = Volley.newRequestQueue(ScoreManagementActivity.this);
            StringRequest request = new StringRequest(Request.Method.POST, url_submit_have, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i("请求结果", "post请求成功" + s);
                    NoteVolley noteVolley = new NoteVolley();
                    // Only the code "000000" closes the panel and refreshes the chart; any other
                    // code leaves the panel open with its inputs unchanged.
                    if (noteVolley.jiexi(noteVolley.changetojson(s), ScoreManagementActivity.this).equals("000000")) {
                        Animation animation1 = AnimationUtils.loadAnimation(ScoreManagementActivity.this, R.anim.translate_demo1);
                        addView_add.startAnimation(animation1);

                        framelayout_replaceview_guanlishouye.removeView(addView_add);
                        imagbtn_add_guanlishouye.setImageResource(R.mipmap.more);
                        layout_cover1_guanlishouye.setVisibility(View.GONE);
                        flag_addBtn = true;
                        // Redraws with the all-subject, one-month map built in onClick.
                        showLinechat(trend);

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println("这里的提交成绩网址" + url_submit);
                    Log.i("请求结果", "post请求失败" + volleyError.toString());
                    Toast.makeText(ScoreManagementActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Built when Volley asks for the body, so it reads the input fields and pos as
                    // they are at send time.
                    map = new HashMap();//设置请求参数
                    map.put("userId", uid);//userId:用户Id
                    map.put("papertotal", et_score_allscore.getText().toString());
                    map.put("subject", subuuid.get(pos).toString());//科目编号
                    map.put("examDate", willputtime);//提交的时间
                    map.put("score", et_score_tianjia.getText().toString());
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);

                    System.out.println("这里的map集合为" + map + "科目" + subuuid.get(pos) + "输入的分数");
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    //设置签名
                    NoteVolley noteVolley = new NoteVolley();
                    // Rebuilds the same seven parameters so the signature added by addKey covers
                    // exactly what getParams sends.
                    HashMap map = new HashMap();
                    map.put("userId", uid);//userId:用户Id
                    map.put("papertotal", et_score_allscore.getText().toString());
                    map.put("subject", subuuid.get(pos).toString());//科目编号
                    map.put("examDate", willputtime);//提交的时间
                    map.put("score", et_score_tianjia.getText().toString());
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);
                    return noteVolley.addKey(map);
                }
            };
            queue.add(request);

        } else {
            Toast.makeText(ScoreManagementActivity.this, "请先完善资料", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交自定义科目成绩
     */
    public void tijiaozidinyi() {
        // Needs a chosen exam date and a typed subject name; otherwise the user gets a toast and
        // nothing is sent.
        if (willputtime != null && willputtime.length() != 0 && et_subject_tianjia.getText().toString().length() != 0) {
            // Built now, at tap time, so the body holds the inputs as they were then, while the
            // headers below read the fields again when the request is sent.
            map = new HashMap();
            map.put("userId", uid);//userId:用户Id
            map.put("papertotal", et_score_allscore.getText().toString());
            map.put("subjectname", et_subject_tianjia.getText().toString());//自定义的科目
            map.put("examDate", willputtime);//提交的时间
            map.put("score", et_score_tianjia.getText().toString());
            map.put("deviceType", "2");
            map.put("deviceId", szImei);
            System.out.println("这里的map集合为" + map);
            RequestQueue queue = Volley.newRequestQueue(ScoreManagementActivity.this);
            StringRequest request = new StringRequest(Request.Method.POST, url_submit, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i("请求结果", "post请求成功" + s);
                    NoteVolley noteVolley = new NoteVolley();
                    if (noteVolley.jiexi(noteVolley.changetojson(s), ScoreManagementActivity.this).equals("000000")) {
                        // On success this instance is finished and a new one started, whose
                        // onCreate requests the subject list and the chart again; the panel
                        // cleanup below then runs on the finishing instance.
                        finish();
                        Intent intent = new Intent(ScoreManagementActivity.this, ScoreManagementActivity.class);
                        startActivity(intent);
                        Animation animation1 = AnimationUtils.loadAnimation(ScoreManagementActivity.this, R.anim.translate_demo1);
                        addView_add.startAnimation(animation1);

                        framelayout_replaceview_guanlishouye.removeView(addView_add);
                        imagbtn_add_guanlishouye.setImageResource(R.mipmap.more);
                        layout_cover1_guanlishouye.setVisibility(View.GONE);
                        flag_addBtn = true;

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println("这里的提交成绩网址" + url_submit);
                    Log.i("请求结果", "post请求失败" + volleyError.toString());
                    Toast.makeText(ScoreManagementActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Returns the field snapshot taken above; this relies on nothing replacing the
                    // map field before the request is sent.
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    //设置签名
                    NoteVolley noteVolley = new NoteVolley();
                    // Repeats the body parameters, reading the fields at send time, so addKey
                    // signs the same keys.
                    HashMap map = new HashMap();
                    map.put("userId", uid);//userId:用户Id
                    map.put("papertotal", et_score_allscore.getText().toString());
                    map.put("subjectname", et_subject_tianjia.getText().toString());//自定义的科目
                    map.put("examDate", willputtime);//提交的时间
                    map.put("score", et_score_tianjia.getText().toString());
                    map.put("deviceType", "2");
                    map.put("deviceId", szImei);
                    return noteVolley.addKey(map);
                }
            };
            queue.add(request);
        } else {
            Toast.makeText(ScoreManagementActivity.this, "请先完善信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示成绩
     */
    public void showLinechat(final Map<String, String> putmap) {

        // Every trend request goes through this one queue, which onDestroy stops.
        if (trendQueue == null) {
            trendQueue = Volley.newRequestQueue(ScoreManagementActivity.this);
        }
        RequestQueue queue = trendQueue;
        StringRequest request = new StringRequest(Request.Method.POST, url_subwill, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                NoteVolley noteVolley = new NoteVolley();
                Log.i("获取走势图请求结果", "post请求成功" + s);
                // The parsed code is only logged; the response is handed on for drawing whatever
                // the code is.
                String code = noteVolley.jiexi(noteVolley.changetojson(s), ScoreManagementActivity.this);
                System.out.println("这里的结果是" + code);
                NoteVolleyGrade noteVolleyGrade = new NoteVolleyGrade();
                // NoteVolleyGrade draws the trend into the zhexiantu container, using the shared
                // static listsunscore.
                noteVolleyGrade.subjectallinfo(noteVolley.changetojson(s), ScoreManagementActivity.this, zhexiantu, listsunscore);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("获取走势图请求结果", "post请求失败" + volleyError.toString());
                Toast.makeText(ScoreManagementActivity.this, "请检查网络或其他", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as the body unchanged.
                return putmap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //设置签名
                NoteVolley noteVolley = new NoteVolley();
                // Signs the same map that forms the body, so the headers and the parameters cannot
                // drift apart.
                return noteVolley.addKey(putmap);
            }
        };
        queue.add(request);

    }
}
