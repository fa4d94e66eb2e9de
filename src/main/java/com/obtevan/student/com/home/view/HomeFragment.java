/*
 * Builds a home screen with seven animated tiles arranged around a central image. Every size and
 * margin is computed as a fraction of the screen's pixel width, so the layout scales with the
 * device. onCreateView first calls getWidthAndHeight to fill the width field that all later sizing
 * reads. It then reveals the tiles in a cascade of delayed main-thread posts, 500 ms apart, and
 * wires each tile to open its own activity; two tiles require a non-empty
 * LoginActivity.login_userid. A Timer polls once a second until the layout has been measured, logs
 * one tile's child sizes, then stops itself.
 */
package com.obtevan.student.com.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.AritrationActivityId;
import com.obtevan.student.com.discover.BuautifulMomentActivity;
import com.obtevan.student.com.homepage.ask_question.AskQuestionActivity;
import com.obtevan.student.com.homepage.class_management.ClassActivity;
import com.obtevan.student.com.homepage.college_aspiration.activity.WishActivity;
import com.obtevan.student.com.homepage.education_guidance.EducationGuidanceActivity;
import com.obtevan.student.com.homepage.education_information.EdcaInfoActivity;
import com.obtevan.student.com.homepage.score_management.ScoreManagementActivity;
import com.obtevan.student.com.homepage.target_forecast.HomeActivity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.performancemanagagement_data.AddView;
import com.obtevan.student.com.tools.MyToast;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment{
    ViewPager vp_guide;
    View view ;
    /**
     * Screen width in pixels, written by getWidthAndHeight and read by every size calculation; it
     * stays 0 until that call runs.
     */
    int width;
    /**
     * Screen height in pixels; in the shown code it is only logged.
     */
    int heigh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.activity_home1, container, false);
            // Must run before any sizing below, otherwise width is still 0 and every tile would
            // get zero size and margins.
            getWidthAndHeight(getActivity());
            // Used only by the chenjiguanli tile, which animates at once; each delayed tile loads
            // its own instance inside its runnable.
            final Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
            //设置七宝图中间的图标
            ImageView center_img = (ImageView) view.findViewById(R.id.center_img);
            center_img.setImageResource(R.mipmap.sevenborder2x);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) center_img.getLayoutParams();
            System.out.println("这里的设置的高"+width*0.7);
            //设置为屏幕宽度的0.7倍
            layoutParams2.width = (int) (width*0.7);
            // Height also comes from width, so the image stays square: at 1080 px wide both sides
            // are (int) 756.0 = 756 px.
            layoutParams2.height = (int) (width*0.7);
            center_img.setLayoutParams(layoutParams2);

                    RelativeLayout chengjiguanli_txt = (RelativeLayout) view.findViewById(R.id.chenjiguanli);
                    // This tile appears immediately with no delay, so it starts the cascade that
                    // the later tiles follow.
                    chengjiguanli_txt.setVisibility(View.VISIBLE);
                    chengjiguanli_txt.startAnimation(scale);
            //设置成绩管理的图标的大小
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) chengjiguanli_txt.getLayoutParams();
            // The bottom margin lifts the tile above the centre. At 1080 px: margin (int) 356.4 =
            // 356, height (int) 150.12 = 150, width (int) 160.92 = 160; the casts truncate.
            layoutParams1.setMargins(0,0,0, (int) (width*0.33));
            layoutParams1.height = (int)(0.139*width);
            layoutParams1.width = (int)(0.149*width);
            System.out.println("设置的高度是："+(int)(0.139*width)+"和高度是："+(int)(0.149*width));
            chengjiguanli_txt.setLayoutParams(layoutParams1);
            chengjiguanli_txt.setGravity(Gravity.CENTER);

            // Opens ScoreManagementActivity with no login check, unlike the kechengguanli and
            // zhiyuantianbao tiles.
            chengjiguanli_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ScoreManagementActivity.class));
                }
            });

        final RelativeLayout kechengguanli_txt = (RelativeLayout) view.findViewById(R.id.kechengguanli);
            final ImageView kechengguanli_img = (ImageView) view.findViewById(R.id.kechengguanli_img);
            final TextView kechengguanli_txt_ = (TextView) view.findViewById(R.id.kechengguanli_txt);
            // A no-argument Handler binds to the calling thread's looper, which is the main thread
            // because onCreateView runs there, so the delayed runnable may touch views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                public void run() {
                    // Each delayed runnable loads a fresh Animation from the tile's own context
                    // instead of reusing scale.
                    Animation scale = AnimationUtils.loadAnimation(kechengguanli_txt.getContext(), R.anim.anim_scale);
                    kechengguanli_txt.setVisibility(View.VISIBLE);
                    kechengguanli_txt.startAnimation(scale);
                }
            }, 500);


        // This sizing runs synchronously now, long before the 500 ms runnable fires. At 1080 px:
        // left 356, bottom (int) 194.4 = 194, width (int) 248.4 = 248, height (int) 72.36 = 72.
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) kechengguanli_txt.getLayoutParams();
        //设置左上右下的边距
        layoutParams3.setMargins((int) (0.33*width),0,0,(int)(0.18*width));
        layoutParams3.width = (int)(width*0.23);
        layoutParams3.height = (int)(width*0.067);
        kechengguanli_txt.setLayoutParams(layoutParams3);
        kechengguanli_txt.setGravity(Gravity.CENTER);
        kechengguanli_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first so length() is never called on null; an empty id is
                // also treated as logged out and only shows a toast.
                if (LoginActivity.login_userid!=null&&LoginActivity.login_userid.length() != 0) {
                    startActivity(new Intent(getActivity(),ClassActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

            RelativeLayout woyaotiwen_txt = (RelativeLayout)view.findViewById(R.id.woyaotiwen);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) woyaotiwen_txt.getLayoutParams();

            // 1000 ms, the second 500 ms step of the cascade; the later tiles continue at 1500,
            // 2000, 2500 and 3000 ms.
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable(){
                public void run() {
                    Animation scale = AnimationUtils.loadAnimation(woyaotiwen_txt.getContext(), R.anim.anim_scale);
                    woyaotiwen_txt.setVisibility(View.VISIBLE);
                    woyaotiwen_txt.startAnimation(scale);
                }
            }, 1000);

        // Placed near the top-left of the centre: at 1080 px the left margin is (int) 410.4 = 410
        // and the top is (int) 97.2 = 97.
        layoutParams4.setMargins((int) (0.38*width),(int)(0.09*width),0,0 );
        layoutParams4.height =(int)(0.064*width);
        layoutParams4.width = (int)(width*0.23);
        woyaotiwen_txt.setLayoutParams(layoutParams4);
        woyaotiwen_txt.setGravity(Gravity.CENTER);
        woyaotiwen_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AskQuestionActivity.class));
            }
        });
            RelativeLayout mubiaoyuce_txt = (RelativeLayout)view.findViewById(R.id.mubiaoyuce);

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable(){
                public void run() {
                    Animation scale = AnimationUtils.loadAnimation(mubiaoyuce_txt.getContext(), R.anim.anim_scale);
                    mubiaoyuce_txt.setVisibility(View.VISIBLE);
                    mubiaoyuce_txt.startAnimation(scale);
                }
            }, 1500);

            FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) mubiaoyuce_txt.getLayoutParams();
            // At 1080 px: left (int) 139.05 = 139, top 356, width 162, height (int) 140.4 = 140.
            layoutParams5.setMargins((int) (0.12875*width),(int)(0.33*width), 0, 0);
            layoutParams5.width = (int) (width*0.15);
            layoutParams5.height = (int) (width*0.13);
            mubiaoyuce_txt.setLayoutParams(layoutParams5);
            mubiaoyuce_txt.setGravity(Gravity.CENTER);
            mubiaoyuce_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5 = new Intent();
                intent5.setClass(HomeFragment.this.getActivity(), HomeActivity.class);
                // Request code 12 routes the outcome back to this fragment's onActivityResult. The
                // overridePendingTransition call right after the start replaces the default
                // transition with the down and up animations.
                startActivityForResult(intent5, 12);
                getActivity().overridePendingTransition(R.anim.down, R.anim.up);
            }
        });

            RelativeLayout jiaoyuzhiyin_txt = (RelativeLayout)view.findViewById(R.id.jiaoyuzhiying);

            Handler handler3 = new Handler();
            handler3.postDelayed(new Runnable(){
                public void run() {
                    Animation scale = AnimationUtils.loadAnimation(jiaoyuzhiyin_txt.getContext(), R.anim.anim_scale);
                    jiaoyuzhiyin_txt.setVisibility(View.VISIBLE);
                    jiaoyuzhiyin_txt.startAnimation(scale);
                }
            }, 2000);

            FrameLayout.LayoutParams layoutParams6= (FrameLayout.LayoutParams) jiaoyuzhiyin_txt.getLayoutParams();

        // Mirrors mubiaoyuce with the same size and top margin, offset from the right edge instead
        // of the left.
        layoutParams6.setMargins(0, (int)(0.33*width), (int) (0.12875*width),0);
            layoutParams6.width = (int) (width*0.15);
            layoutParams6.height = (int) (width*0.13);
            jiaoyuzhiyin_txt.setLayoutParams(layoutParams6);
            jiaoyuzhiyin_txt.setGravity(Gravity.CENTER);
            jiaoyuzhiyin_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(),EducationGuidanceActivity.class));
            }
        });
            final RelativeLayout tianbaozhiyuan_txt = (RelativeLayout)view.findViewById(R.id.zhiyuantianbao);

            Handler handler4 = new Handler();
            handler4.postDelayed(new Runnable(){
                public void run() {
                    Animation scale = AnimationUtils.loadAnimation(tianbaozhiyuan_txt.getContext(), R.anim.anim_scale);
                    tianbaozhiyuan_txt.setVisibility(View.VISIBLE);
                    tianbaozhiyuan_txt.startAnimation(scale);
                }
            }, 2500);

            FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) tianbaozhiyuan_txt.getLayoutParams();

        // Mirrors woyaotiwen on the right side: at 1080 px the right margin is 410, width (int)
        // 280.8 = 280, height (int) 68.04 = 68.
        layoutParams7.setMargins(0,(int)(0.09*width),(int)(0.38*width),0);
            layoutParams7.width = (int) (width*0.26);
            layoutParams7.height = (int) (width*0.063);
            tianbaozhiyuan_txt.setLayoutParams(layoutParams7);
            tianbaozhiyuan_txt.setGravity(Gravity.CENTER);
            tianbaozhiyuan_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the kechengguanli tile: a null or empty id only shows a
                // toast.
                if (LoginActivity.login_userid!=null&&LoginActivity.login_userid.length() != 0) {
                    startActivity(new Intent(getActivity(), WishActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
            RelativeLayout jiaoyuzixun_txt = (RelativeLayout)view.findViewById(R.id.jiaoyuzixun);

            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable(){
                public void run() {
                    Animation scale = AnimationUtils.loadAnimation(jiaoyuzixun_txt.getContext(), R.anim.anim_scale);
                    jiaoyuzixun_txt.setVisibility(View.VISIBLE);
                    jiaoyuzixun_txt.startAnimation(scale);
                }
            }, 3000);

            FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) jiaoyuzixun_txt.getLayoutParams();
            // Mirrors kechengguanli on the right side: at 1080 px the right margin is 356, bottom
            // 194, width (int) 237.6 = 237, height 72.
            layoutParams8.setMargins(0,0,(int)(0.33*width),(int)(0.18*width));
            layoutParams8.width = (int) (width*0.22);
            layoutParams8.height = (int) (width*0.067);
            jiaoyuzixun_txt.setLayoutParams(layoutParams8);
            jiaoyuzixun_txt.setGravity(Gravity.CENTER);
            jiaoyuzixun_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),EdcaInfoActivity.class));
            }
        });

            // The two LinearLayout entries are neither resized nor animated; they keep their
            // layout-file size and open their activities directly.
            LinearLayout zongcai = (LinearLayout) view.findViewById(R.id.zhongcai_txt);
            // 终裁
            zongcai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(getActivity(), AritrationActivityId.class));

                }
            });
            //最漂亮的瞬间
            LinearLayout zuimeishunjiam = (LinearLayout) view.findViewById(R.id.zuimeishunjian);
            zuimeishunjiam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(getActivity(), BuautifulMomentActivity.class));
                }

            });
                    // A Timer runs its task on its own background thread, so the task cannot touch
                    // views; it hands off to myHandler instead.
                    Timer timer = new Timer();

        // Created here on the main thread, so handleMessage runs on the main thread and may read
        // view sizes.
        Handler myHandler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    // getWidth stays 0 until the tile has been measured and laid out. Until then
                    // the message is ignored and the next tick retries a second later. The first
                    // non-zero width logs the sizes once and cancels the timer.
                    if (chengjiguanli_txt.getWidth()!= 0 ) {

                        Log.i("aaaaaa", "" + kechengguanli_img.getWidth());
                        Log.i("aaaaaa", "" +  kechengguanli_img.getHeight());
                        Log.i("aaaaaa", "" + kechengguanli_txt_.getWidth());
                        Log.i("aaaaa", "" + kechengguanli_txt_.getHeight());
                        timer.cancel();
                    }
                }
            }

        };

        TimerTask task = new TimerTask(){

            public void run() {
                Message message = new Message();
                message.what = 1;

                myHandler.sendMessage(message);
            }
        };

        // The first tick comes after 10 ms, then one every 1000 ms until timer.cancel() in the
        // handler.
        timer.schedule(task, 10, 1000);

        return view;
    }

    private void createViewPager(){
        // An adapter whose count is 0 gives the pager no pages, so it never asks for an item view.
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
    }

    /**
     * Makes addView fill frameLayout, starts the translate_demo animation on it, then adds it as a
     * child so the animation plays once it is attached.
     */
    private void popWindow(AddView addView,FrameLayout frameLayout) {
        FrameLayout.LayoutParams framelayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        addView.setLayoutParams(framelayout);

        Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
                R.anim.translate_demo);
        addView.startAnimation(animation1);

        frameLayout.addView(addView);
    }

    /**
     * 动态修改内部图片控件大小
     */
    public void changSize(TextView xiugai,int width,int height) {
        // Both dimensions come from the width field: 22% and 6.7% of the screen width, for example
        // 237 x 72 px at 1080 px.
        ViewGroup.LayoutParams layoutParams2 = xiugai.getLayoutParams();
        layoutParams2.width = (int) (this.width*0.22);
        layoutParams2.height = (int) (this.width*0.067);
        xiugai.setLayoutParams(layoutParams2);
    }
    /**
     * 对传进来的控件进行调整，宽高按屏幕宽度计算
     * @param cehyan  要调整的控件
     */
    public void changSize1(ImageView cehyan, int w, int h) {

        // Same sizing as changSize, applied to an ImageView.
        ViewGroup.LayoutParams layoutParams = cehyan.getLayoutParams();

        layoutParams.width = (int) (width*0.22);
        layoutParams.height = (int) (width*0.067);
        cehyan.setLayoutParams(layoutParams);
    }
    private void getWidthAndHeight(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the pixel size of the activity's default display, which width and heigh
        // then copy.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigh = dm.heightPixels;
        MyToast.myLogI("分辨率："+width+"*"+heigh+"\n" +
                "screenWidth:" + NoteVolley.px2dip(activity, width) + "\n" +
                "screenHeigh:" + NoteVolley.px2dip(activity, heigh) + "\n" +
                "80dp2px:" + NoteVolley.dip2px(activity, 80) + "\n" +
                "30dp2px:" + NoteVolley.dip2px(activity, 30) + "\n" +
                "50dp2px:" + NoteVolley.dip2px(activity, 50)+"");
        // These dp-to-px conversions feed only the log line below; nothing else in the shown code
        // reads them.
        int b1 = NoteVolley.dip2px(getActivity(), 110);
        int l2 = NoteVolley.dip2px(getActivity(), 120);
        int b2 = NoteVolley.dip2px(getActivity(), 60);
        int l3 = NoteVolley.dip2px(getActivity(), 135);
        int t3 = NoteVolley.dip2px(getActivity(), 30);
        int l4 = NoteVolley.dip2px(getActivity(), 50);
        int t4 = NoteVolley.dip2px(getActivity(), 120);
        int r5 = NoteVolley.dip2px(getActivity(), 45);
        int t5 = NoteVolley.dip2px(getActivity(), 120);
        int r6= NoteVolley.dip2px(getActivity(), 135);
        int t6 = NoteVolley.dip2px(getActivity(), 28);
        int r7= NoteVolley.dip2px(getActivity(), 118);
        int b7 = NoteVolley.dip2px(getActivity(), 63);
        System.out.println("分辨率的宽高"+width+"---"+heigh);
        System.out.println("分辨率的宽高"+width+"---"+heigh+"=====zhelide :"+b1+"--"+l2+"--"+b2+"--"+l3+"--"+t3+"--"+l4+"--"+t4+"--"+r5+"--"+t5+"--"+r6+"--"+t6+"--"+r7+"--"+b7);
    }
}
