/*
 * Drives a forecast screen: a dialog collects a target score, a region and a school. Region and
 * school lists are posted through NoteVolley, come back in doRespnse, and are shown one at a time
 * in a single shared NumberPicker overlay until its confirm button records the pick. The boolean
 * flags chooses which request chain and which request fields apply. Confirming the dialog posts
 * the prediction, and its percentage becomes the step count LENGTH. A Timer then fires every 300
 * ms into handler, which walks character images through the x and y margin tables that onCreate
 * scales from the screen height.
 */
package com.obtevan.student.com.homepage.target_forecast;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.PerforMageSchoolselectedActivity;
import com.obtevan.student.com.home.view.QNumberPicker;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.UserInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里是目标预测的页面首页页面
 */
public class HomeActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter,NoteVolley.willdo {

    /**
     * Number of animation steps for the current prediction, set in doRespnse from the returned
     * percentage; handler stops the walk when stepCount reaches it.
     */
    int LENGTH;
    // 云朵
    ImageView yun1;
    ImageView yun2;
    ImageView yun3;
    // 对话框里面的变量
    FrameLayout layout_infro_add_home;
    FrameLayout layout_beijin_home_dialog;
    Button btn_school;// 学校按钮
    ImageButton imagebtn_guanbi_homedialog;
    TextView tv_xuanze_home_dialog;
    Button btn_kaogaozhong_home_dialog;
    Button btn_kaodaxue_home_dialog;
    TextView tv_xuanze1_home_dialog;
    Button btn_wenke_home_dialog;
    Button btn_like_home_dialog;
    EditText btn_zongchengji_home_dialog;
    Button btn_diqu_home_dialog;
    Button btn_xuexiao_home_dialog;
    Button btn_kaishi_home_dialog;
    ImageButton imagebtn_add_home;

