/*
 * Runs a multiple-choice ability test built from the JSON string held in
 * EducationGuidanceActivity.abilityTestStr. getData turns it into list1, a list of question maps
 * that each carry an OPTIONS list, and answer and answer1 draw the question at index progress into
 * two copies of the question layout. Lifting a finger off an option stores its ANOPVALUE under the
 * question's NLQECODE in answerSubmitMap, moves progress on and slides between the copies. After
 * the last question the answers are posted and a dialog offers to pay; doRespnse then opens the
 * payment screen with the order id and amount.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtevan.student.R;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog;
import com.obtevan.student.com.homepage.education_guidance.util.MyDialog1;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.me.dingdongbi.DingDongBiBuyPayActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.MyToast;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the touch listener for the four option rows, the click listener for the cancel row and
 * the NoteVolley.willdo callback, which receives each server reply along with the request code it
 * was posted with.
 */
public class EducationGuidanceAbilityTestActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, NoteVolley.willdo {
    private LinearLayout layout_cannel_educationguidance_ability_test;
    private TextView tv_progress_educationguidance_ability_test;// 当前进度文本框
    private TextView tv1_progress_educationguidance_ability_test;//总进度文本框
    private ProgressBar progressBar_educationguidance_ability_test;//进度条
    private TextView tv_question_educationguidance_ability_test;//题干文本框
    private TextView tv_question1_educationguidance_ability_test;//有图文题释文本框
    private ImageView iv_question_educationguidance_ability_test;//题干图
    /**
     * Option rows A to D; onTouch matches on their ids, so each row's id decides which option
     * index gets recorded.
     */
    LinearLayout layout_a_educationguidance_ability_test, layout_b_educationguidance_ability_test, layout_c_educationguidance_ability_test, layout_d_educationguidance_ability_test;//选项框
    private TextView tv_a_educationguidance_ability_test, tv_b_educationguidance_ability_test, tv_c_educationguidance_ability_test, tv_d_educationguidance_ability_test;//选项文本框
    private ImageView iv_a_educationguidance_ability_test, iv_b_educationguidance_ability_test, iv_c_educationguidance_ability_test, iv_d_educationguidance_ability_test;//选项图片
    private TextView tv1_a_educationguidance_ability_test, tv1_b_educationguidance_ability_test, tv1_c_educationguidance_ability_test, tv1_d_educationguidance_ability_test;//选项字母
    /**
     * layoutQuestion is the copy that slides in from the right and shows the current question;
     * layoutCD wraps rows C and D and is hidden for questions with only two options.
     */
    LinearLayout layoutQuestion, layoutCD;

    /**
     * The fields ending in 1 mirror the ones above inside the second copy, layoutQuestion1, which
     * keeps the old question on screen while it slides out to the left.
     */
    private TextView tv_progress_educationguidance_ability_test1;// 当前进度文本框
    private TextView tv1_progress_educationguidance_ability_test1;//总进度文本框
    private ProgressBar progressBar_educationguidance_ability_test1;//进度条
    private TextView tv_question_educationguidance_ability_test1;//题干文本框
    private TextView tv_question1_educationguidance_ability_test1;//有图文题释文本框
    private ImageView iv_question_educationguidance_ability_test1;//题干图
    private TextView tv_a_educationguidance_ability_test1, tv_b_educationguidance_ability_test1, tv_c_educationguidance_ability_test1, tv_d_educationguidance_ability_test1;//选项文本框
    private ImageView iv_a_educationguidance_ability_test1, iv_b_educationguidance_ability_test1, iv_c_educationguidance_ability_test1, iv_d_educationguidance_ability_test1;//选项图片
    private TextView tv1_a_educationguidance_ability_test1, tv1_b_educationguidance_ability_test1, tv1_c_educationguidance_ability_test1, tv1_d_educationguidance_ability_test1;//选项字母
    LinearLayout layoutQuestion1, layoutCD1;

    static final int ABILITY_COMPLETE = 0;
    /**
     * Zero-based index into list1 of the question on screen; it also doubles as the "counts" value
     * sent with the answers.
     */
    private int progress = 0;
    private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader;

    /**
     * Each entry maps NLTITLE, NLQUTYPE, NLDESC, IMAGEURL, NLQECODE and other keys to values, plus
     * OPTIONS, a list of maps with ANOPDESC, ANOPTYPE, ANOPVALUE and ANOPURL.
     */
    List<Map> list1;//保存题干选项等全部数据
    /**
     * Maps a question's NLQECODE string to the chosen option's ANOPVALUE as a string; answering
     * the same code again replaces the earlier value.
     */
    Map answerSubmitMap;
    /**
     * startTime is set once in initView and endTime at each submission; together they make the
     * "timer" field.
     */
    String endTime;
    String startTime;
    /**
     * Set by createDialog and reached from the button listeners through the field, so the buttons
     * always close the latest dialog.
     */
    MyDialog1 dialog;
    /**
     * Built in createListData and reused by the dialog's cancel button to go back to
     * EducationGuidanceActivity.
     */
    Intent intent;
    /**
     * Used as the "resaultcoade" extra and, in createRequestionMap, mapped to flag "1";
     * REQUESTCODE_FINISH maps to flag "0" and is also the network request code that doRespnse
     * handles as case 1.
     */
    private final static int REQUESTCODE_UNFINISH = 0;//完成 前返回码
    private final static int REQUESTCODE_FINISH = 1;//完成 后返回码

