/*
 * Sets up an education-guidance evaluation: the user picks who is tested and a middle- or
 * high-school track, then fills a goal-school panel (region or source province, target school,
 * arts or science, batch, score) and submits it. Each list the panel needs is fetched with
 * NoteVolley.postnum under a request code, with parameters from createRequestMap for that code,
 * and the reply comes back through doRespnse. doRespnse parses the reply and opens a shared picker
 * overlay through layoutProvince, whose confirm button copies the chosen caption and code into
 * fields that later requests read. statuFlag, true for high school, selects the branch in the
 * click handlers, createRequestMap and setLayoutGoalSchoolState.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obtevan.student.R;
import com.obtevan.student.com.activity.PerforMageSchoolselectedActivity;
import com.obtevan.student.com.home.view.QNumberPicker;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.homepage.score_management.ScoreManagementActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.notework.NoteVolley.willdo;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the plain buttons (onClick), for every picker (value
 * change, scroll and formatting) and for NoteVolley replies (willdo.doRespnse), so all of these
 * callbacks share the fields below.
 */
public class EducationGuidanceActivity extends Activity implements OnClickListener, OnValueChangeListener, OnScrollListener, Formatter, willdo {

    /**
     * Rebuilt on every initDialog call, so its getters always return the views of the dialog most
     * recently created.
     */
    MyDialog myDialog;// 把mydialog和其控件的获取放在一起
    /**
     * Filled in pixels by getWidthAndHeight before any dialog exists; dialog case 1 uses the full
     * size and case 2 uses 80% by 70%, e.g. 1080x1920 gives 864x1344.
     */
    private int width, height;// 屏幕宽高
    ImageButton btnStart;
    ImageButton btnMiddleSchool;
    ImageButton btnHighSchool;
    FrameLayout layoutStatusSelected;
    
    /**
     * Replaced by each initDialog call; the button listeners read this field when clicked, so they
     * cancel whichever dialog is current at that moment.
     */
    private  MyDialog1 dialog; // 弹窗对象
    
    private  MyDialog1 dialog1;
    
    //默认批次
    String [] str = new String[] {
        "本科第一批" , "本科第二批" , "本科第三批" , "专科（职高）第一批" , "专科（职高）第二批" ,
    };
    
    /**
     * Index from the most recent value change on any picker; the single-column confirm branches
     * (source province, batch) read it and reset it to 0 afterwards.
     */
    int numberPickerPosition =0;
    /**
     * Both start at the last index of str, which is 4 for its five entries.
     */
    int numberPicker2Position = str.length -1;
    int numberPicker3Position = str.length -1;

    LinearLayout layoutBranch;
    FrameLayout layoutGoalSchool;
    
    private ImageButton imagebtn_school_educationguidance;
    private Button tv_history_educationguidance;// 跳转历史记录界面
    TextView tvSchool;
    TextView tvResouce;
    
    FrameLayout layout_province; 
    Button scienceBtn;
    Button artsBtn;
    LinearLayout layoutBranch1;
    
    Button sureBtn;
    
    
    /**
     * Overwritten in initView from the stored grade, where "2" means high school and "1" means
     * middle school.
     */
    String status = "1";//获取用户当前的年级  默认为初中
    /**
     * Stays false when the stored grade is neither "1" nor "2", so such users get the
     * middle-school branches.
     */
    boolean statuFlag;//标识用户当前的年级 高中为true 初中为false
    /**
     * Every URL is built once, when the activity is constructed, from the server address held at
     * that time; a later change of that address is not seen by this instance.
     */
    String url = UserInformation.getInstance().getIp()+"/Evaluation/evalmodifymembaseinfo.do";
    String url1 = UserInformation.getInstance().getIp()+"/Evaluation/extractionscore.do";
    String url2 = UserInformation.getInstance().getIp()+"/Evaluation/savetargetscore.do"; // 提交目标学校和成绩
    String url3= UserInformation.getInstance().getIp()+"/Predict/getbatchbycol.do";// 获取批次连接
    String urlProvince = UserInformation.getInstance().getIp()+"/Common/getprovince.do";// 获取生源地省份
    String urlAddress = UserInformation.getInstance().getIp()+"/Predict/getregion.do";
    String urlSchool = UserInformation.getInstance().getIp()+"/Common/getschool.do";
    String urlCreateReport = UserInformation.getInstance().getIp()+"/Evaluation/generatereport.do";
    String urlGetStatusLast = UserInformation.getInstance().getIp()+"/Evaluation/findevalstatus.do";
    String urlGetGoalSchool = UserInformation.getInstance().getIp()+"/Predict/gettargetcol.do";
    String urlReset = UserInformation.getInstance().getIp()+"/Evaluation/reseteval.do";
    /**
     * Both fields hold the same endpoint; the character and ability requests differ only in the
     * "type" parameter they send ("xg" from createRequestMap case 13, "nl" from the map built in
     * doRespnse).
     */
    String getCharatestUrl = UserInformation.getInstance().getIp()+"/Evaluation/evaluatingjxrgbyid.do";
    String getAbilityUrl = UserInformation.getInstance().getIp()+"/Evaluation/evaluatingjxrgbyid.do";
    /**
     * Sent as "1" for arts and "2" for science in the school picker intent and in createRequestMap
     * cases 1 and 2.
     */
    boolean subjectFlag = false; //标识用户选择的科目   false 文科  true 理科
    
    /**
     * Request code for the high-school target-school screen; onActivityResult accepts its reply
     * only when the result code is 1.
     */
    private static final int RESAULT_CODE = 13; //申请的request code
    
    private static final int STATUS_COMPLETE =2;
    
    /**
     * Panel states passed to setLayoutGoalSchoolState; the values 0, 1, 3 and 4 only have to
     * differ from one another.
     */
    private static final  int MIDDLE_SCHOOLE_NONE_DATA = 0; //初中无数据
    private static final  int MIDDLE_SCHOOLE_HAVE_DATA = 1; //初中有数据
    private static final  int  HIGH_SCHOOLE_NONE_DATA = 3;// 高中无数据
    private static final  int  HIGH_SCHOOLE_HAVE_DATA = 4;// 高中有数据

    
    /**
     * Request codes are passed to NoteVolley.postnum and come back unchanged to doRespnse; the
     * same value also picks the case in createRequestMap, e.g. REQUESTCODE2 (1) selects the
     * score-submission parameters and REQUESTCODE3 (2) the batch parameters.
     */
    static final int REQUESTCODE_RESET = 11; //重置请求码
    
    static final int REQUESTCODE1 =0;
    static final int REQUESTCODE2 =1;
    static final int REQUESTCODE3 =2;
    static final int REQUESTCODE4 = 3;
    
    /**
     * Codes 4, 5, 8 and 11 have no case in createRequestMap, so their requests carry only the four
     * device and user fields.
     */
    static final int REQUEST_PROVINCE = 4;//获取生源地省份
    static final int REQUEST_ADDRESS = 5;// 市地区
    static final int REQUEST_SCHOOL = 6;// 学校连接
    static final int REQUEST_CREATE_REPORT = 8;// 生成报告连接
    static final int REQUEST_GET_STATUS_LAST = 9; // 获取上次测评状态
    static final int REQUEST_GET_SCHOOL_LAST = 10; //获取上次的目标学校信息
    static final int REQUEST_STATUS_SELECTED = 7;//测试角色选择
    static final int GETORDER = 12;
    /**
     * The value 13 is also the message code that handler reacts to, which ties the queued message
     * to this request.
     */
    static final int REQUESTCODE_GET_CHARA_TEST = 13;
    static final int REQUESTCODE_GET_ABILITY_TEST = 14;
    /**
     * Static, so it is shared by every instance of the activity; postnum stores the raw
     * ability-test reply here when its resultCode is "000000".
     */
    static String  abilityTestStr;
    
