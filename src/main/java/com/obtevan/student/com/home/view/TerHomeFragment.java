/*
 * Inflates a home screen of feature tiles, reveals them with staggered scale animations, and sends
 * each tap to its feature screen once a login check passes. onCreateView looks up every tile by id
 * and registers this fragment as the single click listener. The score tiles are shown and animated
 * at once; five posted runnables then reveal one image/text pair each, 500 ms apart, up to 3000
 * ms. onClick switches on the tapped view's id and checks one of two login sources: the static
 * LoginActivity.login_userid or the UserInformation singleton. getFontSize is a standalone static
 * helper that uses no fragment state.
 */
package com.obtevan.student.com.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.AritrationActivityId;
import com.obtevan.student.com.homepage.ask_question.AskQuestionActivity;
import com.obtevan.student.com.homepage.class_management.ClassActivity;
import com.obtevan.student.com.homepage.college_aspiration.activity.WishActivity;
import com.obtevan.student.com.homepage.education_guidance.EducationGuidanceActivity;
import com.obtevan.student.com.homepage.education_information.EdcaInfoActivity;
import com.obtevan.student.com.homepage.score_management.ScoreManagementActivity;
import com.obtevan.student.com.homepage.target_forecast.HomeActivity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.me.moments.BuautifulMomentMeActivity;
import com.obtevan.student.com.tools.MyTools;
import com.obtevan.student.com.tools.UserInformation;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Each feature has an image layout and a text layout, and both are registered for clicks, so
 * tapping either one opens the same screen.
 */