    /**
     * Answer submission endpoint, resolved once from UserInformation's base address when the
     * activity is created.
     */
    String url = UserInformation.getInstance().getIp()+"/Evaluation/jxrgsubmitanswers.do";
    /**
     * Report order endpoint; its reply comes back to doRespnse under GETORDER, which is case 2.
     */
    String url_getOrder = "http://" + RegisterBaseActivity.segment + "/Evaluation/generatereport.do";
    List<String> listAnswer;
    final int GETORDER = 2;
    /**
     * Added to every shown count and to the bar maximum, so the bar starts five steps in; with 20
     * questions the first screen reads 6 of /25.
     */
    int proProgress = 5;//进度条进度加5

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educationguidance_ability_test);

        // getData must run first: initView reads list1.size() and answer and answer1 read
        // list1.get(progress). The steps therefore need abilityTestStr to hold at least one
        // question with at least two options.
        getData();
        initView();
        createListData();
        answer();
        answer1();
    }

    /**
     * Leaves list1 null when abilityTestStr is null, and does not touch it otherwise except to
     * rebuild it from scratch.
     */
    private void getData(){
        if(EducationGuidanceActivity.abilityTestStr!=null){
            String str = EducationGuidanceActivity.abilityTestStr;
            list1 = new ArrayList<Map>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONArray Response = jsonObject.getJSONArray("Response");
                // Keeps the server's order; question i in the JSON becomes list1 index i and sets
                // the order in which questions are asked.
                for(int i=0;i<Response.length();i++){//整理数据放入list
                    JSONObject questionObject = Response.getJSONObject(i);
                    Map map = new HashMap();
                    map.put("NLDXRULE",questionObject.getString("NLDXRULE"));
                    map.put("NLSUBCLASS",questionObject.getString("NLSUBCLASS"));//题目分类
                    // Stored as an Integer because answer and answer1 cast it with (Integer) to
                    // choose between no image (1), image (2) and text (3) layouts.
                    map.put("NLQUTYPE",questionObject.getInt("NLQUTYPE"));//题目类型
                    // The relative path is prefixed with the offline base address, so a missing
                    // path still yields the bare base and never null.
                    map.put("IMAGEURL",UserInformation.getInstance().getOffineIp()+questionObject.getString("IMAGEURL"));//题干图片url
                    map.put("QUTYPE",questionObject.getString("QUTYPE"));
                    map.put("NLTESTCLASS",questionObject.getInt("NLTESTCLASS"));
                    map.put("NLTITLE",questionObject.getString("NLTITLE"));//题干文字
                    map.put("NLQECODE",questionObject.getString("NLQECODE"));//提交答案的主键
                    // A JSON null is stored as a Java null, so answer can test for null and hide
                    // the explanation view instead of showing the text "null".
                    map.put("NLDESC",questionObject.get("NLDESC")==JSONObject.NULL?null:questionObject.getString("NLDESC"));


                    // getJSONArray throws when OPTIONS is missing, which drops this question and
                    // all later ones through the catch below.
                    JSONArray OPTIONS = questionObject.getJSONArray("OPTIONS");
                    List<Map> list2 = new ArrayList<Map>();//分别保存选项数据
                    for(int j =0;j<OPTIONS.length();j++){
                        JSONObject optionObject = OPTIONS.getJSONObject(j);
                        Map map1 = new HashMap();
                        map1.put("ANOPDESC",optionObject.getString("ANOPDESC"));//选项描述
                        map1.put("ANOPTYPE",optionObject.getInt("ANOPTYPE"));//选项类型
                        // The int value that is sent back to the server for this choice; onTouch
                        // turns it into a string before storing it.
                        map1.put("ANOPVALUE",optionObject.getInt("ANOPVALUE"));//选项回传值
                        map1.put("ANOPURL",UserInformation.getInstance().getOffineIp()+optionObject.getString("ANOPURL"));//选项图片URL
                        list2.add(map1);
                    }
                    map.put("OPTIONS",list2);
                    list1.add(map);
                }
            } catch (JSONException e) {
                // A parse error only prints the trace; questions parsed before the bad one stay in
                // list1 and the test runs with those.
                e.printStackTrace();
            }
        }
    }

    private void initView() {

        layout_cannel_educationguidance_ability_test = (LinearLayout) findViewById(R.id.layout_cannel_educationguidance_ability_test);
        layout_cannel_educationguidance_ability_test.setOnClickListener(this);

        tv_progress_educationguidance_ability_test = (TextView) findViewById(R.id.tv_progress_educationguidance_ability_test);
        tv1_progress_educationguidance_ability_test = (TextView) findViewById(R.id.tv1_progress_educationguidance_ability_test);
        // Total shown as "/" plus list1.size()+proProgress, for example "/25" for 20 questions,
        // with the bar's maximum set to the same number.
        tv1_progress_educationguidance_ability_test.setText("/" + (list1.size()+proProgress));//总题数
        progressBar_educationguidance_ability_test = (ProgressBar) findViewById(R.id.progressBar_educationguidance_ability_test);
        progressBar_educationguidance_ability_test.setMax(list1.size()+proProgress);

        tv_question_educationguidance_ability_test = (TextView) findViewById(R.id.tv_question_educationguidance_ability_test);
        tv_question1_educationguidance_ability_test = (TextView) findViewById(R.id.tv_question1_educationguidance_ability_test);
        iv_question_educationguidance_ability_test = (ImageView) findViewById(R.id.iv_question_educationguidance_ability_test);

        layout_a_educationguidance_ability_test = (LinearLayout) findViewById(R.id.layout_a_educationguidance_ability_test);
        layout_b_educationguidance_ability_test = (LinearLayout) findViewById(R.id.layout_b_educationguidance_ability_test);
        layout_c_educationguidance_ability_test = (LinearLayout) findViewById(R.id.layout_c_educationguidance_ability_test);
        layout_d_educationguidance_ability_test = (LinearLayout) findViewById(R.id.layout_d_educationguidance_ability_test);

        layout_a_educationguidance_ability_test.setOnTouchListener(this);
        layout_b_educationguidance_ability_test.setOnTouchListener(this);
        layout_c_educationguidance_ability_test.setOnTouchListener(this);
        layout_d_educationguidance_ability_test.setOnTouchListener(this);

        tv_a_educationguidance_ability_test = (TextView) findViewById(R.id.tv_a_educationguidance_ability_test);
        tv_b_educationguidance_ability_test = (TextView) findViewById(R.id.tv_b_educationguidance_ability_test);
        tv_c_educationguidance_ability_test = (TextView) findViewById(R.id.tv_c_educationguidance_ability_test);
        tv_d_educationguidance_ability_test = (TextView) findViewById(R.id.tv_d_educationguidance_ability_test);

        iv_a_educationguidance_ability_test = (ImageView) findViewById(R.id.iv_a_educationguidance_ability_test);
        iv_b_educationguidance_ability_test = (ImageView) findViewById(R.id.iv_b_educationguidance_ability_test);
        iv_c_educationguidance_ability_test = (ImageView) findViewById(R.id.iv_c_educationguidance_ability_test);
        iv_d_educationguidance_ability_test = (ImageView) findViewById(R.id.iv_d_educationguidance_ability_test);

        tv1_a_educationguidance_ability_test = (TextView) findViewById(R.id.tv1_a_educationguidance_ability_test);
        tv1_b_educationguidance_ability_test = (TextView) findViewById(R.id.tv1_b_educationguidance_ability_test);
        tv1_c_educationguidance_ability_test = (TextView) findViewById(R.id.tv1_c_educationguidance_ability_test);
        tv1_d_educationguidance_ability_test = (TextView) findViewById(R.id.tv1_d_educationguidance_ability_test);

        layoutQuestion = (LinearLayout) findViewById(R.id.layoutQuestion);
        layoutQuestion1 = (LinearLayout) findViewById(R.id.layoutQuestion1);
        layoutCD = (LinearLayout) findViewById(R.id.layoutCD);

        //used to animation
        tv_progress_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_progress_educationguidance_ability_test1);
        tv1_progress_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv1_progress_educationguidance_ability_test1);
        // The second copy gets the same total and maximum so the two bars match while they slide.
        tv1_progress_educationguidance_ability_test1.setText("/" + (list1.size()+proProgress));//总题数
        progressBar_educationguidance_ability_test1 = (ProgressBar) findViewById(R.id.progressBar_educationguidance_ability_test1);
        progressBar_educationguidance_ability_test1.setMax(list1.size()+proProgress);

        tv_question_educationguidance_ability_test1= (TextView) findViewById(R.id.tv_question_educationguidance_ability_test1);
        tv_question1_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_question1_educationguidance_ability_test1);
        iv_question_educationguidance_ability_test1 = (ImageView) findViewById(R.id.iv_question_educationguidance_ability_test1);

        tv_a_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_a_educationguidance_ability_test1);
        tv_b_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_b_educationguidance_ability_test1);
        tv_c_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_c_educationguidance_ability_test1);
        tv_d_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv_d_educationguidance_ability_test1);

        tv1_a_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv1_a_educationguidance_ability_test1);
        tv1_b_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv1_b_educationguidance_ability_test1);
        tv1_c_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv1_c_educationguidance_ability_test1);
        tv1_d_educationguidance_ability_test1 = (TextView) findViewById(R.id.tv1_d_educationguidance_ability_test1);

        iv_a_educationguidance_ability_test1 = (ImageView) findViewById(R.id.iv_a_educationguidance_ability_test1);
        iv_b_educationguidance_ability_test1 = (ImageView) findViewById(R.id.iv_b_educationguidance_ability_test1);
        iv_c_educationguidance_ability_test1 = (ImageView) findViewById(R.id.iv_c_educationguidance_ability_test1);
        iv_d_educationguidance_ability_test1 = (ImageView) findViewById(R.id.iv_d_educationguidance_ability_test1);

        layoutCD1 = (LinearLayout) findViewById(R.id.layoutCD1);

        // Created empty here, before any option can be touched, because onTouch writes into it
        // without a null check.
        answerSubmitMap = new HashMap();

        // Taken once when the views are set up, so the submitted "timer" covers the whole session
        // up to the last answer.
        startTime = MyTools.getCurrentTime();
        // 初始化imageload
        mImageLoader = ImageLoaderCompat.getInstance(this);
        mOptions = ImageLoaderCompat.getOptions();

        // 得到ImageLoader的实例(使用的单例模式)
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(configuration);// 全局初始化此配置
        // 创建配置过得DisplayImageOption对象
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 创建返回教育指引页面的intent
     */
    private void createListData() {
        // Targets EducationGuidanceActivity; it only gets an extra later, when the completion
        // dialog is cancelled.
        intent = new Intent(this, EducationGuidanceActivity.class);
    }

    private void answer(){
        // Draws list1.get(progress) into the first copy, the one on screen after each transition;
        // onTouch calls it right after moving progress forward.
        Map mapList = list1.get(progress);
        tv_question_educationguidance_ability_test.setText(mapList.get("NLTITLE")+"");
        // 1 shows the text explanation when NLDESC is present, 2 shows the question image and 3
        // shows text alone; other values change only the title and the options.
        int qutpe  = (Integer) mapList.get("NLQUTYPE");
        if(qutpe==1){//无图
            MyToast.myLogI(mapList.get("NLDESC")+"");
            // Types 2 and 3 leave the explanation view's visibility as an earlier type 1 question
            // set it and only clear its text.
            if(mapList.get("NLDESC")==null) {
                tv_question1_educationguidance_ability_test.setVisibility(View.GONE);
            }else {
                tv_question1_educationguidance_ability_test.setVisibility(View.VISIBLE);
                tv_question1_educationguidance_ability_test.setText(mapList.get("NLDESC")+"");
            }
            iv_question_educationguidance_ability_test.setVisibility(View.GONE);
            // Clearing the drawable stops a previous question's image from reappearing if a later
            // branch makes the view visible again.
            iv_question_educationguidance_ability_test.setImageResource(0);
        }else if(qutpe==2){//有图
            iv_question_educationguidance_ability_test.setVisibility(View.VISIBLE);
            tv_question1_educationguidance_ability_test.setText("");
            //调用网络加载图片
            iv_question_educationguidance_ability_test.setImageResource(R.mipmap.zanweitu);
            mImageLoader.displayImage((mapList.get("IMAGEURL")+"").trim(), iv_question_educationguidance_ability_test, mOptions);
        }else if(qutpe==3){//文字题
            iv_question_educationguidance_ability_test.setVisibility(View.GONE);
            tv_question1_educationguidance_ability_test.setText("");
        }
        // Options A and B are read by fixed position, so at least two entries are required or
        // get(1) throws.
        List<Map> list= (List<Map>) mapList.get("OPTIONS");
        Map optionA = list.get(0);
        Map optionB = list.get(1);
        int atype = (Integer) optionA.get("ANOPTYPE");
        int btype = (Integer) optionB.get("ANOPTYPE");
        // ANOPTYPE 1 means a text option; any other value is treated as an image loaded from
        // ANOPURL, with the text cleared.
        if(atype==1){//文字
            iv_a_educationguidance_ability_test.setVisibility(View.GONE);
            iv_a_educationguidance_ability_test.setImageResource(0);
            tv_a_educationguidance_ability_test.setText(optionA.get("ANOPDESC") + "");
        }else{//图片
            iv_a_educationguidance_ability_test.setVisibility(View.VISIBLE);
            // String concatenation turns a null URL into "null" before trim, so displayImage never
            // gets a null string.
            mImageLoader.displayImage((optionA.get("ANOPURL")+"").trim(), iv_a_educationguidance_ability_test, mOptions);
            tv_a_educationguidance_ability_test.setText("");
        }
        if(btype==1){//文字
            iv_b_educationguidance_ability_test.setVisibility(View.GONE);
            iv_b_educationguidance_ability_test.setImageResource(0);
            tv_b_educationguidance_ability_test.setText(optionB.get("ANOPDESC") + "");
        }else{//图片
            iv_b_educationguidance_ability_test.setVisibility(View.VISIBLE);
            //网络加载图片
            mImageLoader.displayImage((optionB.get("ANOPURL")+"").trim(), iv_b_educationguidance_ability_test, mOptions);
            tv_b_educationguidance_ability_test.setText("");
        }
        // More than two options means four are expected: both get(2) and get(3) are read, so a
        // list of exactly three would throw.
        if(list.size()>2){
            layoutCD.setVisibility(View.VISIBLE);
            Map optionC = list.get(2);
            Map optionD = list.get(3);
            int ctype = (Integer) optionC.get("ANOPTYPE");
            int dtype = (Integer) optionD.get("ANOPTYPE");
            if(ctype==1){//文字
                iv_c_educationguidance_ability_test.setVisibility(View.GONE);
                iv_c_educationguidance_ability_test.setImageResource(0);
                tv_c_educationguidance_ability_test.setText(optionC.get("ANOPDESC") + "");
            }else{//图片
                iv_c_educationguidance_ability_test.setVisibility(View.VISIBLE);
                //网络加载图片
                mImageLoader.displayImage((optionC.get("ANOPURL")+"").trim(), iv_c_educationguidance_ability_test, mOptions);
                tv_c_educationguidance_ability_test.setText("");
            }
            if(dtype==1){//文字
                iv_d_educationguidance_ability_test.setVisibility(View.GONE);
                iv_d_educationguidance_ability_test.setImageResource(0);
                tv_d_educationguidance_ability_test.setText(optionD.get("ANOPDESC") + "");
            }else{//图片
                iv_d_educationguidance_ability_test.setVisibility(View.VISIBLE);
                mImageLoader.displayImage((optionD.get("ANOPURL")+"").trim(), iv_d_educationguidance_ability_test, mOptions);
                tv_d_educationguidance_ability_test.setText("");
            }
        }else{
            // Hiding the C/D wrapper also makes those rows untouchable, so onTouch cannot read
            // get(2) or get(3) on a two-option question.
            layoutCD.setVisibility(View.GONE);
        }
        // Shows position progress+1+proProgress; for the first question, progress 0, that is 6.
        progressBar_educationguidance_ability_test.setProgress(progress + 1 +proProgress);
        tv_progress_educationguidance_ability_test.setText("" + (progress + 1+proProgress));
    }

    //修改到第二个布局
    private void answer1(){
        // Same drawing as answer but into the second copy. onTouch runs it 500 ms after a move,
        // once the slide is done, so the copy holds the current question and is ready to be the
        // outgoing view next time.
        Map mapList = list1.get(progress);
        tv_question_educationguidance_ability_test1.setText(mapList.get("NLTITLE")+"");
        int qutpe  = (Integer) mapList.get("NLQUTYPE");
        if(qutpe==1){//无图
            if(mapList.get("NLDESC")==null) {
                tv_question1_educationguidance_ability_test1.setVisibility(View.GONE);
            }else {
                tv_question1_educationguidance_ability_test1.setVisibility(View.VISIBLE);
                tv_question1_educationguidance_ability_test1.setText(mapList.get("NLDESC")+"");
            }
            iv_question_educationguidance_ability_test1.setImageResource(0);
            iv_question_educationguidance_ability_test1.setVisibility(View.GONE);
        }else if(qutpe==2){//有图
            tv_question1_educationguidance_ability_test1.setText("");
            iv_question_educationguidance_ability_test1.setVisibility(View.VISIBLE);
            //调用网络加载图片
            iv_question_educationguidance_ability_test1.setImageResource(R.mipmap.zanweitu);
            mImageLoader.displayImage((mapList.get("IMAGEURL")+"").trim(), iv_question_educationguidance_ability_test1, mOptions);
        }else if(qutpe==3){//文字题
            iv_question_educationguidance_ability_test1.setVisibility(View.GONE);
            tv_question1_educationguidance_ability_test1.setText("");
        }
        List<Map> list= (List<Map>) mapList.get("OPTIONS");
        Map optionA = list.get(0);
        Map optionB = list.get(1);
        int atype = (Integer) optionA.get("ANOPTYPE");
        int btype = (Integer) optionB.get("ANOPTYPE");
        if(atype==1){//文字
            iv_a_educationguidance_ability_test1.setVisibility(View.GONE);
            iv_a_educationguidance_ability_test1.setImageResource(0);
            tv_a_educationguidance_ability_test1.setText(optionA.get("ANOPDESC") + "");
        }else{//图片
            iv_a_educationguidance_ability_test1.setVisibility(View.VISIBLE);
            mImageLoader.displayImage((optionA.get("ANOPURL")+"").trim(), iv_a_educationguidance_ability_test1, mOptions);
            tv_a_educationguidance_ability_test1.setText("");
        }

        if(btype==1){//文字
            iv_b_educationguidance_ability_test1.setVisibility(View.GONE);
            iv_b_educationguidance_ability_test1.setImageResource(0);
            tv_b_educationguidance_ability_test1.setText(optionB.get("ANOPDESC") + "");
        }else{//图片
            iv_b_educationguidance_ability_test1.setVisibility(View.VISIBLE);
            //网络加载图片
            mImageLoader.displayImage((optionB.get("ANOPURL")+"").trim(), iv_b_educationguidance_ability_test1, mOptions);
            tv_b_educationguidance_ability_test1.setText("");
        }
        // With more than two options, indices 2 and 3 are both read, as in answer.
        if(list.size()>2){//控制选项为4个
            layoutCD1.setVisibility(View.VISIBLE);
            Map optionC = list.get(2);
            Map optionD = list.get(3);

            int ctype = (Integer) optionC.get("ANOPTYPE");
            int dtype = (Integer) optionD.get("ANOPTYPE");
            if(ctype==1){//文字
                iv_c_educationguidance_ability_test1.setVisibility(View.GONE);
                iv_c_educationguidance_ability_test1.setImageResource(0);
                tv_c_educationguidance_ability_test1.setText(optionC.get("ANOPDESC") + "");
            }else{//图片
                iv_c_educationguidance_ability_test1.setVisibility(View.VISIBLE);
                //网络加载图片

                mImageLoader.displayImage((optionC.get("ANOPURL")+"").trim(), iv_c_educationguidance_ability_test1, mOptions);
                tv_c_educationguidance_ability_test1.setText("");
            }
            if(dtype==1){//文字
                iv_d_educationguidance_ability_test1.setVisibility(View.GONE);
                iv_d_educationguidance_ability_test1.setImageResource(0);
                tv_d_educationguidance_ability_test1.setText(optionD.get("ANOPDESC") + "");
            }else{//图片
                iv_d_educationguidance_ability_test1.setVisibility(View.VISIBLE);
                mImageLoader.displayImage((optionD.get("ANOPURL")+"").trim(), iv_d_educationguidance_ability_test1, mOptions);
                tv_d_educationguidance_ability_test1.setText("");
            }
        }else{
            layoutCD1.setVisibility(View.GONE);
        }
        // Keeps the second copy's count in step with the first, so the outgoing view shows the
        // same number during the next slide.
        progressBar_educationguidance_ability_test1.setProgress(progress + 1 +proProgress);
        tv_progress_educationguidance_ability_test1.setText("" + (progress + 1+proProgress));
    }

    private Drawable createDrawable(int Res){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Res);
        Drawable drawbale = new BitmapDrawable(getResources(), bitmap);
        return drawbale;
    }


    private void createDialog(){
        WindowManager wm = this.getWindowManager();
        // The dialog width is 80% of the current display width; the height is a fixed 260 passed
        // to MyDialog1.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        MyDialog myDialog = new MyDialog(this);
        // The view comes from MyDialog, whose getters below set up the text and buttons after
        // show.
        dialog = new com.obtevan.student.com.homepage.education_guidance.util.MyDialog1(this, (int) (width*0.8), 260, myDialog.getView(), R.style.dialog);
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        };
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        myDialog.getBtn_starttest_educationguidance_reminder_dialog().setVisibility(View.GONE);
        myDialog.getLayout_btn_educationguidance_reminder_dialog().setVisibility(View.VISIBLE);
        myDialog.getTv_title_educationguidance_reminder_dialog().setText("完成");
        myDialog.getTv_content_educationguidance_reminder_dialog().setText("您已完成所有报告项目是否立即\n                支付生成报告");
        myDialog.getBtn_continue_educationguidance_reminder_dialog().setText("立即支付");
        myDialog.getBtn_return_educationguidance_reminder_dialog().setText("取消");
        dialog.setCanceledOnTouchOutside(false);
        // This listener replaces the one set above and swallows every back key press, so only the
        // two buttons can close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Pay button: closes the dialog and asks the server for a report order; the reply arrives
        // in doRespnse as GETORDER.
        myDialog.getBtn_continue_educationguidance_reminder_dialog().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //请求生成报告订单，成功后跳转到支付页面
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userId", UserInformation.getInstance().getUserId());
                map.put("deviceType", UserInformation.getInstance().getDeviceType());
                map.put("deviceId", UserInformation.getInstance().getDeviceId());
                // Only user and device fields are sent; the order is not linked to this session's
                // answers by any field in this request.
                NoteVolley.postnum(url_getOrder, EducationGuidanceAbilityTestActivity.this, EducationGuidanceAbilityTestActivity.this, map, GETORDER);
            }
        });
        // Cancel button: closes the dialog and returns to EducationGuidanceActivity; this activity
        // is not finished here.
        myDialog.getBtn_return_educationguidance_reminder_dialog().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Passes REQUESTCODE_UNFINISH, 0, as the "resaultcoade" extra for
                // EducationGuidanceActivity to read.
                intent.putExtra("resaultcoade",REQUESTCODE_UNFINISH);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel row asks for confirmation; confirming finishes the activity without
            // posting the answers collected so far.
            case R.id.layout_cannel_educationguidance_ability_test:
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("您确定要退出能力测试吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        EducationGuidanceAbilityTestActivity.this.finish();
                                    }
                                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The four cases share one flow that differs only in the option index (0 to 3) and the
        // rows that get coloured.
        switch (v.getId()) {
            case R.id.layout_a_educationguidance_ability_test:
                // Touch-down only colours the option blue; the choice is recorded on touch-up, so
                // a press that ends elsewhere leaves nothing recorded.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_a_educationguidance_ability_test.setTextColor(tv_a_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                    tv1_a_educationguidance_ability_test.setTextColor(tv1_a_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 当离开时改变字的颜色
                    // progress still points at the question the user answered, because it is
                    // incremented only after the answer is stored.
                    Map mapList = list1.get(progress);
                    List<Map> list = (List<Map>) mapList.get("OPTIONS");
                    Map optionA = list.get(0);
                    // Stores option A's value under this question's code; createRequestionMap
                    // later turns the map into the "answer" JSON.
                    answerSubmitMap.put(mapList.get("NLQECODE"), optionA.get("ANOPVALUE") + "");
                    // Shows the second copy, which still holds the question just answered, so it
                    // can slide out while the first copy slides in with the next one.
                    layoutQuestion1.setVisibility(View.VISIBLE);
                    tv_a_educationguidance_ability_test.setTextColor(tv_a_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    tv1_a_educationguidance_ability_test.setTextColor(tv1_a_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    // With 20 questions, progress 0 to 18 moves on to the next one; at 19 the else
                    // branch ends the test.
                    if (progress < (list1.size()-1)) {
                        progress = progress + 1;
                        // The old question leaves to the left in layoutQuestion1 while
                        // layoutQuestion enters from the right, already filled by answer() on the
                        // next line.
                        toLeft(layoutQuestion1);
                        toRight(layoutQuestion);
                        answer();
                        // The 500 ms delay lets the slide finish before the second copy is redrawn
                        // and hidden; changing it out of step with the animation lengths would
                        // show the new question in both copies mid-slide.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answer1();
                                layoutQuestion1.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    } else {
                        //最后一题：弹出完成对话框并提交答案
                        createDialog();
                        // createDialog runs before the post, so the pay choice is offered without
                        // waiting for the submit reply; createRequestionMap(1) sends flag "0" and
                        // counts equal to the last index.
                        NoteVolley.postnum(url, this, this, createRequestionMap(1), REQUESTCODE_FINISH);                    }
                }
                break;
            // Same flow as option A with index 1, always present since every question has at least
            // two options.
            case R.id.layout_b_educationguidance_ability_test:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_b_educationguidance_ability_test.setTextColor(tv_b_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                    tv1_b_educationguidance_ability_test.setTextColor(tv1_b_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 当离开时改变字的颜色
                    Map mapList = list1.get(progress);
                    List<Map> list = (List<Map>) mapList.get("OPTIONS");
                    Map optionB = list.get(1);
                    answerSubmitMap.put(mapList.get("NLQECODE"), optionB.get("ANOPVALUE") + "");
                    layoutQuestion1.setVisibility(View.VISIBLE);

                    tv_b_educationguidance_ability_test.setTextColor(tv_b_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    tv1_b_educationguidance_ability_test.setTextColor(tv1_b_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    if (progress < (list1.size()-1)) {
                        progress = progress + 1;
                        toLeft(layoutQuestion1);
                        toRight(layoutQuestion);
                        answer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answer1();
                                layoutQuestion1.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    } else {
                        //最后一题：弹出完成对话框并提交答案
                        createDialog();
                        NoteVolley.postnum(url, this, this, createRequestionMap(1), REQUESTCODE_FINISH);                    }
                }
                break;
            // Reachable only when layoutCD is visible, that is, when the question has four
            // options.
            case R.id.layout_c_educationguidance_ability_test:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_c_educationguidance_ability_test.setTextColor(tv_c_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                    tv1_c_educationguidance_ability_test.setTextColor(tv1_c_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 当离开时改变字的颜色
                    Map mapList = list1.get(progress);
                    List<Map> list = (List<Map>) mapList.get("OPTIONS");
                    // Index 2 is valid here because layoutCD is shown only for questions with more
                    // than two options.
                    Map optionC = list.get(2);
                    answerSubmitMap.put(mapList.get("NLQECODE"), optionC.get("ANOPVALUE") + "");
                    layoutQuestion1.setVisibility(View.VISIBLE);

                    tv_c_educationguidance_ability_test.setTextColor(tv_c_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    tv1_c_educationguidance_ability_test.setTextColor(tv1_c_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    if (progress < (list1.size()-1)) {
                        progress = progress + 1;
                        toLeft(layoutQuestion1);
                        toRight(layoutQuestion);
                        answer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answer1();
                                layoutQuestion1.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    } else {
                        //最后一题：弹出完成对话框并提交答案
                        createDialog();
                        NoteVolley.postnum(url, this, this, createRequestionMap(1), REQUESTCODE_FINISH);                    }
                }
                break;
            // Same flow with index 3, also reachable only through the visible layoutCD.
            case R.id.layout_d_educationguidance_ability_test:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_d_educationguidance_ability_test.setTextColor(tv_d_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                    tv1_d_educationguidance_ability_test.setTextColor(tv1_d_educationguidance_ability_test.getResources().getColor(R.color.btn_blue));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 当离开时改变字的颜色
                    Map mapList = list1.get(progress);
                    List<Map> list = (List<Map>) mapList.get("OPTIONS");
                    Map optionD = list.get(3);
                    answerSubmitMap.put(mapList.get("NLQECODE"),optionD.get("ANOPVALUE") + "");
                    layoutQuestion1.setVisibility(View.VISIBLE);

                    tv_d_educationguidance_ability_test.setTextColor(tv_d_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    tv1_d_educationguidance_ability_test.setTextColor(tv1_d_educationguidance_ability_test.getResources().getColor(R.color.text_black));
                    if (progress < (list1.size()-1)) {
                        progress = progress + 1;
                        toLeft(layoutQuestion1);
                        toRight(layoutQuestion);
                        answer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answer1();
                                layoutQuestion1.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    } else {
                        //最后一题：弹出完成对话框并提交答案
                        createDialog();
                        NoteVolley.postnum(url, this, this, createRequestionMap(1), REQUESTCODE_FINISH);
                    }
                }
                break;
        }
        // Returning true for every event keeps the touch-up arriving after the touch-down, which
        // the recording step depends on.
        return true;
    }

    //left out
    void toLeft(View view) {
        // Makes layoutQuestion1 visible itself, so it shows even when the caller has not set it.
        layoutQuestion1.setVisibility(View.VISIBLE);
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        view.startAnimation(translateAnimation);
    }


    // right in
    void toRight(View view) {
        // Plays R.anim.right_in on the given view; only the animation shown, not the view's
        // content, is changed here.
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
        view.startAnimation(translateAnimation);
    }

    /**
     * 创建能力测试提交请求的请求map
     * @param requestCode
     * @return
     */
    private Map<String, String> createRequestionMap(int requestCode) {
        // Builds the form fields for the submit URL from UserInformation's session values plus the
        // answers and timing.
        Map<String, String> map = new HashMap<>();
        map.put("channelId", UserInformation.getInstance().getChannelId());
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        map.put("userId", UserInformation.getInstance().getUserId());
        map.put("membertype", UserInformation.getInstance().getMembertype());
        // Each stored code becomes a key with its option value as a string, e.g. {"Q7":"3"} for
        // one answered question.
        JSONObject jsonObject = new JSONObject();
        Set<String> keyset = answerSubmitMap.keySet();
        for (String key : keyset) {
            try {
                jsonObject.put(key, answerSubmitMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("answer", jsonObject.toString());
        // endTime is taken at each call, so "timer" reads startTime + "-" + endTime in
        // MyTools.getCurrentTime's format.
        endTime = MyTools.getCurrentTime();
        map.put("timer", startTime + "-" + endTime);
        map.put("type", "nl");
        // Sends the zero-based index of the question on screen; on the last of 20 questions this
        // is "19".
        map.put("counts",""+progress);
        // REQUESTCODE_UNFINISH gives flag "1" and REQUESTCODE_FINISH gives "0"; any other code
        // adds no flag field.
        switch (requestCode) {
            case REQUESTCODE_UNFINISH:
                map.put("flag","1");
                break;
            case REQUESTCODE_FINISH:
                map.put("flag","0");
                break;
        }
        MyToast.myLogI("这里是能力测试：");
        MyToast.printMap(map);
        return map;
    }

    @Override
    public void doRespnse(String response, int requestcode) {
        // Routes on the request code given to NoteVolley.postnum: 1 is the answer submission and 2
        // is the report order.
        MyToast.myLogI(response);
        switch (requestcode) {
            // The submission reply is only logged; nothing on screen depends on it, and the dialog
            // is already showing.
            case 1:
                Log.d("EducationGuidanceAbilit", "能力测试提交成功:" + response);
                break;
            case 2:
                // changetojson's result is used directly, so its getString throws JSONException
                // when resultCode is absent, which the catch below only prints.
                JSONObject jsonresult = new NoteVolley().changetojson(response);
                try {
                    // "000000" is the only result code that counts as success; anything else shows
                    // a failure toast and stays on this screen.
                    if (jsonresult.getString("resultCode").equals("000000")) {
                        // Needs a non-null orderId under Response; money is read too and its
                        // absence throws into the catch, so no payment screen opens.
                        if (!jsonresult.getJSONObject("Response").isNull("orderId")) {
                            Intent intent = new Intent();
                            intent.putExtra("order", jsonresult.getJSONObject("Response").getString("orderId"));// 订单号
                            intent.putExtra("money", jsonresult.getJSONObject("Response").getString("money"));// 金额
                            intent.putExtra("falg", "jiaoyuzhiyinzhijiezhifu");
                            System.out.println("获取订单的结果是" + jsonresult.getJSONObject("Response").getString("orderId"));
                            // Hands the order id, amount and the falg marker to
                            // DingDongBiBuyPayActivity, then finishes the test so back does not
                            // return to it.
                            startActivity(intent.setClass(this, DingDongBiBuyPayActivity.class));
                            finish();
                        } else {
                            Toast.makeText(this, "获取支付订单号失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