    /**
     * When equal to 2, a score-info reply shows the refresh dialog (case 7) instead of the
     * reminder dialog (case 2).
     */
    private  int  imagebtn_grade_flag = 0;// 测试 跳转需要的flag
    
    int banchNum;
    
    int stuResouceNum;
    
    String province;
    String area;//区名称
    String city; //市名称
    String collge;
    String strProvince;
    String   strSchool;
    String   strBanch;
    /**
     * When true, a score-submission reply only hides the panel and the character-test request is
     * not queued.
     */
    boolean  stateSureBtn = false;
    String collgeCode; //目标院校代号
    String schoolCode;// 高中目标学校代号
    String areaCode; //市地区代号
    String provinceCode; //生源地
    String banchCode; //批次代号
    
    EditText scoreEdit;// 输入的成绩
    
    TextView tvBanch;// 批次
    TextView text;
    TextView text1;
    TextView schoolText;
    
    /**
     * Built by the address reply: one map per province with key "province" and key "citys", a list
     * of maps holding "city" and "areas", where "areas" lists caption/code maps.
     */
    List provinceList;//存放省市区数据
    List<Map<String,String>> schoolList;
    List<Map> listStuResouce;//生源地数据
    List<Map> banchList;
    Map  scoreInfo;//成绩信息
    Map  saveResult; //提交成绩的结果
    
    Map<String,String> map3;
    
    
    /**
     * Column indexes for the three-column address picker; the picker listener updates them and
     * both overlay buttons reset them to 0, matching the value 0 each picker is given when it is
     * reopened.
     */
    int  currentProvince = 0;
    int  currentCity = 0;
    int  currentAera = 0;
    
    boolean isMyself = false;
    
    /**
     * Set from the last evaluation status reply; it decides which empty or filled panel state the
     * last goal-school reply restores.
     */
    boolean isGradeChange = false; 
    
    boolean isComplete = false;

    /**
     * Set from the score-info reply ("1" means enough scores) and read by dialog case 2 for its
     * text and for where its continue button leads.
     */
    boolean isEnough;
    
	String [] cityStrs;
	String [] provinceStrs;
	String [] areaStrs;
	/**
	 * Area codes parallel to areaStrs, so index i in one array matches index i in the other; the
	 * address confirm branch reads the code at the chosen area index.
	 */
	String [] areaNStrs;
	String [] schoolStrs;
	String  addressStr;
    
    private ImageButton btn_exit_educationguidance;// 退出按钮
	/**
	 * picker1 shows provinces, picker2 shows cities (or the only column in single-column mode) and
	 * picker0 shows areas in the address overlay.
	 */
	QNumberPicker picker2_province;
	QNumberPicker picker1_province;
	QNumberPicker picker0_province;
    