    ImageView qizi;
    ImageView taiyang;
    AnimationDrawable anim;
    AnimationDrawable anim1;
    AnimationDrawable anim2;
    AnimationDrawable anim3;
    AnimationDrawable anim4;
    AnimationDrawable anim6;
    AnimationDrawable anim5;
    ImageView xiaoming;
    ImageView xiaoming1;
    ImageView xiaoming2;
    ImageView xiaoming3;
    ImageView chuanqi;
    ImageView finsh_add;
    FrameLayout layoutSchool;
    FrameLayout layoutSource;
    /**
     * Request URLs are built once, when the activity object is created, from the IP held by
     * UserInformation at that moment.
     */
    private String getMiddleSchool=   UserInformation.getInstance().getIp()+"/Common/getschool.do";
    /**
     * Parsed region tree for the flags == false path: one map per province, holding "province"
     * (name), "citys" (list of city maps) and "cityss" (city names for the picker). Each city map
     * holds "city", "areas" (caption/code maps) and "areass" (area captions).
     */
    private List<Map> middleAddress;
    /**
     * Schools from the last REQUESTCODE_MIDDLE_SCHOOL response, one caption/code map per picker
     * row, in the same order as the picker's displayed values.
     */
    private List<Map> middleSchool;
    private String getMiddleAddressUrl =UserInformation.getInstance().getIp()+"/Predict/getregion.do";
    private TextView pickerTextProvince;
    private TextView pickerTextCity;
    private TextView pickerTextArea;
    /**
     * The one picker reused for every list (provinces, cities, areas, schools, source provinces);
     * setDataForPicker swaps its values each time.
     */
    QNumberPicker picker2_province;
    private LinearLayout pickerLayoutProvince;
    /**
     * Province and city indexes chosen in the first two confirm stages, kept so the third stage
     * can find the same city list again.
     */
    private int provincePosition;
    private int cityPosition;
    /**
     * Stage of the three-step region drill-down (0 province, 1 city, 2 area); only read when the
     * confirm button was wired for REQUESTCODE_MIDDLE_ADDRESS.
     */
    private int sureBtnState;
    /**
     * Index currently shown in the picker, updated by onValueChange and reset to 0 whenever new
     * values are loaded, since setDataForPicker sets the picker to 0.
     */
    private int pickerCurrentPosition;
    /**
     * Names picked in the drill-down; city and area are sent with the school-list request by
     * createRequestMap.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Request codes passed to NoteVolley.postnum come back as the requestCode of doRespnse and
     * select both the parsing branch there and the confirm branch in layoutProvince.
     */
    private String goalSchool;private static final int REQUESTCODE_MIDDLE_ADDRESS = 0;
    private static final int REQUESTCODE_MIDDLE_SCHOOL = 1;
    private static final int REQUESTCODE_HIGH_PROVINCE=3;
    private static final int REQUESTCODE_HIGH_SCHOOL=4;
    String getHighProvince=  UserInformation.getInstance().getIp()+"/Common/getprovince.do";
    /**
     * Code of the confirmed source province, sent to the school selection screen and with the
     * prediction when flags is true.
     */
    String highProvinceCode;
    /**
     * Area and school codes for the flags == false path, taken from the picked map entries and
     * sent with the prediction.
     */
    String areacode_chuzhong;
    private static final int REQUESTCODE_YUCE=5;
    String schoolcode_chuzhong;
    /**
     * Source provinces from the last REQUESTCODE_HIGH_PROVINCE response, each with selected,
     * caption, pcode and code.
     */
    private List<Map> highProvince;
    private String highSchool;
    /**
     * School code returned by the selection screen in onActivityResult; cleared whenever a new
     * source province is confirmed.
     */
    private String highSchoolCode;
    String URLmubiaoyuce=UserInformation.getInstance().getIp()+"/Predict/topredict.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_day);
        // 获取屏幕高度（像素）
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // All step positions below are fractions of this pixel height, so the path scales with the
        // screen.
        height = dm.heightPixels;
        System.out.println("屏幕的宽高高"+height);
        // 每一步的位置按屏幕高度的比例计算
       x[0]=(int) (height*0.005208333);
       x[1]=(int) (height*0.026041667);
       x[2]=(int) (height*0.046875);
       x[3]=(int) (height*0.067708333);
       x[4]=(int) (height*0.088541667);
       x[5]=(int) (height*0.109375);
       x[6]=(int) (height*0.125);
       x[7]=(int) (height*0.145833333);
       x[8]=(int) (height*0.166666667);
       x[9]=(int) (height*0.1875);
       x[10]=(int) (height*0.208333333);
       x[11]=(int) (height*0.223958333);
       x[12]=(int) (height*0.239583333);
       x[13]=(int) (height*0.255208333);
       x[14]=(int) (height*0.270833333);
       x[15]=(int) (height*0.272395833);
       x[16]=(int) (height*0.272916667);
       x[17]=(int) (height*0.2734375);
       x[18]=(int) (height*0.273958333);
       x[19]=(int) (height*0.274479167);
       x[20]=(int) (height*0.270833333);
       x[21]=(int) (height*0.244791667);
       x[22]=(int) (height*0.223958333);
       x[23]=(int) (height*0.203125);
       x[24]=(int) (height*0.177083333);
       x[25]=(int) (height*0.1640625);
       x[26]=(int) (height*0.1640625);
       x[27]=(int) (height*0.171875);
       x[28]=(int) (height*0.174479167);
       x[29]=(int) (height*0.192708333);
       x[30]=(int) (height*0.213541667);
       x[31]=(int) (height*0.244791667);
       x[32]=(int) (height*0.260416667);
       x[33]=(int) (height*0.28125);
       x[34]=(int) (height*0.307291667);
       x[35]=(int) (height*0.3359375);
       x[36]=(int) (height*0.359375);
       x[37]=(int) (height*0.385416667);
        x[38]=(int) (height*0.411458333);
        x[39]=(int) (height*0.453125);
        x[40]=(int) (height*0.442708333);
        x[41]=(int) (height*0.432291667);
        x[42]=(int) (height*0.421875);
        x[43]=(int) (height*0.40625);
        x[44]=(int) (height*0.390625);
        x[45]=(int) (height*0.372395833);
        x[46]=(int) (height*0.356770833);
        x[47]=(int) (height*0.341145833);
        x[48]=(int) (height*0.325520833);
        x[49]=(int) (height*0.309895833);
        x[50]=(int) (height*0.283854167);
        x[51]=(int) (height*0.268229167);
        x[52]=(int) (height*0.252604167);
        x[53]=(int) (height*0.236979167);
        x[54]=(int) (height*0.21875);
        x[55]=(int) (height*0.200520833);
        x[56]=(int) (height*0.184895833);
        x[57]=(int) (height*0.166666667);
        x[58]=(int) (height*0.151041667);
        x[59]=(int) (height*0.140625);

//步长px
        y[0]=(int) (height*0.03125);
        // Bottom margin for each step, paired index by index with x. Values jump between step 39
        // and 40: at 1920 px, y[39] is 680 and y[40] is 1035.
        y[1]=(int) (height*0.0364583333333333);
        y[2]=(int) (height*0.0416666666666667);
        y[3]=(int) (height*0.046875);
        y[4]=(int) (height*0.0520833333333333);
        y[5]=(int) (height*0.0572916666666667);
        y[6]=(int) (height*0.0625);
        y[7]=(int) (height*0.0703125);
        y[8]=(int) (height*0.0755208333333333);
        y[9]=(int) (height*0.0833333333333333);
        y[10]=(int) (height*0.09375);
        y[11]=(int) (height*0.104166666666667);
        y[12]=(int) (height*0.114583333333333);
        y[13]=(int) (height*0.125);
        y[14]=(int) (height*0.135416666666667);
        y[15]=(int) (height*0.145833333333333);
        y[16]=(int) (height*0.15625);
        y[17]=(int) (height*0.166666666666667);
        y[18]=(int) (height*0.174479166666667);
        y[19]=(int) (height*0.1796875);
        y[20]=(int) (height*0.184895833333333);
        y[21]=(int) (height*0.192708333333333);
        y[22]=(int) (height*0.208333333333333);
        y[23]=(int) (height*0.2265625);
        y[24]=(int) (height*0.239583333333333);
        y[25]=(int) (height*0.25);
        y[26]=(int) (height*0.265625);
        y[27]=(int) (height*0.28125);
        y[28]=(int) (height*0.296875);
        y[29]=(int) (height*0.3125);
        y[30]=(int) (height*0.317708333333333);
        y[31]=(int) (height*0.322916666666667);
        y[32]=(int) (height*0.328125);
        y[33]=(int) (height*0.333333333333333);
        y[34]=(int) (height*0.338541666666667);
        y[35]=(int) (height*0.341145833333333);
        y[36]=(int) (height*0.34375);
        y[37]=(int) (height*0.346354166666667);
        y[38]=(int) (height*0.348958333333333);
        y[39]=(int) (height*0.354166666666667);
        y[40]=(int) (height*0.5390625);
        y[41]=(int) (height*0.544270833333333);
        y[42]=(int) (height*0.549479166666667);
        y[43]=(int) (height*0.5546875);
        y[44]=(int) (height*0.559895833333333);
        y[45]=(int) (height*0.565104166666667);
        y[46]=(int) (height*0.5703125);
        y[47]=(int) (height*0.572916666666667);
        y[48]=(int) (height*0.572916666666667);
        y[49]=(int) (height*0.572916666666667);
        y[50]=(int) (height*0.583333333333333);
        y[51]=(int) (height*0.583333333333333);
        y[52]=(int) (height*0.583333333333333);
        y[53]=(int) (height*0.580729166666667);
        y[54]=(int) (height*0.580729166666667);
        y[55]=(int) (height*0.580729166666667);
        y[56]=(int) (height*0.580729166666667);
        y[57]=(int) (height*0.580729166666667);
        y[58]=(int) (height*0.583333333333333);
        y[59]=(int) (height*0.596354166666667);
        // The tables must be filled before any prediction response can arrive. layoutInfAdd styles
        // buttons with flagTime, which still holds its default false here because getTime first
        // runs in onResume.
        initView();
        layoutInfAdd();
        initPicker();
    }

     @Override
     protected void onResume() {
        super.onResume();
        // Day or night is re-read each time the screen comes to the front.
        getTime();
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so no step messages are posted after the activity ends.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 根据当前时间判断白天与黑夜
     */
    boolean flagTime;
    /**
     * Evening is any hour from 18 on: 17:59 gives false (day), 18:00 gives true (night). Hours
     * after midnight count as day.
     */
    private void getTime() {
        Time time= new Time();
        time.setToNow();
        if (time.hour>=18) {
           flagTime=true;
        }
        else {
            flagTime=false;
        }
    }// 判断白天与黑夜

    LinearLayout layout_fragment_home;
    LinearLayout layout_home;
    FrameLayout layout_province;
    /**
     * Starts the cloud, flag and sun animations and wires the buttons that open the input dialog
     * and leave the screen.
     */
    private void initView() {
        // 加载动画
        Animation left = AnimationUtils.loadAnimation(this, R.anim.left_in_yuce);
        Animation rigt = AnimationUtils.loadAnimation(this, R.anim.right_out_yuce);
        Animation up = AnimationUtils.loadAnimation(this, R.anim.up_yuce);
        yun1 = (ImageView) findViewById(R.id.yun1);
        yun2 = (ImageView) findViewById(R.id.yun2);
        yun3 = (ImageView) findViewById(R.id.yun3);
        qizi = (ImageView) findViewById(R.id.qizi);// 棋子
        taiyang = (ImageView) findViewById(R.id.taiyang);// 太阳
        // 执行动画
        yun1.setAnimation(left);
        yun2.setAnimation(rigt);
        yun3.setAnimation(up);
        // 帧动画
        anim6 = (AnimationDrawable) taiyang.getDrawable();
        anim6.start();
        anim5 = (AnimationDrawable) qizi.getDrawable();
        anim5.start();
        xiaoming = (ImageView) findViewById(R.id.xiaoming);// 小明
        xiaoming1 = (ImageView) findViewById(R.id.xiaoming_1);// 小明1
        xiaoming2 = (ImageView) findViewById(R.id.xiaoming_2);// 小明2
        xiaoming3 = (ImageView) findViewById(R.id.xiaoming_3);// 小明3
        chuanqi = (ImageView) findViewById(R.id.chuanqi);
        pickerCurrentPosition = 0;
        layout_fragment_home = (LinearLayout) findViewById(R.id.layout_fragment_home);
        layout_home = (LinearLayout) findViewById(R.id.layout_home);
        finsh_add = (ImageView) findViewById(R.id.finsh_add);
        // 返回时将数据传回去
        finsh_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the launching intent itself as the result, with result code 12.
                Intent intent=getIntent();
                setResult(12,intent);
                finish();
            }
        });
        layout_infro_add_home = (FrameLayout) findViewById(R.id.layout_infro_add_home);// 输入基本数据
        imagebtn_add_home = (ImageButton) findViewById(R.id.imagebtn_add_home);
        // Opening the dialog hides chuanqi, so a finished animation is cleared before new input.
        imagebtn_add_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_infro_add_home.setVisibility(View.VISIBLE);
                chuanqi.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the overlay take touches, so clicks do not reach the home views
        // under it.
        layout_infro_add_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_school = (Button) findViewById(R.id.btn_school);
        btn_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the school selection screen with no extras and no request code, so nothing
                // comes back to onActivityResult from this button.
                startActivity(new Intent(HomeActivity.this, PerforMageSchoolselectedActivity.class));
            }
        });
    }

    // 根据白天晚上设置组件的颜色
    private void dayOrNight(boolean state) {
        // Branches on flagTime as set by getTime; night uses the n resources and home_night color,
        // day the d resources and home_day color.
        if (flagTime) {
            // 当是夜晚时的颜色
            // 首页的控件
            layout_home.setBackgroundResource(R.mipmap.beijingn);
            btn_school.setBackgroundResource(R.mipmap.daxuen);
            imagebtn_add_home.setImageResource(R.mipmap.tianjia1);
            // 对话框的控件
            layout_beijin_home_dialog.setBackgroundResource(R.mipmap.bjn);// 背景
            imagebtn_guanbi_homedialog.setImageResource(R.mipmap.guanbin);
            tv_xuanze_home_dialog.setTextColor(tv_xuanze_home_dialog.getResources().getColor(R.color.home_night));
            btn_kaogaozhong_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_kaogaozhong_home_dialog.setTextColor(btn_kaogaozhong_home_dialog.getResources().getColor(R.color.home_night));
            btn_kaodaxue_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_kaodaxue_home_dialog.setTextColor(btn_kaogaozhong_home_dialog.getResources().getColor(R.color.home_night));
            tv_xuanze1_home_dialog.setTextColor(tv_xuanze1_home_dialog.getResources().getColor(R.color.home_night));
            btn_wenke_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_wenke_home_dialog.setTextColor(btn_wenke_home_dialog.getResources().getColor(R.color.home_night));
            btn_like_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_like_home_dialog.setTextColor(btn_like_home_dialog.getResources().getColor(R.color.home_night));
            btn_zongchengji_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_zongchengji_home_dialog.setHintTextColor(btn_zongchengji_home_dialog.getResources().getColor(R.color.home_night));
            btn_diqu_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_diqu_home_dialog.setTextColor(btn_diqu_home_dialog.getResources().getColor(R.color.home_night));
            btn_xuexiao_home_dialog.setBackgroundResource(R.drawable.home_button_night);
            btn_xuexiao_home_dialog.setTextColor(btn_xuexiao_home_dialog.getResources().getColor(R.color.home_night));
            btn_kaishi_home_dialog.setBackgroundResource(R.drawable.home_button_start_night);// 开始测试版块
        } else {
            // 当是白天时的颜色
            // 首页的控件
            layout_home.setBackgroundResource(R.mipmap.beijind);
            btn_school.setBackgroundResource(R.mipmap.daxued);
            imagebtn_add_home.setImageResource(R.mipmap.tianjiad);
            // 对话框的控件
            layout_beijin_home_dialog.setBackgroundResource(R.mipmap.bjd);// 背景
            imagebtn_guanbi_homedialog.setImageResource(R.mipmap.guanbid);
            tv_xuanze_home_dialog.setTextColor(tv_xuanze_home_dialog.getResources().getColor(R.color.home_day));
            btn_kaogaozhong_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_kaogaozhong_home_dialog.setTextColor(btn_kaogaozhong_home_dialog.getResources().getColor(R.color.home_day));
            btn_kaodaxue_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_kaodaxue_home_dialog.setTextColor(btn_kaogaozhong_home_dialog.getResources().getColor(R.color.home_day));
            tv_xuanze1_home_dialog.setTextColor(tv_xuanze1_home_dialog.getResources().getColor(R.color.home_day));
            btn_wenke_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_wenke_home_dialog.setTextColor(btn_wenke_home_dialog.getResources().getColor(R.color.home_day));
            btn_like_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_like_home_dialog.setTextColor(btn_like_home_dialog.getResources().getColor(R.color.home_day));
            btn_zongchengji_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_zongchengji_home_dialog.setHintTextColor(btn_zongchengji_home_dialog.getResources().getColor(R.color.home_day));
            btn_diqu_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_diqu_home_dialog.setTextColor(btn_diqu_home_dialog.getResources().getColor(R.color.home_day));
            btn_xuexiao_home_dialog.setBackgroundResource(R.drawable.home_button_day);
            btn_xuexiao_home_dialog.setTextColor(btn_xuexiao_home_dialog.getResources().getColor(R.color.home_day));
            btn_kaishi_home_dialog.setBackgroundResource(R.drawable.home_button_start);// 开始测试版块
        }
    }

    // 下面为对话框，考高中和文理科
    boolean flags = false;
    /**
     * Binds the input dialog: the two path buttons set flags, the subject buttons set
     * subjectsFlag, the region and school rows start their list requests, and the start button
     * sends the prediction.
     */
    private void layoutInfAdd() {
        layoutSource = (FrameLayout) findViewById(R.id.layoutSource);
        layoutSchool = (FrameLayout) findViewById(R.id.layoutSchool);
        layout_beijin_home_dialog = (FrameLayout) findViewById(R.id.layout_beijin_home_dialog);
        imagebtn_guanbi_homedialog = (ImageButton) findViewById(R.id.imagebtn_guanbi_homedialog);
        // Closing only hides the dialog; the choices already made and the codes stay in the
        // fields.
        imagebtn_guanbi_homedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_infro_add_home.setVisibility(View.GONE);
            }
        });
        btn_kaogaozhong_home_dialog = (Button) findViewById(R.id.btn_kaogaozhong_home_dialog);
        btn_kaodaxue_home_dialog = (Button) findViewById(R.id.btn_kaodaxue_home_dialog);
        final LinearLayout layout_fenke_home_dialog = (LinearLayout) findViewById(R.id.layout_fenke_home_dialog);
        btn_zongchengji_home_dialog = (EditText) findViewById(R.id.btn_zongchengji_home_dialog);
        btn_diqu_home_dialog = (Button) findViewById(R.id.btn_diqu_home_dialog);
        // With flags true, the overlay opens at once and the province list is fetched. With flags
        // false, the overlay is opened by doRespnse only after the region tree has been parsed.
        layoutSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flags) {
                    layout_province.setVisibility(View.VISIBLE);
                    NoteVolley.postnum( getHighProvince,HomeActivity.this, HomeActivity.this,createRequestMap(REQUESTCODE_HIGH_PROVINCE), REQUESTCODE_HIGH_PROVINCE);
                }else {
                    NoteVolley.postnum( getMiddleAddressUrl,HomeActivity.this, HomeActivity.this,createRequestMap(REQUESTCODE_MIDDLE_ADDRESS), REQUESTCODE_MIDDLE_ADDRESS);
                }
            }
        });
       // With flags true, the school comes from the selection screen for the chosen source
       // province, and its result arrives in onActivityResult. With flags false, the school list
       // for the picked city and area is fetched and shown in the overlay.
       layoutSchool.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (flags) {
                   String flagss ;
                   // subjectsFlag false sends "1" and true sends "2" to the selection screen.
                   if (!subjectsFlag) {
                       flagss="1";//文
                   }else {
                       flagss="2";//理
                   }
                   startActivityForResult(new Intent(HomeActivity.this, PerforMageSchoolselectedActivity.class).putExtra("sourceProvince",highProvinceCode).putExtra("wlSubject",flagss), REQUESTCODE_HIGH_SCHOOL);
                   Log.d("HomeActivity","Province:"+highProvinceCode);
               }else {
                   NoteVolley.postnum(getMiddleSchool,HomeActivity.this, HomeActivity.this, createRequestMap(REQUESTCODE_MIDDLE_SCHOOL), REQUESTCODE_MIDDLE_SCHOOL);

               }
           }
       });
        btn_xuexiao_home_dialog = (Button) findViewById(R.id.btn_xuexiao_home_dialog);
        // On creation flags is false, so the dialog opens in the first state with the subject row
        // hidden.
        if (!flags) {
            changeBtnState(btn_kaogaozhong_home_dialog, btn_kaodaxue_home_dialog,
                    null);
            layout_fenke_home_dialog.setVisibility(View.GONE);
            btn_diqu_home_dialog.setText("请选择地区");
            btn_xuexiao_home_dialog.setText("请选择学校");
        } else {
            changeBtnState(btn_kaodaxue_home_dialog, btn_kaogaozhong_home_dialog,
                    null);
            layout_fenke_home_dialog.setVisibility(View.VISIBLE);
            btn_diqu_home_dialog.setText("请选择生源地");
            btn_xuexiao_home_dialog.setText("请选择学校");
        }
        // Switching path resets the prompt texts, but codes picked on the other path stay in their
        // fields.
        btn_kaogaozhong_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnState(btn_kaogaozhong_home_dialog,
                        btn_kaodaxue_home_dialog, null);
                layout_fenke_home_dialog.setVisibility(View.GONE);
                btn_diqu_home_dialog.setText("请选择地区");
                btn_xuexiao_home_dialog.setText("请选择学校");
                flags=false;
            }
        });
        btn_kaodaxue_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnState(btn_kaodaxue_home_dialog,
                        btn_kaogaozhong_home_dialog, null);
                layout_fenke_home_dialog.setVisibility(View.VISIBLE);
                btn_diqu_home_dialog.setText("请选择生源地");
                btn_xuexiao_home_dialog.setText("请选择学校");
                flags=true;
            }
        });

        btn_wenke_home_dialog = (Button) findViewById(R.id.btn_wenke_home_dialog);
        btn_like_home_dialog = (Button) findViewById(R.id.btn_like_home_dialog);
        final Button btn_weifenke_home_dialog = (Button) findViewById(R.id.btn_weifenke_home_dialog);
        btn_wenke_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Toggles the pair of subject buttons with checked and unchecked drawables directly,
            // not through changeBtnState.
            btn_like_home_dialog.setBackgroundResource(R.drawable.home_day_dialog_like_btn);
            btn_wenke_home_dialog.setBackgroundResource(R.drawable.home_day_dialog_wenke_btn_checked);
                subjectsFlag=false;
            }
        });
        btn_like_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_like_home_dialog.setBackgroundResource(R.drawable.home_day_dialog_like_btn_checked);
                btn_wenke_home_dialog.setBackgroundResource(R.drawable.home_day_dialog_wenke_btn);
                subjectsFlag=true;
            }
        });
        // Restyles the three subject buttons only; subjectsFlag keeps its last value.
        btn_weifenke_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnState(btn_weifenke_home_dialog, btn_like_home_dialog, btn_wenke_home_dialog);
            }
        });
        btn_kaishi_home_dialog = (Button) findViewById(R.id.btn_kaishi_home_dialog);
        btn_kaishi_home_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The school text is copied to the home button before the score is checked, so it
                // changes even when no request is sent.
                btn_school.setText(btn_xuexiao_home_dialog.getText().toString());
                layout_infro_add_home.setVisibility(View.GONE);
                  // 请求目标预测
                if (btn_zongchengji_home_dialog.getText().toString().length()!=0) {
                    Map<String,String >map=new HashMap<>();
                    map.put("userId",UserInformation.getInstance().getUserId());
                    map.put("targetScore",btn_zongchengji_home_dialog.getText().toString());
                    // On this path the subject is sent as "1" when subjectsFlag is true and "2"
                    // when false, together with the school and source province codes.
                    if (flags) {
                        map.put("targetSchool",highSchoolCode);
                        if (subjectsFlag) {//选择理科
                            map.put("wlSubject","1");
                        }else {
                            map.put("wlSubject","2");
                        }
                        map.put("sourceProvince",highProvinceCode);
                        map.put("grades","2");//年级为一：初中 二：高中  三：大学
                        NoteVolley.postnum(URLmubiaoyuce,HomeActivity.this,HomeActivity. this,map,REQUESTCODE_YUCE);
                    }else {
                        // On this path the request carries the school and area codes from the
                        // overlay picks.
                        map.put("targetSchool",schoolcode_chuzhong);
                        map.put("grades","1");
                        map.put("area",areacode_chuzhong);
                        NoteVolley.postnum(URLmubiaoyuce,HomeActivity.this,HomeActivity. this,map,REQUESTCODE_YUCE);
                    }

                    System.out.println("预测的时候的数据："+map+"网址是："+URLmubiaoyuce);
                }
            }
        });
    }
     /**
      * Subject choice for the flags == true path, set by the two subject buttons.
      */
     boolean subjectsFlag=false;
    // 改变本体对话框的数据

    private void changeBtnState(Button currentBtn, Button button1, Button button2) {
        // Marks currentBtn as checked and restyles the others for day or night; button2 may be
        // null when only two buttons take part.
        if (!(flagTime)) {
            currentBtn.setBackgroundResource(R.drawable.home_day_dialog_btn_checked);
            currentBtn.setTextColor(currentBtn.getResources().getColor(R.color.item_white));
            button1.setBackgroundResource(R.drawable.home_button_day);
            button1.setTextColor(button1.getResources().getColor(R.color.item_white));
            if (button2 != null) {
                button2.setBackgroundResource(R.drawable.home_button_day);
                button2.setTextColor(currentBtn.getResources().getColor(R.color.home_day));
            }
        } else {
            currentBtn.setBackgroundResource(R.drawable.home_day_dialog_btn_checked);
            currentBtn.setTextColor(currentBtn.getResources().getColor(R.color.item_white));
            button1.setBackgroundResource(R.drawable.home_button_night);
            button1.setTextColor(button1.getResources().getColor(R.color.home_night));
            if (button2 != null) {
                button2.setBackgroundResource(R.drawable.home_button_night);
                button2.setTextColor(currentBtn.getResources().getColor(R.color.home_night));
            }
        }
    }

    /**
     * Sixty step positions. stepCount indexes both arrays and stays below LENGTH, which is at most
     * 60 for a percentage up to 100.
     */
    int[] x = new int[60];
    int[] y = new int[60];
    /**
     * Current step of the walk animation, reset to 0 when a new prediction arrives and after the
     * final step.
     */
    int stepCount = 0;
    int height;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the school selection screen with result code 1 is read; its
        // schoolName and schoolCode fill the school row.
        if (requestCode==REQUESTCODE_HIGH_SCHOOL && resultCode ==1) {// 获得数据的意图

        highSchool = data.getStringExtra("schoolName");
        highSchoolCode = data.getStringExtra("schoolCode");
            btn_xuexiao_home_dialog.setText(highSchool);
        }
    }

    /**
     * Binds the overlay views. The overlay's cancel button only hides it, leaving earlier picks as
     * they were.
     */
    private void initPicker() {


        pickerTextProvince = (TextView) findViewById(R.id.pickerTextProvince);
        pickerTextCity = (TextView) findViewById(R.id.pickerTextCity);
        pickerTextArea = (TextView) findViewById(R.id.pickerTextArea);
        pickerLayoutProvince = (LinearLayout) findViewById(R.id.pickerLayoutProvince);
        layout_province = (FrameLayout) findViewById(R.id.layout_province);
        layout_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单纯点击弹框内屏蔽出发，不执行activity的方法
            }
        });
        Button btn_cannel_province = (Button) findViewById(R.id.btn_cannel_province);// 外层弹框
        btn_cannel_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_province.setVisibility(View.GONE);

            }
        });

        picker2_province = (QNumberPicker) findViewById(R.id.picker2_province);
        // The divider color is set through reflection on NumberPicker's private field (see
        // setNumberPickerDividerColor).
        setNumberPickerDividerColor(picker2_province);
        // This activity is the formatter and the value and scroll listener; only value changes are
        // acted on, through onValueChange.
        picker2_province.setFormatter(this);
        picker2_province.setOnValueChangedListener(this);
        picker2_province.setOnScrollListener(this);

    }

    /**
     * Shows values in the overlay and rewires its confirm button for requestCode. The
     * province/city/area header is shown only for the region drill-down.
     */
    private void layoutProvince(final String[] values,final int requestCode) {// 数据的设置可以封装
        if (requestCode == REQUESTCODE_MIDDLE_ADDRESS) {
            pickerLayoutProvince.setVisibility(View.VISIBLE);
        }else {
            pickerLayoutProvince.setVisibility(View.GONE);
        }
        // Each new list restarts the drill-down at its first stage.
        sureBtnState = 0;// 有着不同的定义
        pickerCurrentPosition = 0;
        Button btn_sure_province = (Button) findViewById(R.id.btn_sure_province);
        // A new listener replaces the previous one on every call, capturing this call's
        // requestCode, so confirm always acts on the list shown last.
        btn_sure_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (requestCode) {
                    case REQUESTCODE_MIDDLE_ADDRESS:
                        // Stage 0 keeps the province index, shows that province's city names
                        // ("cityss") in the same picker and moves to stage 1 without closing the
                        // overlay.
                        if (sureBtnState == 0) {// 点击了省级按钮的监听
                            provincePosition = pickerCurrentPosition;
                            // 设置数据
                            pickerTextProvince.setText((String) middleAddress.get(provincePosition).get("province"));
                            province = pickerTextProvince.getText().toString();
                            setDataForPicker((String[]) middleAddress.get(provincePosition).get("cityss"));
                            // 标志重置
                            pickerCurrentPosition = 0;
                            sureBtnState = 1;
                        } else if (sureBtnState == 1) {// 点击了市级按钮的监听
                            cityPosition = pickerCurrentPosition;
                            // 设置市级数据
                            List<Map> citys = (List<Map>) middleAddress.get(provincePosition).get("citys");
                            pickerTextCity.setText((String) citys.get(pickerCurrentPosition).get("city"));
                            city = pickerTextCity.getText().toString();
                            setDataForPicker((String[]) citys.get(pickerCurrentPosition).get("areass"));
                            // 标志重置
                            pickerCurrentPosition = 0;
                            sureBtnState = 2;
                        } else if (sureBtnState == 2) {// 点击了县区级按钮的监听
                            List<Map> citys = (List<Map>) middleAddress.get(provincePosition).get("citys");
                            List<Map> area = (List<Map>) citys.get(cityPosition).get("areas");
                            pickerTextArea.setText((String) area.get(pickerCurrentPosition).get("caption"));
                            areacode_chuzhong= area.get(pickerCurrentPosition).get("code").toString();
                            HomeActivity.this.area = pickerTextArea.getText().toString();
                            btn_diqu_home_dialog.setText(pickerTextCity.getText().toString() + "-" + pickerTextArea.getText().toString());
                            layout_province.setVisibility(View.GONE);
                            btn_xuexiao_home_dialog.setText("请选择学校");
                            // A new area clears the school code, so a school from an earlier area
                            // is not sent with the new one.
                            schoolcode_chuzhong = null;
                        }
                        break;
                    case REQUESTCODE_MIDDLE_SCHOOL:
                        // The picked row's caption and code are read from middleSchool by the
                        // picker index.
                        btn_xuexiao_home_dialog.setText((String) middleSchool.get(pickerCurrentPosition).get("caption"));
                        schoolcode_chuzhong=middleSchool.get(pickerCurrentPosition).get("code").toString();
                        layout_province.setVisibility(View.GONE);

                    break;
                    case REQUESTCODE_HIGH_PROVINCE:
                        // A new source province clears the school row and highSchoolCode, because
                        // the school list depends on the province.
                        btn_xuexiao_home_dialog.setText("请选择学校");
                        btn_diqu_home_dialog.setText((String) highProvince.get( pickerCurrentPosition).get("caption"));
                        highProvinceCode= (String) highProvince.get( pickerCurrentPosition).get("code");
                        highSchoolCode = null;
                        layout_province.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Loaded last, after the listener is set and pickerCurrentPosition is reset, so index 0
        // matches the picker's starting value.
        setDataForPicker(values);

    }

    private void setDataForPicker(String[] values) {
        // 设置数据
        if (values.length - 1 > picker2_province.getMaxValue()) {
            picker2_province.setDisplayedValues(values);
            if (values.length > 0)
                picker2_province.setMaxValue(values.length - 1);
        } else {
            if (values.length > 0)
                picker2_province.setMaxValue(values.length - 1);
            picker2_province.setDisplayedValues(values);
        }
        // Every load starts at the first row, matching the pickerCurrentPosition reset done by
        // callers.
        picker2_province.setMinValue(0);
        picker2_province.setValue(0);
    }

    /**
     * 设置Picker线条的颜色
     *
     * @param numberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Looks up NumberPicker's declared fields by name. If no field is named mSelectionDivider,
        // the loop ends without changes; errors are only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.cut_line)));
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

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Keeps the row under the selector, so the confirm button knows which list entry was
        // picked.
        pickerCurrentPosition = newVal;
    }
    /**
     * Every list request carries the device and user fields from UserInformation. Only the school
     * request adds the city and area names picked in the drill-down.
     */
    private Map createRequestMap(int requestCode) {

        Map<String,String> postMap = new HashMap();
        postMap.put("deviceType", UserInformation.getInstance().getDeviceType());
        postMap.put("deviceId",UserInformation.getInstance().getDeviceId());
        postMap.put("userId", UserInformation.getInstance().getUserId());
        postMap.put("channelId",UserInformation.getInstance().getChannelId());
        switch ( requestCode) {
            case REQUESTCODE_MIDDLE_SCHOOL:
                postMap.put("city",city);
                postMap.put("area",area);
                break;
        }
        return postMap;
    }

    @Override
    public void doRespnse(String resultJson, int requestCode) {
        // Single callback for every NoteVolley request; requestCode tells which response this is.
        // If resultJson does not parse, jsonObject stays null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case REQUESTCODE_MIDDLE_ADDRESS:
                // 获取省级行政区级
                Log.d("HomeActivity","这里是获取到的地区信息："+resultJson);
                System.out.println("这里是获取到的地区信息："+resultJson);
                try {

                 String provinceStr = "";
                 // Expected shape: "Response" is an array of objects, each keyed by a province
                 // name whose value is an array of objects keyed by city name, and each of those
                 // is an array of caption/code objects.
                 JSONArray jsonArray = jsonObject.getJSONArray("Response");
                 middleAddress = new ArrayList();
                 String[] provinceStrs = new String[jsonArray.length()];
                 List provinceKeys = new ArrayList<>();
                 for (int i = 0; i < jsonArray.length(); i++) {
                     JSONObject provinceObj = jsonArray.getJSONObject(i);
                     Map map = new HashMap();
                     // Each object is read through its keys, and the last key iterated becomes the
                     // name; provinceStr and cityStr are declared outside their loops, so they
                     // carry the previous name into the next pass.
                     Iterator it = provinceObj.keys();
                     while (it.hasNext()) {
                         provinceStr = (String) it.next();
                         map.put("province", provinceStr);
                     }
                     provinceKeys.add(provinceStr);
                     provinceStrs[i] = provinceStr;
                     // An empty name skips the city lists, leaving that province map with only its
                     // "province" entry.
                     if (!"".equals(provinceStr)) {
                         String cityStr = "";
                         JSONArray cityArray = provinceObj.getJSONArray(provinceStr);
                         List<Map> provinceList = new ArrayList();// 存储城市的数据
                         String[] citys = new String[cityArray.length()];
                         for (int j = 0; j < cityArray.length(); j++) {
                             JSONObject cityObj = cityArray.getJSONObject(j);
                             Map cityMap = new HashMap();
                             Iterator cityIt = cityObj.keys();
                             while (cityIt.hasNext()) {
                                 cityStr = (String) cityIt.next();
                                 cityMap.put("city", cityStr);
                             }
                             if (!"".equals(cityStr)) {
                                 JSONArray areaArray = cityObj.getJSONArray(cityStr);
                                 citys[j] = cityStr;
                                 List<Map> arealist = new ArrayList<>();
                                 String[] areas = new String[areaArray.length()];
                                 for (int k = 0; k < areaArray.length(); k++) {
                                     JSONObject areaObj = areaArray.getJSONObject(k);
                                     Map areaMap = new HashMap();
                                     areaMap.put("caption", areaObj.getString("caption"));
                                     areaMap.put("code", areaObj.getString("code"));
                                     areas[k] = areaObj.getString("caption");
                                     arealist.add(areaMap);
                                 }
                                 cityMap.put("areas", arealist);
                                 cityMap.put("areass", areas);
                             }
                             provinceList.add(cityMap);
                         }
                         map.put("citys", provinceList);
                         map.put("cityss", citys);
                     }
                     middleAddress.add(map);
                 }
                 // The overlay starts with province names and then drills down through the maps
                 // built above.
                 layoutProvince(provinceStrs, REQUESTCODE_MIDDLE_ADDRESS);
                 layout_province.setVisibility(View.VISIBLE);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
                break;
            case  REQUESTCODE_MIDDLE_SCHOOL:
                // 获取学校

                try {
                    // Expected shape: Response.schoolList is an array of caption/code objects.
                    JSONObject jsonObj = jsonObject.getJSONObject("Response");
                    JSONArray jsonArray = jsonObj.getJSONArray("schoolList"); // 转换成Json数组
                    String[] schoolStrs = new String[jsonArray.length()];// 设置数据供滚动器使用
                    middleSchool = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // 存储学校的code和caption
                        JSONObject jsonObjectz = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("caption", jsonObjectz.getString("caption"));
                        schoolStrs[i] = jsonObjectz.getString("caption");
                        map.put("code", jsonObjectz.getString("code"));
                        middleSchool.add(map);
                    }
                    // An empty list shows a toast instead of opening an empty picker.
                    if (jsonArray.length()!=0) {
                        layoutProvince(schoolStrs, REQUESTCODE_MIDDLE_SCHOOL);
                        layout_province.setVisibility(View.VISIBLE);
                    }else {
                        MyToast.centerToast(HomeActivity.this,"暂无相关数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case REQUESTCODE_HIGH_PROVINCE:
                try {
                    // Expected shape: Response.provincelist holds objects with selected, caption,
                    // pcode and code, and all four are required by getString.
                    JSONObject jsonObj = jsonObject.getJSONObject("Response");
                    JSONArray jsonArray = jsonObj.getJSONArray("provincelist");
                    highProvince = new ArrayList<Map>();
                    String[] strings =new String[jsonArray.length()] ;//设置数据供滚动器使用
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectz = jsonArray.getJSONObject(i);
                        Map<String,String> map = new HashMap<>();
                        map.put("selected", jsonObjectz.getString("selected"));
                        map.put("caption", jsonObjectz.getString("caption"));
                         strings[i]=jsonObjectz.getString("caption");
                        map.put("pcode", jsonObjectz.getString("pcode"));
                        map.put("code", jsonObjectz.getString("code"));
                        highProvince.add(map);

                    }
                    // The overlay is already visible from the row's click, so here it is only
                    // filled, or a toast is shown when the list is empty.
                    if (highProvince.size()!=0) {
                        layout_province.setVisibility(View.VISIBLE);
                        layoutProvince(strings, REQUESTCODE_HIGH_PROVINCE);
                    }else {
                        MyToast.centerToast(HomeActivity.this,"暂无相关数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_YUCE:
                // 开始预测的动画
                if (timer != null) {
                    timer.cancel();
                }
                // A daemon timer does not keep the process alive on its own.
                timer = new Timer(true);
                stepCount = 0;
                chuanqi.setVisibility(View.GONE);
                xiaoming.setVisibility(View.VISIBLE);
                System.out.println("目标预测返回的数据"+resultJson);
                // The drawables are fetched each time, so the handler always controls the current
                // frame animations.
                anim = (AnimationDrawable) xiaoming.getDrawable();
                anim1 = (AnimationDrawable) xiaoming1.getDrawable();
                anim2 = (AnimationDrawable) xiaoming2.getDrawable();
                anim3 = (AnimationDrawable) xiaoming3.getDrawable();
                anim4 = (AnimationDrawable) chuanqi.getDrawable();
                // 描述：将拿到的数据进行处理：

                try {
                    // The percentage string is parsed as an integer and scaled to the 60 steps.
                    // "75" gives 0.75 * 60 = 45 steps; "33" gives 19.8, truncated to 19.
                    JSONObject jsonObj = new NoteVolley().changetojson(resultJson).getJSONObject("Response");
                    String percentage=jsonObj.getString("percentage");
                    double percentagez=Integer.valueOf(percentage);

                    double percentagezz=percentagez/100;
                    double percentagezzz=percentagezz*60;
                    LENGTH =(int) percentagezzz;
                    System.out.println("将要奔跑的步数是"+LENGTH+"---"+percentage+"double"+percentagezz);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The task runs on the timer's thread and only posts a message, so all view
                // changes happen in handler.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // 每隔300毫秒执行的代码
                        handler.sendEmptyMessage(291);// 发送空消息
                    }
                };
                System.out.println("进入后台还要打印么");
                // The first tick comes at once, then one every 300 ms, so 45 steps take about 13.5
                // s.
                timer.schedule(task, 0, 300);
                anim.start();

                break;
        }

    }

    /**
     * Created with the activity on the main thread, so its messages run on the main looper where
     * views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            xiaoming.setVisibility(View.VISIBLE);
            // Checked before the message code. With LENGTH 0 (for example a percentage of "1",
            // giving 0.6, truncated to 0), the first tick cancels the timer and nothing moves.
            if (stepCount==LENGTH) {
                  timer.cancel();
            }
            if (msg.what == 291) {
                // 在判断在哪一个图上面
                if (stepCount < LENGTH) {
                    System.out.println("执行了" + stepCount + "次");
                    if (stepCount <= 20) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xiaoming.getLayoutParams();
                        layoutParams.rightMargin = x[stepCount];
                        layoutParams.bottomMargin = y[stepCount];
                        xiaoming.setLayoutParams(layoutParams);
                    } else if (stepCount > 20 && stepCount < 26) {
                        anim.stop();
                        xiaoming.setVisibility(View.GONE);
                        xiaoming1.setVisibility(View.VISIBLE);
                        anim1.start();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xiaoming1.getLayoutParams();
                        layoutParams.rightMargin = x[stepCount];
                        layoutParams.bottomMargin = y[stepCount];
                        xiaoming1.setLayoutParams(layoutParams);
                    } else if (stepCount < 41 && stepCount > 25) {
                        anim1.stop();
                        xiaoming.setVisibility(View.GONE);
                        xiaoming1.setVisibility(View.GONE);
                        xiaoming2.setVisibility(View.VISIBLE);
                        anim2.start();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xiaoming2.getLayoutParams();
                        layoutParams.rightMargin = x[stepCount];
                        layoutParams.bottomMargin = y[stepCount];
                        xiaoming2.setLayoutParams(layoutParams);
                    }else if (stepCount > 40 && stepCount < 61) {
                        anim2.stop();
                        xiaoming.setVisibility(View.GONE);
                        xiaoming1.setVisibility(View.GONE);
                        xiaoming2.setVisibility(View.GONE);
                        xiaoming3.setVisibility(View.VISIBLE);
                        anim3.start();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xiaoming2.getLayoutParams();
                        layoutParams.rightMargin = x[stepCount];
                        layoutParams.bottomMargin = y[stepCount];
                        xiaoming3.setLayoutParams(layoutParams);
                    }

                    // The last step, LENGTH - 1, hides every walking image and shows chuanqi at
                    // that step's position. With LENGTH 45, this happens at stepCount 44, right
                    // after xiaoming3 was placed there.
                    if (stepCount == (LENGTH - 1)||stepCount == (LENGTH)||stepCount == (LENGTH+1)) {
                        anim.stop();
                        anim1.stop();
                        anim2.stop();
                        anim3.stop();
                        xiaoming.setVisibility(View.GONE);
                        xiaoming1.setVisibility(View.GONE);
                        xiaoming2.setVisibility(View.GONE);
                        xiaoming3.setVisibility(View.GONE);
                        chuanqi.setVisibility(View.VISIBLE);
                        // chuanqi gets a copy of xiaoming's layout params, so it follows the same
                        // frame rules. The start margins written here also reset xiaoming's own
                        // params object for the next walk, before chuanqi's copy is moved to the
                        // current step.
                        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) xiaoming.getLayoutParams();
                        layoutParams1.rightMargin = x[0];
                        layoutParams1.bottomMargin = y[0];
                        chuanqi.setLayoutParams(new FrameLayout.LayoutParams(layoutParams1));
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chuanqi.getLayoutParams();
                        layoutParams.rightMargin = x[stepCount];
                        layoutParams.bottomMargin = y[stepCount];
                        chuanqi.setLayoutParams(layoutParams);
                        chuanqi.setVisibility(View.VISIBLE);
                        anim4.start();
                        timer.cancel();
                        // Reset to 0 and then incremented to 1 below; the cancelled timer sends no
                        // further ticks.
                        stepCount=0;
                    }
                    stepCount++;
                }
            }

        }

    };
    /**
     * Replaced for each prediction and cancelled on the last step, on a new prediction or in
     * onDestroy.
     */
    Timer timer;
}