public class TerHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * 控件
     */

    PercentLinearLayout chengjiguanliImg;        //成绩管理跟随布局
    PercentRelativeLayout tianbaozhiyuanImg;        //志愿填报
    PercentRelativeLayout chengjiguanliTxt;        //成绩管理文字跟随布局
    PercentRelativeLayout kechengguanliImg;        //课程管理跟随布局
    PercentRelativeLayout kechengguanliTxt;        //课程管理文字跟随布局
    PercentRelativeLayout woyaotiwenImg;        //我要提问跟随布局
    PercentRelativeLayout woyaotiwenTxt;        //我要提问文字跟随布局
    PercentRelativeLayout mubiaoyuceImg;        //目标预测跟随布局
    PercentRelativeLayout mubiaoyuceTxt;        //目标预测文字跟随布局
    PercentRelativeLayout jiaoyuzhiyinImg;    //教育指引跟随布局
    PercentRelativeLayout zhiyuantianbaoTxt;        //志愿填报文字跟随布局
    PercentRelativeLayout jiaoyuzhiyingTxt;        //教育指引文字跟随布局
    PercentRelativeLayout jiaoyuzixunImg; //教育资讯跟随布局
    PercentRelativeLayout jiaoyuzixunTxt; //教育资讯文字布局

    /**
     * Arbitration and moments rows; they get click listeners but no reveal animation.
     */
    LinearLayout zongcai;
    LinearLayout zuimeishunjian;
    /**
     * Root of the inflated layout; every findViewById below searches inside it, and onCreateView
     * reassigns it each time the view is recreated.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        view = inflater.inflate(R.layout.layout, container, false);
        // Binds against the activity, not this fragment's view; the fields here carry no binding
        // annotations and are looked up by hand below.
        ButterKnife.bind(getActivity());

        // Each cast must match the view type declared in the layout, or a ClassCastException is
        // thrown; an id missing from the layout gives null, and the setOnClickListener call then
        // throws a NullPointerException.
        zongcai = (LinearLayout) view.findViewById(R.id.zhongcai_txt);//仲裁
        zongcai.setOnClickListener(this);

        zuimeishunjian = (LinearLayout) view.findViewById(R.id.zuimeishunjian);//最美瞬间
        zuimeishunjian.setOnClickListener(this);

        // Unlike the other tiles, this one is a PercentLinearLayout, so the layout must declare it
        // with that type.
        chengjiguanliImg = (PercentLinearLayout) view.findViewById(R.id.chengjiguanli_img);//成绩管理跟随布局
        chengjiguanliImg.setOnClickListener(this);

        chengjiguanliTxt = (PercentRelativeLayout) view.findViewById(R.id.chengjiguanli_txt);//成绩管理文字跟随布局
        chengjiguanliTxt.setOnClickListener(this);

        kechengguanliImg = (PercentRelativeLayout) view.findViewById(R.id.kechengguanli_img);//课程管理跟随布局
        kechengguanliImg.setOnClickListener(this);

        kechengguanliTxt = (PercentRelativeLayout) view.findViewById(R.id.kechengguanli_txt);//课程管理文字跟随布局
        kechengguanliTxt.setOnClickListener(this);

        woyaotiwenImg = (PercentRelativeLayout) view.findViewById(R.id.woyaotiwen_img);//我要提问跟随布局
        woyaotiwenImg.setOnClickListener(this);

        woyaotiwenTxt = (PercentRelativeLayout) view.findViewById(R.id.woyaotiwen_txt);//我要提问文字跟随布局
        woyaotiwenTxt.setOnClickListener(this);

        mubiaoyuceImg = (PercentRelativeLayout) view.findViewById(R.id.mubiaoyuce_img);//目标预测跟随布局
        mubiaoyuceImg.setOnClickListener(this);

        mubiaoyuceTxt = (PercentRelativeLayout) view.findViewById(R.id.mubiaoyuce_txt);//目标预测文字跟随布局
        mubiaoyuceTxt.setOnClickListener(this);

        jiaoyuzhiyinImg = (PercentRelativeLayout) view.findViewById(R.id.jiaoyuzhiyin_img);//教育指引跟随布局
        jiaoyuzhiyinImg.setOnClickListener(this);

        jiaoyuzhiyingTxt = (PercentRelativeLayout) view.findViewById(R.id.jiaoyuzhiying_txt);//教育指引文字跟随布局
        jiaoyuzhiyingTxt.setOnClickListener(this);

        tianbaozhiyuanImg = (PercentRelativeLayout) view.findViewById(R.id.tianbaozhiyuan_img);//志愿填报跟随布局
        tianbaozhiyuanImg.setOnClickListener(this);

        zhiyuantianbaoTxt = (PercentRelativeLayout) view.findViewById(R.id.zhiyuantianbao_txt); //志愿填报文字跟随布局
        zhiyuantianbaoTxt.setOnClickListener(this);

        jiaoyuzixunImg = (PercentRelativeLayout) view.findViewById(R.id.jiaoyuzixun_img);    //教育资讯跟随布局
        jiaoyuzixunImg.setOnClickListener(this);

        jiaoyuzixunTxt = (PercentRelativeLayout) view.findViewById(R.id.jiaoyuzixun_txt); //教育资讯文字跟随布局
        jiaoyuzixunTxt.setOnClickListener(this);

        /**
         * 成绩管理的动画
         */

        Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
        // Each view gets its own Animation instance, because an Animation keeps its own start time
        // and progress, and sharing one between two views would tie their timing together.
        Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
        chengjiguanliImg.setVisibility(View.VISIBLE);//设置显示
        chengjiguanliTxt.setVisibility(View.VISIBLE);//设置显示
        // setAnimation does not start anything by itself; the animation runs on the view's next
        // draw, which the visibility changes above request.
        chengjiguanliImg.setAnimation(animationone);
        chengjiguanliTxt.setAnimation(animationtwo); //设置缩放动画
        // The Handler is created on the UI thread, so each delayed runnable runs there and can
        // touch views; the delays 500, 1000, 1500, 2000, 2500 and 3000 ms give a tile pair every
        // half second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity() returns null once the fragment is detached, and loadAnimation
                // needs a Context, so the runnable exits without touching the views.
                if (getActivity() == null) return;
                // These locals shadow the outer animations; fresh instances are loaded because the
                // first pair is already bound to the score tiles.
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                kechengguanliImg.setVisibility(View.VISIBLE);                            //设置显示
                kechengguanliTxt.setVisibility(View.VISIBLE);                            //设置显示
                // The image uses startAnimation, which starts at once, while the text uses
                // setAnimation and starts on its next draw, so the two begin at about the same
                // time.
                kechengguanliImg.startAnimation(animationone);
                kechengguanliTxt.setAnimation(animationtwo);                            //设置缩放动画
            }
        }, 500);


        // Second pair, the ask-question tiles, revealed one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                woyaotiwenImg.setVisibility(View.VISIBLE);//设置显示
                woyaotiwenTxt.setVisibility(View.VISIBLE);//设置显示
                woyaotiwenImg.startAnimation(animationone);
                woyaotiwenTxt.setAnimation(animationtwo);    //设置缩放动画
            }
        }, 1000); // 延时1秒

        /**
         * 目标预测的动画
         */
        new Handler().postDelayed(new Runnable() {
            // Third pair, the target-forecast tiles, at 1500 ms.
            @Override
            public void run() {
                if (getActivity() == null) return;
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                mubiaoyuceImg.setVisibility(View.VISIBLE);//设置显示
                mubiaoyuceTxt.setVisibility(View.VISIBLE);//设置显示
                mubiaoyuceImg.startAnimation(animationone);
                mubiaoyuceTxt.setAnimation(animationtwo);//设置缩放动画
            }
        }, 1500);

        /**
         * 教育指引的动画
         */
        new Handler().postDelayed(new Runnable() {
            // Fourth pair, the education-guidance tiles, at 2000 ms; the image field is spelled
            // jiaoyuzhiyin and the text field jiaoyuzhiying.
            @Override
            public void run() {
                if (getActivity() == null) return;
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                jiaoyuzhiyinImg.setVisibility(View.VISIBLE);            //设置显示
                jiaoyuzhiyingTxt.setVisibility(View.VISIBLE);                //设置显示
                jiaoyuzhiyinImg.startAnimation(animationone);
                jiaoyuzhiyingTxt.setAnimation(animationtwo);            //设置缩放动画
            }
        }, 2000);

        /**
         * 志愿填报的动画
         */
        new Handler().postDelayed(new Runnable() {
            // Fifth pair, the application-filling tiles, at 2500 ms.
            @Override
            public void run() {
                if (getActivity() == null) return;
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                tianbaozhiyuanImg.setVisibility(View.VISIBLE);            //设置显示
                zhiyuantianbaoTxt.setVisibility(View.VISIBLE);                //设置显示
                tianbaozhiyuanImg.startAnimation(animationone);
                zhiyuantianbaoTxt.setAnimation(animationtwo);            //设置缩放动画
            }
        }, 2500);

        /**
         * 教育资讯的动画
         */
        new Handler().postDelayed(new Runnable() {
            // Last pair, the education-information tiles, at 3000 ms.
            @Override
            public void run() {
                if (getActivity() == null) return;
                Animation animationtwo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);    //获取缩放动画
                Animation animationone = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
                // Here the roles are swapped: the text tile gets startAnimation and the image tile
                // gets setAnimation. Both tiles are made visible before either animates.
                jiaoyuzixunTxt.setVisibility(View.VISIBLE);//设置显示
                jiaoyuzixunImg.setVisibility(View.VISIBLE);                //设置显示
                jiaoyuzixunTxt.startAnimation(animationone);
                jiaoyuzixunImg.setAnimation(animationtwo);                            //设置缩放动画
            }
        }, 3000);

        // Returned to the fragment manager as this fragment's view; the posted runnables may still
        // be pending when it is attached.
        return view;
    }

    /**
     * Reads the default display's metrics through the given context's WindowManager; it needs no
     * fragment instance.
     */
    public static int getFontSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        // screenHeight was just read from dm.heightPixels, so the result is 30 for any nonzero
        // height: for 1920, 30 * 1920 = 57600 and 57600 / 1920 = 30. A height of 0 would throw an
        // ArithmeticException on the integer division.
        int fontSize = 30 * screenHeight / dm.heightPixels;
        return fontSize;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.woyaotiwen_txt:    //我要提问文字跟随
                // Login counts as missing when the static login_userid is null or the empty
                // string; in that case MyTools.doIfNotLogin receives the host activity and no
                // screen is opened.
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intenttext = new Intent(getActivity(), AskQuestionActivity.class);//打开我要提问界面
                    startActivity(intenttext);
                }
                break;
            // Same check and target as the text tile above, so the image and the text behave the
            // same.
            case R.id.woyaotiwen_img:    //我要提问跟随
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentimg = new Intent(getActivity(), AskQuestionActivity.class);//打开我要提问界面
                    startActivity(intentimg);
                }
                break;
            // Course-management tiles open ClassActivity after the login_userid check.
            case R.id.kechengguanli_txt:    //课程管理 文字重载
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intenttext = new Intent(getActivity(), ClassActivity.class);//打开课程管理界面
                    startActivity(intenttext);
                }
                break;
            case R.id.kechengguanli_img:    //课程管理跟随动画
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentimg = new Intent(getActivity(), ClassActivity.class);//打开课程管理界面
                    startActivity(intentimg);
                }
                break;
            case R.id.mubiaoyuce_txt:    //目标预测文字跟随动画
                // This branch checks the UserInformation singleton instead of login_userid, and
                // only for null, so an empty id passes here while it would be refused by the other
                // branches.
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent i = new Intent();
                    i.setClass(getActivity(), HomeActivity.class);
                    // Started for a result with request code 12, and this class defines no
                    // onActivityResult of its own. The overridePendingTransition call below must
                    // follow startActivityForResult directly to replace the default transition
                    // with the down/up animations.
                    startActivityForResult(i, 12);
                    //添加动画效果
                    getActivity().overridePendingTransition(R.anim.down, R.anim.up);
                }

                break;
            case R.id.mubiaoyuce_img:  //目标预测跟随动画
                // Mirrors the target-forecast text case, with the same null-only check on
                // UserInformation and the same transition.
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent i = new Intent();
                    i.setClass(getActivity(), HomeActivity.class);
                    startActivityForResult(i, 12);
                    //添加动画效果
                    getActivity().overridePendingTransition(R.anim.down, R.anim.up);
                }
                break;
            // The guidance text tile and the jiaoyuzhiyin_img case further down both open
            // EducationGuidanceActivity.
            case R.id.jiaoyuzhiying_txt: //教育指引文字跟随动画
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intenttext = new Intent(getActivity(), EducationGuidanceActivity.class);
                    startActivity(intenttext);
                }
                break;
            // The application text tile and the tianbaozhiyuan_img case further down both open
            // WishActivity.
            case R.id.zhiyuantianbao_txt: //志愿填报文字跟随
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentext = new Intent(getActivity(), WishActivity.class);//打开志愿填报界面
                    startActivity(intentext);
                }
                break;
            case R.id.jiaoyuzixun_txt:    //教育资讯文字跟随动画
                // The education-information tiles use the UserInformation null check, like the
                // target-forecast tiles.
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentext = new Intent(getActivity(), EdcaInfoActivity.class);//打开教育资讯
                    startActivity(intentext);
                }
                break;
            case R.id.jiaoyuzixun_img:    //教育资讯跟随动画
                if (UserInformation.getInstance().getUserId() == null) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentimg = new Intent(getActivity(), EdcaInfoActivity.class);//打开教育资讯
                    startActivity(intentimg);
                }
                break;
            // Arbitration row; it opens AritrationActivityId after the login_userid check.
            case R.id.zhongcai_txt:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), AritrationActivityId.class);
                    startActivity(intent);
                }
                break;
            // Moments row; it opens BuautifulMomentMeActivity after the login_userid check.
            case R.id.zuimeishunjian:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), BuautifulMomentMeActivity.class);
                    startActivity(intent);
                }
                break;
            // Both score tiles lead to ScoreManagementActivity; these are the tiles that are
            // already visible when the view is created.
            case R.id.chengjiguanli_txt:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ScoreManagementActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.chengjiguanli_img:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ScoreManagementActivity.class);
                    startActivity(intent);
                }
                break;
            // Image half of the guidance pair; its id differs from the text case's id by one
            // letter, so both cases are needed.
            case R.id.jiaoyuzhiyin_img:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intenttext = new Intent(getActivity(), EducationGuidanceActivity.class);
                    startActivity(intenttext);
                }

                break;
            // Image half of the application pair, registered under tianbaozhiyuan_img while the
            // text uses zhiyuantianbao_txt.
            case R.id.tianbaozhiyuan_img:
                if (LoginActivity.login_userid == null || LoginActivity.login_userid.length() == 0) {
                    MyTools.doIfNotLogin(getActivity());
                } else {
                    Intent intentext = new Intent(getActivity(), WishActivity.class);//打开志愿填报界面
                    startActivity(intentext);
                }

                break;
        }
    }
}