    /**
     * 只显示一列picker时为true
     */
    boolean isOnePicker; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before layoutGoalSchool because that method sets a listener on the
        // layoutGoalSchool field, which initView assigns; the screen size must be read before any
        // dialog is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance);
        getWidthAndHeight(); // 获取高度和宽度
        initView();
        layoutGoalSchool();
        // Runs last, so the role-selection overlay is made visible on top of the views already set
        // up.
        createStatusSelectedDialog();
    }
    

    /**
     * 得到当前界面布局的宽高
     */
    private void getWidthAndHeight() {
        // Reads the default display's metrics in pixels into width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 得到窗口信息
        width = dm.widthPixels;//宽度
        height = dm.heightPixels;//高度
    }
    
   /**
    * 根据flag创建对应的弹窗
    */
   @SuppressWarnings({"deprecation", "unused"})
    private void initDialog(int flag,Class<?> clazz ) {
       
       // Builds a fresh dialog view for each call; every case below then sets visibility, text and
       // listeners on that view before or after showing it.
       myDialog = new MyDialog(this);
       
       // Each case picks a size and a button layout: case 1 shows a single start button, the
       // others show the continue/return pair with case-specific text and actions.
       switch (flag) {
        case 1:
            // Full-screen sized from the stored width and height; its only button just closes the
            // dialog.
            dialog = new MyDialog1(this,width,height,myDialog.getView(),R.style.dialog);
            dialog.show();  
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.GONE);
            
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            break;
        case 2:
            
            // Sized to 80% of the width and 70% of the height, and shown only after its text and
            // listeners are set.
            dialog = new MyDialog1(this,(int)(width*0.8),(int) (height*0.7),myDialog.getView(),R.style.dialog);
            
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            String text = "";
            
            // With enough scores the text states how many subjects are recorded; otherwise the
            // user is told to record more and the continue button leads to score management.
            if (isEnough) {
                text = "    您当前录入的成绩科目为" + scoreInfo.get("subcounts") + "科\n" + "    数据越丰富得到的报告内容越完整。\n"
                        + "    当成绩录入>=3科，且>=3次时，会得到完整版报告；如不符合条件，将会得到不完整报告。";
                myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("继续");
            } else {
                text = "你当前录入的成绩少于三科，请前往成绩管理录入成绩";
                myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("成绩录入");
            }

            myDialog.getTv_content_educationguidance_reminder_dialog().setText(text);

            // Continue either opens the goal-school panel for editing (enough scores) or starts
            // the score-management screen and finishes this activity.
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                // 成绩不足时跳转成绩管理界面
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (isEnough) {
                        stateSureBtn = false;
                        layoutGoalSchool.setVisibility(View.VISIBLE);

                    } else {
                        startActivity(new Intent(EducationGuidanceActivity.this, ScoreManagementActivity.class));
                        finish();
                    }

                }
            });

            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
           
            dialog.show();
            break;
        case 3:
            
            // Cases 3 to 8 use 80% of the width and a fixed height of 260 (240 for case 4) instead
            // of a share of the screen height.
            dialog = new MyDialog1(this,(int)(width*0.8),260,myDialog.getView(),R.style.dialog);
            dialog.show();
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("生成报告");
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("您还没有完善报告信息\n    请按顺序完成报告");
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("去完善");
            myDialog.getBtn_return_educationguidance_reminder_dialog().setText("取消");
            
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            
            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            
            break;
        case 4:
            dialog = new MyDialog1(this,(int)(width*0.8),240,myDialog.getView(),R.style.dialog);
            
            dialog.show();
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("生成报告");
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("是否支付20元生成您的报告");
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("立即支付");
            myDialog.getBtn_return_educationguidance_reminder_dialog().setText("返回");
            
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                //请求生成报告
                @Override
                public void onClick(View arg0) {
                    
                    // Confirming payment posts the report request under REQUEST_CREATE_REPORT;
                    // doRespnse has no branch for code 8, so the reply is not processed there.
                    NoteVolley.postnum(urlCreateReport,EducationGuidanceActivity.this , EducationGuidanceActivity.this, createRequestMap(REQUEST_CREATE_REPORT),
                            REQUEST_CREATE_REPORT);
                    dialog.cancel();
                }
            });
            
            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            break;
        case 5:
            dialog = new MyDialog1(this,(int)(width*0.8),260,myDialog.getView(),R.style.dialog);
            dialog.show();
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("完成");
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("您已完成性格测试是否继续\n                开始能力测试");
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("继续");
            myDialog.getBtn_return_educationguidance_reminder_dialog().setText("取消");
            
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    // The dialog is cancelled, the goal-school panel opened and the same dialog
                    // shown again, so it reappears over the panel.
                    dialog.cancel();
                    stateSureBtn = false;
                    layoutGoalSchool.setVisibility(View.VISIBLE);
                    dialog.show();
                }
            });
            
            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            
            break;
        case 6:
            dialog = new MyDialog1(this,(int)(width*0.8),260,myDialog.getView(),R.style.dialog);
            dialog.show();
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("完成");
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("您已完成所有报告项目是否立即\n                支付生成报告");
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("立即支付");
            myDialog.getBtn_return_educationguidance_reminder_dialog().setText("取消");
            
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                    stateSureBtn = false;
                    layoutGoalSchool.setVisibility(View.VISIBLE);
                    dialog.show();
                }
            });
            
            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            break;
        case 7:
            dialog = new MyDialog1(this,(int)(width*0.8),260,myDialog.getView(),R.style.dialog);
            dialog.show();
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("刷新成功");
            // Reads the subject count that the score-info reply stored in scoreInfo, so this case
            // expects that reply to have arrived.
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("            您当前录入            \n成绩为"+scoreInfo.get("subcounts")+"科");
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setText("确定");
            myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.GONE);
            
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            break;
        case 8:
            dialog = new MyDialog1(this,(int)(width*0.8),260,myDialog.getView(),R.style.dialog);
            dialog.show();
            myDialog.getTv_title_educationguidance_reminder_dialog().setText("提示");
            myDialog.getTv_content_educationguidance_reminder_dialog().setText("您确定要重置教育指引？");
            myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("确定");
            myDialog.getBtn_return_educationguidance_reminder_dialog().setText("取消");
            
            // Confirm posts the reset request under REQUESTCODE_RESET without cancelling the
            // dialog; doRespnse has no branch for code 11, so the reply is not acted on.
            myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    NoteVolley.postnum(urlReset, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUESTCODE_RESET), REQUESTCODE_RESET);
                }
            });
            
            myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            
            
            break;
        default :
               
            break;

       }
        
    }
    
    /**
     * 初始化目标学校界面
     */
    private void layoutGoalSchool () {
        // Finds the goal-school panel's views and wires its rows and buttons; the text views found
        // here are also the ones the later checks compare against placeholder strings.
        tvBanch = (TextView) findViewById(R.id.tvBanch);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvResouce = (TextView) findViewById(R.id.stuResouceText);
        scoreEdit = (EditText) findViewById(R.id.scoreEdit);
        
        // An empty listener makes the panel clickable, so taps inside it are consumed by the panel
        // rather than reaching the views behind it.
        layoutGoalSchool.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        
        artsBtn = (Button) findViewById(R.id.artsBtn);
        scienceBtn = (Button)findViewById(R.id.scienceBtn);
        // The arts and science buttons work as a pair: the tapped one gets the checked style, the
        // other the unchecked one, and subjectFlag records the choice.
        artsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
        
                changDialog1ButtonColor(artsBtn, scienceBtn, null);
                subjectFlag = false;
            }
        });
        
        scienceBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                changDialog1ButtonColor(scienceBtn, artsBtn, null);
                subjectFlag = true;
            }
        });
        
        LinearLayout layoutGoalSchoolTo = (LinearLayout) findViewById(R.id.layoutGoalSchoolTo);
        layoutGoalSchoolTo.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The source-province or region row must be filled first, detected by the row
                // still showing its placeholder text.
                if ("请选择生源地".equals(tvResouce.getText().toString())) {
                    Toast.makeText(EducationGuidanceActivity.this,"请先选择生源地", Toast.LENGTH_SHORT).show();
                } else if ("请选择地区".equals(tvResouce.getText().toString())) {
                    Toast.makeText(EducationGuidanceActivity.this,"请先选择地区", Toast.LENGTH_SHORT).show();
                } else {
                    // Middle school fetches the school list for the chosen city and area, sent as
                    // a hand-built map without the device and user fields that createRequestMap
                    // adds.
                    if (!statuFlag) {// 初中页面
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("city", city);
                        map.put("area", area);

                        NoteVolley.postnum(urlSchool, EducationGuidanceActivity.this,EducationGuidanceActivity.this, map, REQUEST_SCHOOL);

                    } else { // 高中页面
                        // High school opens a separate school-selection screen, passing the
                        // source-province code and "1" for arts or "2" for science; its result
                        // arrives in onActivityResult.
                        String flagss =null;
                        if (!subjectFlag) {
                            flagss = "1";
                        } else {
                            flagss = "2";
                        }
                        EducationGuidanceActivity.this.startActivityForResult(
                                new Intent(EducationGuidanceActivity.this, PerforMageSchoolselectedActivity.class)
                                    .putExtra("sourceProvince", provinceCode)// 传高中的生源地代号
                                    .putExtra("wlSubject", flagss),//传递用户所选择的文理学科的代号
                                    RESAULT_CODE);

                    }
                }
            }
        });
        
        LinearLayout stuSourseLayout = (LinearLayout) findViewById(R.id.stuSourseLayout);
        stuSourseLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // High school fetches a flat province list; middle school fetches the nested
                // province-city-area tree for the three-column picker.
                if (statuFlag) {
                    NoteVolley.postnum(urlProvince, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUEST_PROVINCE), REQUEST_PROVINCE);
                } else {
                    NoteVolley.postnum(urlAddress, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUEST_ADDRESS), REQUEST_ADDRESS);
                }
            }
        });
        
        LinearLayout layoutBatch = (LinearLayout) findViewById(R.id.layoutBatch);
        layoutBatch.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // Batches depend on both the target school and the source province, so the request
                // is only sent once neither row shows its placeholder.
                if ("请选择学校".equals(tvSchool.getText().toString()) || "请选择生源地".equals(tvResouce.getText().toString())) {
                    MyToast.centerToast(EducationGuidanceActivity.this, "请先选择目标学校和生源地");// 当目标学校或生源地为空时
            	} else {
                    // REQUESTCODE3 has the value 2, so createRequestMap adds the subject,
                    // source-province code and target-school code.
                    NoteVolley.postnum(url3, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUESTCODE3), REQUESTCODE3);
            	}
            }
        });
        
        Button cannelBtn = (Button) findViewById(R.id.cancelBtn);
        cannelBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
            	// Closing only hides the panel; the entered values and selected codes stay in
            	// their fields.
            	layoutGoalSchool.setVisibility(View.GONE);
            }
       });
        
        sureBtn = (Button) findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                //判断用户当前是初中还是高中
                if (statuFlag) {//高中页面
                    Log.d("EducationGuidanceActivi", "获取到的省："+strProvince+"-----"+province);
                    boolean  falg = false;
                    // A high-school submission needs a school, a source province and a non-empty
                    // score.
                    if ("请选择学校".equals(tvSchool.getText().toString()) || "请选择生源地".equals(tvResouce.getText().toString())
                        || "".equals(scoreEdit.getText().toString())) {
                        falg = true;
                    }
                    if (falg) {
                        MyToast.centerToast(EducationGuidanceActivity.this,"请输入完整的信息");
                	} else {
                        String score = scoreEdit.getText().toString().trim(); 
                        // The score is parsed from trimmed text, while the emptiness check above
                        // uses the untrimmed text.
                        int scores = Integer.parseInt(score);
                        // The score is tested against the listed province caps in order, then
                        // against 750 and against 0; only a score passing every test is posted,
                        // e.g. 500 in Jiangsu is rejected at the 480 cap, while 700 in an unlisted
                        // province is submitted.
                        if ("海南省".equals(strProvince) && scores > 900) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能高于本省的最高分", Toast.LENGTH_SHORT).show();   
						} else if ("江苏省".equals(strProvince) && scores > 480) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能高于本省的最高分", Toast.LENGTH_SHORT).show();
						}else if ("上海市".equals(strProvince) && scores > 600) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能高于本省的最高分", Toast.LENGTH_SHORT).show();
						}else if ("浙江省".equals(strProvince) && scores > 810) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能高于本省的最高分", Toast.LENGTH_SHORT).show();
						}else if (scores > 750) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能高于本省的最高分", Toast.LENGTH_SHORT).show();
                        }else if (scores < 0) {
                            Toast.makeText(EducationGuidanceActivity.this, "成绩不能为负", Toast.LENGTH_SHORT).show();
                        } else {
                            NoteVolley.postnum(url2, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUESTCODE2),
                                    REQUESTCODE2);
                        }

                    }

                } else { // 初中界面判断
                      // A middle-school submission needs a school, a region and a non-empty score,
                      // and the score is sent without any range check.
                      boolean  falg = false;
                    if ("请选择学校".equals(tvSchool.getText().toString()) || "请选择地区".equals(tvResouce.getText().toString())
                            || "".equals(scoreEdit.getText().toString())) {
                        falg = true;
                    }
                    if (falg) {
                        MyToast.centerToast(EducationGuidanceActivity.this,"请输入完整的信息");
                    } else {
                        NoteVolley.postnum(url2, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUESTCODE2),
                                REQUESTCODE2);
                    }
                }

            }
        });
        
        // These views are found after the listeners are set, but only setLayoutGoalSchoolState
        // uses them, later on.
        layoutBranch1 = (LinearLayout) findViewById(R.id.layoutBranch1);
        layoutBranch = (LinearLayout) findViewById(R.id.layoutBranch);
        text1 = (TextView) findViewById(R.id.text1);
        text = (TextView) findViewById(R.id.text);
        schoolText = (TextView) findViewById(R.id.schoolText);
    }

    /**
     * 根据状态刷新界面显示
     */
    private void setLayoutGoalSchoolState(int stateRequestCode) {

        // The two empty states clear the school, region or province and the score and set labels
        // and section visibility for the track; the two filled states only write saved values into
        // the rows.
        switch (stateRequestCode) {
        case MIDDLE_SCHOOLE_NONE_DATA:// 初中无数据
            layoutBranch1.setVisibility(View.GONE);// 科目选择布局
            layoutBranch.setVisibility(View.GONE); // 批次选择布局
            schoolText.setText("目标学校");// 目标学校
            tvSchool.setText("请选择学校");
            text1.setText("选择地区");
            tvResouce.setText("请选择地区");
            scoreEdit.setText("");
            text.setVisibility(View.GONE);
            break;
        // Shows the stored school and province; the region row gets the province name alone, not
        // the joined province-city-area text the picker writes.
        case  MIDDLE_SCHOOLE_HAVE_DATA://初中有数据
            tvSchool.setText(collge);
            tvResouce.setText(province);
            break;
        case HIGH_SCHOOLE_NONE_DATA:// 高中无数据
            schoolText.setText("目标学校");// 目标学校
            tvSchool.setText("请选择学校");
            layoutBranch1.setVisibility(View.GONE);// 科目选择布局
            layoutBranch.setVisibility(View.VISIBLE); // 批次选择布局
            text1.setText("生源地");
            tvResouce.setText("请选择生源地");
            text.setVisibility(View.INVISIBLE);
            scoreEdit.setText("");
            break;
        // Restores school, province and batch and reapplies the arts or science button style from
        // subjectFlag.
        case HIGH_SCHOOLE_HAVE_DATA:// 高中有数据
            tvSchool.setText(strSchool);
            tvResouce.setText(strProvince);
            tvBanch.setText(strBanch);
            if (subjectFlag) {
                changDialog1ButtonColor(scienceBtn, artsBtn, null);
            } else {
                changDialog1ButtonColor(artsBtn, scienceBtn, null);
            }
            break;
        default:
                
            break;
        }
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only the school-selection screen started with RESAULT_CODE and returning result 1 is
        // handled; the batch is reset because it depends on the school.
        if (requestCode == RESAULT_CODE && resultCode ==1) {
            strSchool = data.getStringExtra("schoolName");//目标学校名
            tvSchool.setText(data.getStringExtra("schoolName"));//目标学校名
            tvBanch.setText("请选择批次");
            schoolCode = data.getStringExtra("schoolCode");//学校代号
        }
        
    }
    
    /**
     * 改变 dialog1里面按钮的背景颜色和文字颜色
     */
    private void  changDialog1ButtonColor (Button checkedBtn,Button noCheckedBtn,Button noCheckedBtn1) {
        
        // The checked button gets the checked background and white text; one or two unchecked
        // buttons get the unchecked background and orange text, and the third argument may be
        // null.
        checkedBtn.setBackgroundResource(R.drawable.educationguidance_dialog_school_checked);
        checkedBtn.setTextColor(checkedBtn.getResources().getColor(R.color.item_white));
        
        noCheckedBtn.setBackgroundResource(R.drawable.educationguidance_dialog_school_unchecked);
        noCheckedBtn.setTextColor(checkedBtn.getResources().getColor(R.color.titile_orange));
        if (noCheckedBtn1 != null) {
            noCheckedBtn1.setBackgroundResource(R.drawable.educationguidance_dialog_school_unchecked);
            noCheckedBtn1.setTextColor(checkedBtn.getResources().getColor(R.color.titile_orange));
        }
    }
    
    private void initView() {
        
        // Reads the stored grade so the track buttons and requests start on the user's current
        // school level.
        status = UserInformation.getInstance().getGrades();
        
        if ("2".equals(status)) {
            statuFlag = true;
        } else if ("1".equals(status)){
            statuFlag = false;
        }
        
        // Must be assigned before layoutGoalSchool() runs, since that method adds a listener to
        // this panel.
        layoutGoalSchool = (FrameLayout) findViewById(R.id.layoutGoalSchool);
        
        layout_province = (FrameLayout) findViewById(R.id.layout_province);
        
        btn_exit_educationguidance = (ImageButton) findViewById(R.id.btn_exit_educationguidance);
        btn_exit_educationguidance.setOnClickListener(this);
        tv_history_educationguidance = (Button) findViewById (R.id.tv_history_educationguidance); // 跳转到历史界面 
        tv_history_educationguidance.setOnClickListener(this);
        imagebtn_school_educationguidance = (ImageButton) findViewById(R.id.imagebtn_school_educationguidance);
        imagebtn_school_educationguidance.setOnClickListener(this);

        picker2_province = (QNumberPicker) findViewById(R.id.picker2_province);
        picker1_province = (QNumberPicker) findViewById(R.id.picker1_province);
        // The area picker field is bound to the view with id picker3_province, which is why
        // onValueChange matches that id for the area column.
        picker0_province = (QNumberPicker) findViewById(R.id.picker3_province);
        
        btnStart = (ImageButton) findViewById(R.id.btnStart);
        // Start only shows the panel and keeps whatever values it already holds.
        btnStart.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                layoutGoalSchool.setVisibility(View.VISIBLE);
            }
        });
        
        btnMiddleSchool = (ImageButton) findViewById(R.id.btnMiddleSchool);
        btnMiddleSchool.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Choosing middle school stores grade "1", resets the panel to its empty
                // middle-school state and shows it.
                statuFlag = false;
                UserInformation.getInstance().setGrades("1");
                setLayoutGoalSchoolState(MIDDLE_SCHOOLE_NONE_DATA);
                layoutGoalSchool.setVisibility(View.VISIBLE);
            }
        });
        
        btnHighSchool = (ImageButton) findViewById(R.id.btnHighSchool);
        btnHighSchool.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Choosing high school stores grade "2", resets the panel to its empty high-school
                // state and shows it.
                UserInformation.getInstance().setGrades("2");
                statuFlag = true;
                setLayoutGoalSchoolState(HIGH_SCHOOLE_NONE_DATA);
                layoutGoalSchool.setVisibility(View.VISIBLE);
            }
        });
    }

   /**
    * 创建选择测试角色的弹窗
    */
    private void createStatusSelectedDialog() {
        
        // The role overlay is shown every time this runs, and it is run again when the status
        // reply is empty.
        layoutStatusSelected =(FrameLayout) findViewById(R.id.layoutStatusSelected);
        layoutStatusSelected.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the overlay so they don't reach the views beneath.
        layoutStatusSelected.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            
            }
        });
        Button meTestBtn = (Button) findViewById(R.id.meTestBtn);
        meTestBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Testing oneself stores member type "1"; createRequestMap cases 1 and 13 and the
                // ability request later send this value.
                UserInformation.getInstance().setMembertype("1");
                layoutStatusSelected.setVisibility(View.GONE);
            }
        });
        Button otherTestBtn = (Button) findViewById(R.id.otherTestBtn);
        otherTestBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<String,String>();
                map.put("memberType ", "3");
                // Testing someone else stores member type "3" and closes the overlay.
                UserInformation.getInstance().setMembertype("3");
                layoutStatusSelected.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) { // 按钮监听事件
        
        switch (v.getId()) {
        case R.id.btn_exit_educationguidance:// 退出教育指引界面
            // The reset request is queued before finish, and its reply is only parsed and
            // discarded by postRet.
            postRet(urlReset, createRequestMap(REQUESTCODE_RESET), this);
            finish();
            break;
        case R.id.tv_history_educationguidance:
            // Opens the result screen with extra "education" set to 3.
            startActivity(new Intent(EducationGuidanceActivity.this, EducationGuidanceAbilityResaultActivity.class).putExtra("education", 3));
            break;

        default:
            break;
        }
    }
    
    /**
     * 展示picker
     * @param requestCode 确定按钮对应的请求类型
     * @param col2Items  第一列数据
     * @param col1Items  第二列数据，为null时只显示一列
     * @param col0Items  第三列数据，为null时只显示一列
     */
    private void  layoutProvince(final int requestCode, final String[] col2Items,final String[] col1Items,final String[] col0Items) {

        // Two null extra columns switch to single-column mode: the province and area pickers are
        // hidden and only picker2 carries the list, and isOnePicker stops city changes from
        // rebuilding areas.
        if (col1Items == null && col0Items == null) {
            isOnePicker = true;
            picker0_province.setVisibility(View.GONE);
            picker1_province.setVisibility(View.GONE);
        } else {
            isOnePicker = false;
            picker0_province.setVisibility(View.VISIBLE);
            picker1_province.setVisibility(View.VISIBLE);
        }
        
        // Consumes taps on the overlay background so they don't fall through.
        layout_province.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        
        // Cancel hides the overlay and zeroes every index, matching the value 0 each picker gets
        // when it is shown again.
        Button btn_cannel_province = (Button) findViewById(R.id.btn_cannel_province);
        btn_cannel_province.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                layout_province.setVisibility(View.GONE);
                currentProvince=0;
                currentCity=0;
                currentAera=0;
                numberPickerPosition=0;
            }
        });
        
        Button btn_sure_province = (Button) findViewById(R.id.btn_sure_province);
        // The listener is replaced on every call, so confirm acts on the requestCode of the most
        // recent layoutProvince call and reads the list that reply stored.
        btn_sure_province.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                layout_province.setVisibility(View.GONE);
                switch (requestCode) {
                case REQUEST_PROVINCE:
                    if (listStuResouce != null) {
                        // Stores the province code and caption and resets school and batch, which
                        // depend on the source province.
                        provinceCode = (String) listStuResouce.get(numberPickerPosition).get("code");
                        strProvince = (String) listStuResouce.get(numberPickerPosition).get("caption");
                        tvResouce.setText((String) listStuResouce.get(numberPickerPosition).get("caption"));
                        tvSchool.setText ("请选择学校");
                        tvBanch.setText("请选择批次");//在切换生源地的时候重置批次为未选择
                        stuResouceNum = numberPickerPosition;
                        numberPickerPosition = 0;
                    }
                    break;
                case REQUEST_ADDRESS:
                    // The row shows "province-city-area" captions, the fields keep each caption
                    // separately and only the area code is kept for submission.
                    tvResouce.setText(provinceStrs[currentProvince]+"-"+cityStrs[currentCity]+"-"+areaStrs[currentAera]);// 放上去的是caption
                    tvSchool.setText("请选择学校");
                    province = provinceStrs[currentProvince]; 
                    city =  cityStrs[currentCity] ;
                    area = areaStrs[currentAera] ;
                    areaCode = areaNStrs [currentAera];//存上去是code
                    currentProvince = 0;
                    currentCity = 0;
                    currentAera = 0;
                    break;
                case REQUEST_SCHOOL:
                    // School mode uses the single picker2 column, whose changes go to currentCity,
                    // so that index chooses the school.
                    tvSchool.setText(schoolList.get(currentCity).get("caption")+"");
                    collge = schoolList.get(currentCity).get("caption")+"";//学校名称
                    collgeCode = schoolList.get(currentCity).get("code")+""; //学校代号
                    currentCity = 0;
                    break;
                case REQUESTCODE3:
                    // The batch is chosen by numberPickerPosition, the value from the last picker
                    // change.
                    strBanch =banchList.get(numberPickerPosition).get("caption")+"";
                    banchCode = (String) banchList.get(numberPickerPosition).get("code");
                    tvBanch.setText(banchList.get(numberPickerPosition).get("caption")+"");
                    banchNum = numberPickerPosition;
                    numberPickerPosition = 0;
                    break;

                default:
                    break;
                }
                
            }
        });

        // Each column is filled with the same order rule: when the new list is longer, the labels
        // are set before the maximum is raised; when it is shorter or equal, the maximum is
        // lowered first. The label array then always covers 0..max, e.g. going from 5 items to 3
        // sets max 2 while the old 5 labels are still present.
        if (col2Items.length == 0 || col2Items == null) {
            
        } else {
            picker2_province.setFormatter(this);
            picker2_province.setOnValueChangedListener(this);
            picker2_province.setOnScrollListener(this);
            
            if (col2Items.length -1 > picker2_province.getMaxValue()) {
                picker2_province.setDisplayedValues(col2Items);
                if (col2Items.length > 0) {
                    picker2_province.setMaxValue(col2Items.length - 1);
                }
            } else {
                if (col2Items.length > 0) {
                    picker2_province.setMaxValue(col2Items.length - 1);
                }
                picker2_province.setDisplayedValues(col2Items);
            }
            
            setNumberPickerDividerColor(picker2_province);
            // The picker then starts at index 0, matching the reset indexes the confirm and cancel
            // buttons rely on.
            picker2_province.setMinValue(0);
            picker2_province.setSelected(true);
            picker2_province.setValue(0);
        }
       
        if (col1Items == null || col1Items.length == 0) {
            
        } else {
            picker1_province.setFormatter(this);
            picker1_province.setOnValueChangedListener(this);
            picker1_province.setOnScrollListener(this);
            
            if (col1Items.length -1 > picker1_province.getMaxValue()) {
                picker1_province.setDisplayedValues(col1Items);
                if (col1Items.length > 0) {
                    picker1_province.setMaxValue(col1Items.length - 1);
                }
            } else {
                if (col1Items.length > 0) {
                    picker1_province.setMaxValue(col1Items.length - 1);
                }
                picker1_province.setDisplayedValues(col1Items);
            }
            
            setNumberPickerDividerColor(picker1_province);
            picker1_province.setMinValue(0);
            picker1_province.setSelected(true);
            picker1_province.setValue(0);
        }

        
        if (col0Items == null || col0Items.length == 0) {

        } else {
            // The area column is made visible again here even if a single-column call hid it
            // before.
            picker0_province.setVisibility(View.VISIBLE);
            picker0_province.setFormatter(this);
            picker0_province.setOnValueChangedListener(this);
            picker0_province.setOnScrollListener(this);

            if (col0Items.length - 1 > picker0_province.getMaxValue()) {
                picker0_province.setDisplayedValues(col0Items);
                if (col0Items.length > 0) {
                    picker0_province.setMaxValue(col0Items.length - 1);
                }
            } else {
                if (col0Items.length > 0) {
                    picker0_province.setMaxValue(col0Items.length - 1);
                }
                picker0_province.setDisplayedValues(col0Items);
            }

            setNumberPickerDividerColor(picker0_province);
            picker0_province.setMinValue(0);
            picker0_province.setSelected(true);
            picker0_province.setValue(0);
        }

    }

    /**
     * 给picker重新设置数据
     */
    private void setDataForPicker(NumberPicker picker,String[] items) {
        // Refills a picker after its parent column changed, using the same label/maximum order as
        // layoutProvince, then jumps to index 0.
        if (items.length -1 > picker.getMaxValue()) {
            picker.setDisplayedValues(items);
            if (items.length > 0) {
                picker.setMaxValue(items.length - 1);
            }
        } else {
            if (items.length > 0) {
                picker.setMaxValue(items.length - 1);
            }
            picker.setDisplayedValues(items);
        }
        
        setNumberPickerDividerColor(picker1_province);
        picker.setMinValue(0);
        picker.setValue(0);
        
    }

    /**
     * 更改分隔线的颜色
     * @param numberPicker：传入的picker对象
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        NumberPicker picker = numberPicker;
        // Uses reflection to find NumberPicker's declared field "mSelectionDivider" and replaces
        // it with a drawable of the cut_line color; if no field has that name nothing changes, and
        // access errors are only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) { 
                pf.setAccessible(true); 
                try { 
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.cut_line))); 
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
        // Every picker gets displayed labels before it is shown, and NumberPicker takes its labels
        // from that array rather than from this formatter.
        return null;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Dispatches by view id: a province change rebuilds cities and areas for city 0, a city
        // change rebuilds areas for that city, and an area change only records its index.
        switch (picker.getId()) {
        case R.id.picker1_province:
            currentProvince = newVal;
            currentCity = 0;
            currentAera = 0;
            // Resets to city 0 because the new province may have fewer cities than the old index.
            setPickerData(newVal, 0);
            setDataForPicker(picker2_province, cityStrs);
            setDataForPicker(picker0_province, areaStrs);
            break;
        case R.id.picker2_province:
            currentCity = newVal;
            currentAera = 0;
            // In single-column mode picker2 holds a flat list (provinces, schools or batches), so
            // the address tree must not be read.
            if (!isOnePicker) {
                setPickerData(currentProvince, newVal);
                setDataForPicker(picker0_province, areaStrs);
            }
            break;
        case R.id.picker3_province:
            currentAera = newVal;
            break;
        default:
            break;
        }
        
        // Recorded for whichever picker moved, so in single-column mode it is the index of the
        // selected row.
        numberPickerPosition = newVal; 
    }
    
    private void setPickerData(int provicePosition, int cityPosition) {
        // Fills cityStrs for the given province and areaStrs/areaNStrs for the city at
        // cityPosition only, e.g. cities A (3 areas) and B (2 areas) with cityPosition 1 give two
        // city names and two areas.
        List cities = (List) ((Map) provinceList.get(provicePosition)).get("citys");
        cityStrs = new String[cities.size()];

        for (int i = 0; i < cities.size(); i++) {
            Map cityMap = (Map) cities.get(i);
            cityStrs[i] = (String) cityMap.get("city");

            // If cityPosition is not below the city count, the area arrays are not rebuilt and
            // keep their previous contents.
            if (i == cityPosition) {
                List areas = (List) cityMap.get("areas");
                areaStrs = new String[areas.size()];
                areaNStrs = new String[areas.size()];

                for (int j = 0; j < areas.size(); j++) {
                    Map areaMap = (Map) areas.get(j);
                    areaStrs[j] = areaMap.get("caption") + "";
                    areaNStrs[j] = areaMap.get("code") + "";
                }
            }
        }
    }
    
    /**
     * 提交数据参数
     * @param requestCode
     * @return
     */
    @SuppressWarnings("deprecation")
    private Map<String, String> createRequestMap(int requestCode) {
        // Every request carries device type, device id, user id and channel id; the request code
        // then adds the fields its endpoint needs, and codes without a case send only these four.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("channelId", UserInformation.getInstance().getChannelId());

        switch (requestCode) {
        // Case 1 (REQUESTCODE2) submits the goal: high school sends subject, school and
        // source-province codes with empty city and area, middle school sends the school code and
        // area code.
        case 1://提交成绩参数
            map.put("memberType", UserInformation.getInstance().getMembertype());
        	if (statuFlag) { // 高中参数不同
                if (!subjectFlag) { // 如果当前为文科
                    map.put("sciencefocus", "1");
                } else { // 用户选择的理科
                    map.put("sciencefocus", "2");
                }
                
                map.put("targetcode", schoolCode);// 目标学校代号
                map.put("province", provinceCode);//生源地代号
                map.put("grades", UserInformation.getInstance().getGrades());//年级
                map.put("score", scoreEdit.getText().toString().trim());
                map.put("city","");//高中不需要该参数
                map.put("area", "");// 高中不需要该参数
        	} else { // 初中参数
        	    map.put("targetcode", collgeCode); //目标学校代号
        	    map.put("area", areaCode);// 市地区代号
        	    map.put("grades", UserInformation.getInstance().getGrades());
        	    map.put("score", scoreEdit.getText().toString().trim());
        	}
            Log.d("lqlog", "提交成绩的参数：");
            MyToast.printMap(map);
            break;
            // Case 2 (REQUESTCODE3) sends the subject, source-province code and target-school code
            // used to look up batches.
            case 2: // 初高中通用参数 获取批次
                if (!subjectFlag) {// 文科
                    map.put("wlSubject", "1");
        		} else {
                    map.put("wlSubject", "2");//理科
        		}
                map.put("sourceProvince", provinceCode);//生源地代号
                map.put("targetSchool", schoolCode);//目标学校代号
                break;
            // Case 10 (REQUEST_GET_SCHOOL_LAST) adds only the current grade.
            case 10:// 获取上次目标大学院校
                map.put("grades", UserInformation.getInstance().getGrades());
                MyToast.myLogI("这里是请求目标学校信息的map");
                MyToast.printMap(map);
                break;
            // Case 13 (REQUESTCODE_GET_CHARA_TEST) asks for the character test with type "xg" and
            // the stored member type under the lowercase key "membertype".
            case 13:
                map.put("type", "xg");
                map.put("membertype",UserInformation.getInstance().getMembertype() );
                break;
        default:
            break;
        }
        return map;
    }
    
    /**
     * 解析返回的数据
     * @param response
     * @param requestCode
     */
    @Override
    public void doRespnse(String response,int requestCode) {
        // Parses the body once and dispatches on the request code given to NoteVolley.postnum; a
        // JSONException is printed and only ends the branch that threw it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
        // Code 0 (score info) resets scoreInfo; the resultCode text for no score data shows the
        // server message, otherwise the subject count and isEnough are stored and a dialog opens.
        case REQUESTCODE1: //成绩信息
            try {
                scoreInfo = new HashMap<>();
                if ("查无成绩数据".equals(jsonObject.getString("resultCode"))) {
                    MyToast.centerToast(this,jsonObject.getString("sucMsg"));
                } else {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    scoreInfo.put("subcounts", jsonObject1.getString("subcounts"));// 彈窗需要的参数（录入的科目数量）
                    isEnough= "1".equals( jsonObject1.getString("isEnough"));
                    if (imagebtn_grade_flag != 2) {// 判断是否是刷新成功  不是true
                        initDialog(2, null); 
                    } else {
                        initDialog(7,null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            break;
        case REQUESTCODE2: //提交成绩结果
            // Code 1 (score submission) stores resultCode and sucMsg, hides the panel and, unless
            // stateSureBtn is set, starts the character-test step.
            if (!stateSureBtn) {
                try {
                    saveResult = new HashMap<>();
                    saveResult.put("resultCode", jsonObject.getString("resultCode"));
                    saveResult.put("sucMsg", jsonObject.getString("sucMsg"));
                    // The character-test request is sent from handler when message 13 is
                    // processed, so it starts after this callback has returned.
                    layoutGoalSchool.setVisibility(View.GONE);
                    // 请求性格测试题目
                    handler.obtainMessage(13,null).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                layoutGoalSchool.setVisibility(View.GONE);
            }
            break;
        case REQUESTCODE3: // 请求批次信息
            try {
                // Code 2 (batches): an empty array means the school does not admit from this
                // province; otherwise the captions fill a single-column picker and banchList keeps
                // caption and code at the same index.
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                if (jsonArray.length() == 0) {
                    MyToast.centerToast(this, "该学校在该生源地暂未招生");// 该生源地没有批次数据
                } else {
                    banchList = new ArrayList<>();
                    String [] banchStr = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Map<String,String> map = new  HashMap<>();
                        map.put("caption", jsonObject1.getString("caption"));
                        banchStr[i] = jsonObject1.getString("caption");
                        Log.d("EducationGuidanceActivi", "获取到的批次信息"+banchStr[i]);
                        map.put("code", jsonObject1.getString("code"));
                        banchList.add(map);
                    }
                    layoutProvince(REQUESTCODE3, banchStr,null,null);
                    layout_province.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case REQUEST_PROVINCE:// 生源地省份信息
            MyToast.myLogI("获取到的生源地信息："+response);
            try {
                // Code 4 (source provinces) keeps selected, caption, pcode and code per entry;
                // captions fill a single-column picker, and confirm reads the code from
                // listStuResouce by index.
                JSONObject jsonObject2 = jsonObject.getJSONObject("Response");
                JSONArray jsonArray = jsonObject2.getJSONArray("provincelist");
                listStuResouce = new ArrayList<>();
                String [] strings = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Map<String,String> map = new HashMap<>();
                    map.put("selected", jsonObject1.getString("selected"));
                    map.put("caption", jsonObject1.getString("caption"));
                    strings[i] = jsonObject1.getString("caption");
                    map.put("pcode", jsonObject1.getString("pcode"));
                    map.put("code", jsonObject1.getString("code"));
                    listStuResouce.add(map);
                }
                if (listStuResouce.size() != 0) {
                    layout_province.setVisibility(View.VISIBLE);
                    layoutProvince(REQUEST_PROVINCE, strings, null, null);
                } else {
                    MyToast.centerToast(this, "暂无相关数据");
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case REQUEST_ADDRESS:
            // Code 5 (region tree): each array element is an object whose single key is a province
            // name mapping to city objects, each keyed by a city name mapping to caption/code area
            // entries.
            addressStr= response;
            try {
                String s = "";
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                provinceList = new ArrayList<>();
                provinceStrs = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Map provinceMap = new HashMap<>();
                    String cityKey = "";

                    // The key loop leaves the last key in s, so only one province per element is
                    // used, and an empty key skips the city parse.
                    Iterator<String> it = jsonObject1.keys();
                    while (it.hasNext()) {
                        s = it.next();
                        provinceMap.put("province", s);
                    }
                    // provinceStrs keeps the JSON order, so its index matches the position in
                    // provinceList that setPickerData reads.
                    provinceStrs[i] = s;

                    if ("".equals(s)) {
                        
                    } else {
                        JSONArray jsonArray1 = jsonObject1.getJSONArray(s);
                        List cityList = new ArrayList<>();

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            Map cityMap = new HashMap<>();

                                Iterator<String> it1 = jsonObject2.keys();
                                while (it1.hasNext()) {
                                    cityKey = it1.next();
                                    cityMap.put("city", cityKey);
                                }

                                if ("".equals(cityKey)) {
                                    
                                } else {
                                    JSONArray jsonArray2 = jsonObject2.getJSONArray(cityKey);
                                    List arealist = new ArrayList<>();

                                    for (int k = 0; k < jsonArray2.length(); k++) {
                                        JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                        Map areaMap = new HashMap<>();
                                        areaMap.put("caption", jsonObject3.getString("caption"));
                                        areaMap.put("code", jsonObject3.getString("code"));

                                        arealist.add(areaMap);
                                    }
                                    cityMap.put("areas", arealist);
                                }
                            

                            cityList.add(cityMap);
                        }
                            provinceMap.put("citys", cityList);
                        
                    }

                    provinceList.add(provinceMap);
                }
                // The arrays are filled for province 0 and city 0 before the overlay opens, e.g.
                // [{"a":[{"b":[{"caption":"c","code":"d"}]}]}] gives provinces [a], cities [b],
                // areas [c] and area codes [d].
                setPickerData(0, 0);
                // Arguments are cities, provinces and areas in that order, matching picker2,
                // picker1 and the area picker.
                layoutProvince(REQUEST_ADDRESS, cityStrs, provinceStrs, areaStrs);
                layout_province.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
            break;
        case REQUEST_SCHOOL:// 初中目标院校获取

            try {
                // Code 6 (middle-school targets) keeps caption and code per school; the school
                // confirm branch reads them from schoolList by index.
                JSONObject jsonObject2 = jsonObject.getJSONObject("Response");
                JSONArray jsonArray = jsonObject2.getJSONArray("schoolList");
                // This local array is separate from the schoolStrs field, which is left unchanged.
                String[] schoolStrs = new String[jsonArray.length()];
                schoolList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Map<String,String> map = new HashMap<>();
                    map.put("caption", jsonObject1.getString("caption"));
                    schoolStrs[i] = jsonObject1.getString("caption");
                    map.put("code", jsonObject1.getString("code"));
                    schoolList.add(map);
                }
                // The picker is set up and shown only for a non-empty list; with no schools only
                // the toast shows.
                if (schoolStrs.length != 0) {//地区对应 学校
                    layoutProvince(REQUEST_SCHOOL, schoolStrs, null, null);
                    layout_province.setVisibility(View.VISIBLE);
                } else {
                    MyToast.centerToast(this, "暂无相关数据");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
            // Code 7 only hides the role overlay.
            case REQUEST_STATUS_SELECTED:
                layoutStatusSelected.setVisibility(View.GONE);
                
                break;
            case REQUEST_GET_STATUS_LAST:
                try {
                    // Code 9 (last evaluation status): an empty Response shows the role overlay
                    // again; otherwise the member type is stored and isGradeChange and isComplete
                    // are set.
                    if (jsonObject.getString("Response") == null || jsonObject.getString("Response").length() == 0) {
                        createStatusSelectedDialog();
                    } else {
                        
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                        String membertype = jsonObject1.getString("memberType");
                        UserInformation.getInstance().setMembertype(membertype);
                        String evalGrades = jsonObject1.getString("evalGrades");
                        // isGradeChange is true when the grade evaluated last differs from the
                        // current grade; the goal-school reply reads it, so this reply is needed
                        // first for it to count.
                        isGradeChange = evalGrades.equals(UserInformation.getInstance().getGrades())? false:true;
                        String status = jsonObject1.getString("status");
                        if ("4".equals(status)) { //测评完成
                            isComplete = true;
                        }
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
                case REQUEST_GET_SCHOOL_LAST:
                    //解析获取上次的目标学校信息
                    try {
                        // Code 10 (last goal school): a non-empty Response restores the panel; the
                        // score is read from key "scroe".
                        if (jsonObject.getString("Response").length() != 0) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                            scoreEdit.setText(jsonObject1.getString("scroe"));// 成绩
                            // A non-null batchName marks a high-school record, and its fields
                            // refill the high-school state.
                            if (!jsonObject1.isNull("batchName")) {
                                strBanch = jsonObject1.getString("batchName");
                                banchCode = jsonObject1.getString("batch");
                                subjectFlag =  "2".equals( jsonObject1.getString("wlSubject")) ? true:false;
                                strSchool = jsonObject1.getString("schName");
                                schoolCode=  jsonObject1.getString("schCode");
                                strProvince = jsonObject1.getString("province");
                                provinceCode =  jsonObject1.getString("locCode");
                                // A changed grade means the user has left high school, so the
                                // empty middle-school panel is shown instead of the restored one.
                                if (isGradeChange) {
                                    setLayoutGoalSchoolState(MIDDLE_SCHOOLE_NONE_DATA); 
                                } else { 
                                    setLayoutGoalSchoolState(HIGH_SCHOOLE_HAVE_DATA);
                                }
                                
                            } else {
                                // A record without a batch is a middle-school one; a changed grade
                                // means the user is now in high school, so the empty high-school
                                // panel is shown.
                                area = jsonObject1.getString("area");
                                areaCode = jsonObject1.getString("locCode");
                                collgeCode = jsonObject1.getString("schCode");
                                city = jsonObject1.getString("city");
                                collge= jsonObject1.getString("schName");
                                province = jsonObject1.getString("province");
                                if (isGradeChange) {
                                    setLayoutGoalSchoolState(HIGH_SCHOOLE_NONE_DATA); 
                                } else {
                                    setLayoutGoalSchoolState(MIDDLE_SCHOOLE_HAVE_DATA); 
                                }
                            }
                        }
                        
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("EducationGuidanceActivi", "这里是获取到的上一次的目标学校信息"+response);
                break;
                case GETORDER:// 获取订单
                    // Code 12 (order) parses again with NoteVolley.changetojson; resultCode
                    // "000000" is success, and a null orderId means nothing is due.
                    JSONObject jsonObject1 = new NoteVolley().changetojson(response);
                    try {
                        if (jsonObject1.getString("resultCode").equals("000000")) {
                            if (jsonObject1.getJSONObject("Response").isNull("orderId")) {
                                Toast.makeText(this, "当前没有需要支付的订单", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("order", jsonObject1.getJSONObject("Response").getString("orderId"));
                                intent.putExtra("money", jsonObject1.getJSONObject("Response").getString("money"));
                                // The payment screen gets the order id, the amount and a source
                                // marker under the extra key "falg".
                                intent.putExtra("falg", "jiaoyuzhiyin");
                                
                                System.out.println("获取订单的结果是"+jsonObject1.getJSONObject("Response").getString("orderId"));
                                startActivity(intent.setClass(this, DingDongBiBuyPayActivity.class));
                            }
                        } else {
                            Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                        catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_GET_CHARA_TEST:
                    Log.d("EducationGuidanceCharac", "性格测试答案："+response);
                    try {
                        // Code 13 (character test): a non-empty Response array triggers the
                        // ability-test request and opens the character test with the raw response
                        // text.
                        JSONObject jsonObject2 = new JSONObject(response);
                        if (jsonObject2.getJSONArray("Response") == null || jsonObject2.getJSONArray("Response").length() == 0) {
                            MyToast.centerToast(this, "获取性格测试题目失败");
                        } else {
                            // Built by hand rather than by createRequestMap, so channelId is not
                            // included; type "nl" selects the ability test on the shared endpoint.
                            Map<String,String> map = new HashMap<>();
                            map.put("type", "nl");
                            map.put("deviceType", UserInformation.getInstance().getDeviceType());
                            map.put("deviceId", UserInformation.getInstance().getDeviceId());
                            map.put("userId", UserInformation.getInstance().getUserId());
                            map.put("membertype", UserInformation.getInstance().getMembertype());
                            // Goes through this class's own postnum, which stores the reply in
                            // abilityTestStr and does not call doRespnse.
                            postnum(getAbilityUrl,map,this);
                            
                            startActivity(new Intent(this,EducationGuidanceCharacterTestActivity.class).putExtra("response", response));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    break;

        default:
            break;
        }
    }
    
    /**
     * Created on the thread that constructs the activity, so handleMessage runs on that thread;
     * only message 13 is acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 13) {
                // Builds the character-test parameters through createRequestMap case 13 and sends
                // them under the same code.
                NoteVolley.postnum(getCharatestUrl, EducationGuidanceActivity.this, EducationGuidanceActivity.this, createRequestMap(REQUESTCODE_GET_CHARA_TEST),
                        REQUESTCODE_GET_CHARA_TEST);
            }
        };
    };
    
    /**
     * Posts map as form parameters and returns nothing; success only stores the raw body in the
     * static abilityTestStr, and failures show a toast in the given context.
     */
    public void postnum(String url, final Map<String,String> map,final Context context){
        // One shared request queue, bound to the application context, serves every call.
        RequestQueue queue = NoteVolley.getRequestQueue(this);
        // Volley's retry policy starts at a 30-second timeout, retries twice and adds the current
        // timeout times 1.0 after each try, so the three attempts wait 30, 60 and 120 seconds.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject jsonObject ;
                        try {
                            jsonObject = new JSONObject(s);
                            // Only resultCode "000000" counts as success; any other code shows the
                            // server's errMsg.
                            if ("000000".equals(jsonObject.getString("resultCode"))) {
                                abilityTestStr = s;
                            } else {
                                MyToast.centerToast(context, jsonObject.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("网络请求失败："+ volleyError.toString());
                        MyToast.centerToast(context, "网络请求失败");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                
                return map;
            }

            // The headers come from NoteVolley.addKey applied to the same parameter map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                NoteVolley note= new NoteVolley();
                return note.addKey(map);
            }
        };
        //请求超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.0f));
        queue.add(stringRequest);
    }
    
    /**
     * Sends a fire-and-forget POST: the reply is only parsed and dropped, and errors are printed;
     * the retry policy gives up to three attempts with 15, 30 and 60 second timeouts.
     */
    public void postRet(String url, final Map<String, String> map, final Context context) {
        RequestQueue queue = NoteVolley.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("网络请求失败：" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                NoteVolley note = new NoteVolley();
                return note.addKey(map);
            }
        };
        // 请求超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));
        queue.add(stringRequest);
    }

}
