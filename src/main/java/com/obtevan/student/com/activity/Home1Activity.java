/*
 * Hosts the app's tabbed home screen: four fragments share one container and are switched by
 * hiding the current one and adding or showing the next, so each keeps its state. mContent records
 * which fragment is visible, and switchContent uses it to skip redundant switches. A tab click
 * calls all four setImagebtn_* methods, one with true; the true call swaps the fragment and title
 * bar, and the false calls only reset icons. onCreate binds the IM kit's custom conversation and
 * chatting UI classes, clears fragments restored from a saved state, and then builds the tabs,
 * starting on the home tab.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.obtevan.student.R;
import com.obtevan.student.com.home.view.DiscoverFragmentNew;
import com.obtevan.student.com.home.view.ManagerFragment;
import com.obtevan.student.com.home.view.MeFragment;
import com.obtevan.student.com.home.view.TerHomeFragment;
import com.obtevan.student.com.homepage.ask_question.AskQuestionActivity;
import com.obtevan.student.com.notework.ChattingCustomAdviceSample;
import com.obtevan.student.com.notework.ConversationListUICustomSample;

import java.util.ArrayList;

public class Home1Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Filled once in initView; the setters fetch fragments by fixed index, so the order of the
     * adds defines which fragment each tab shows.
     */
    ArrayList<Fragment> fragments =new ArrayList<>();

    private ImageButton imagebtn_home_home;
    private ImageButton imagebtn_manager_home;
    private ImageButton imagebtn_question_home;
    private ImageButton imagebtn_discover_home;
    private ImageButton imagebtn_me_home;

    LinearLayout layout_fragment_home;
    LinearLayout message_title;

    /**
     * The fragment currently shown; null until the first switchContent call, which is what makes
     * that call add instead of hide.
     */
    Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home11);
        // Binds custom UI classes to the IM kit's conversation-list and chatting pointcuts before
        // any of its screens are built.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,ChattingCustomAdviceSample.class  );
        if (savedInstanceState != null) {
            // Restored fragments are dropped; initView creates and adds a fresh set.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The null check guards the case where the fragment manager has no fragment list to
            // iterate.
            if (fragmentManager.getFragments() != null) {
                FragmentTransaction tr = fragmentManager.beginTransaction();
                for (Fragment f : fragmentManager.getFragments()) {
                    if (f != null) {
                        tr.remove(f);
                    }
                }
                tr.commit();
            }
        }
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initView() {

        imagebtn_home_home = (ImageButton) findViewById(R.id.imagebtn_home_home);
        imagebtn_home_home .setOnClickListener(this);

        imagebtn_manager_home = (ImageButton) findViewById(R.id.imagebtn_manager_home);
        imagebtn_manager_home.setOnClickListener(this);

        imagebtn_question_home= (ImageButton) findViewById(R.id.imagebtn_question_home);
        imagebtn_question_home .setOnClickListener(this);

        imagebtn_discover_home = (ImageButton) findViewById(R.id.imagebtn_discover_home);
        imagebtn_discover_home.setOnClickListener(this);

        imagebtn_me_home = (ImageButton) findViewById(R.id.imagebtn_me_home);
        imagebtn_me_home.setOnClickListener(this);

        layout_fragment_home= (LinearLayout) findViewById(R.id.layout_fragment_home);

        //消息界面的title
        message_title= (LinearLayout) findViewById(R.id.message_title);
        /**获取imsdk实例*/
        final YWIMKit ywimKit = YWAPI.getIMKitInstance();
        /**获取所有会话列表的Fragment*/
        ywimKit.getConversationFragment();




        // Index mapping used by the setters: 0 TerHomeFragment for the home button, 1
        // DiscoverFragmentNew for the manager button, 2 ManagerFragment for the discover button, 3
        // MeFragment for the me button.
        fragments.add(new TerHomeFragment());

        fragments.add(new DiscoverFragmentNew());
        fragments.add(new ManagerFragment());
        fragments.add(new MeFragment());

        // Starting state: mContent is still null, so this call adds fragment 0 without hiding
        // anything, and the other three calls only set unselected icons.
        setImagebtn_home_home(true);
        setImagebtn_manager_home(false);
        setImagebtn_discover_home(false);
        setImagebtn_me_home(false);

    }

    //首页图片状态
    private void setImagebtn_home_home(boolean flag) {
        // Only the true branch switches fragments; false just swaps the icon, so calling it for an
        // inactive tab never touches the fragment manager.
        if (flag){
            message_title.setVisibility(View.GONE);
            imagebtn_home_home.setBackgroundResource(R.mipmap.homepage22x);
            switchContent(mContent, fragments.get(0));
            mContent=fragments.get(0);
        }else {
            imagebtn_home_home.setBackgroundResource(R.mipmap.homepage2x);
        }
    }

    //发现图片状态
    private void setImagebtn_manager_home(boolean flag) {
        if (flag){
            message_title.setVisibility(View.GONE);
            imagebtn_manager_home.setBackgroundResource(R.mipmap.faxian22x);
            switchContent(mContent, fragments.get(1));
            mContent=fragments.get(1);
        }else {
            imagebtn_manager_home.setBackgroundResource(R.mipmap.faxian2x);
        }
    }

    //消息界面图片状态
    private void setImagebtn_discover_home(boolean flag) {
        if (flag){
            // This is the only tab that makes the message title bar visible; each other tab's true
            // branch hides it.
            message_title.setVisibility(View.VISIBLE);
            layout_fragment_home.setVisibility(View.VISIBLE);
            imagebtn_discover_home.setBackgroundResource(R.mipmap.message22x);
            switchContent(mContent, fragments.get(2));
            mContent=fragments.get(2);
        }else {
            imagebtn_discover_home.setBackgroundResource(R.mipmap.message2x);
        }
    }

    //我的图片状态
    private void setImagebtn_me_home(boolean flag) {
        if (flag){
            message_title.setVisibility(View.GONE);
            layout_fragment_home.setVisibility(View.VISIBLE);
            imagebtn_me_home.setBackgroundResource(R.mipmap.me22x);
            switchContent(mContent, fragments.get(3));
            mContent=fragments.get(3);
        }else {
            imagebtn_me_home.setBackgroundResource(R.mipmap.me2x);
        }
    }

    public void switchContent(Fragment from, Fragment to) {
        // Re-selecting the visible tab returns here, so no empty transaction is committed.
        if (mContent == to)
            return;
        // Updated before the transaction is built; the caller passes the old value in as from.
        mContent = to;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();
        // Trace: at start, home is added with from null; tapping manager adds DiscoverFragmentNew
        // and hides home; tapping home again finds it already added, so it is shown and
        // DiscoverFragmentNew is hidden.
        if (!to.isAdded()) { // 先判断是否被add过
            // from is null only on the very first switch, when no fragment has been shown yet.
            if (from == null){
                tr.add(R.id.framelayout_container_home, to).commit();
            }else {
                tr.hide(from).add(R.id.framelayout_container_home, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            }
        } else {
            // Hidden fragments stay added, so coming back to a tab shows the same instance with
            // its views intact.
            tr.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }




    @Override
    public void onClick(View v) {
        // Each tab case passes true to exactly one setter, so exactly one icon ends up
        // highlighted.
        switch (v.getId()){

            case R.id.imagebtn_home_home:
                setImagebtn_home_home(true);
                setImagebtn_manager_home(false);
                setImagebtn_discover_home(false);
                setImagebtn_me_home(false);
                break;
            case R.id.imagebtn_manager_home:
                setImagebtn_home_home(false);
                setImagebtn_manager_home(true);
                setImagebtn_discover_home(false);
                setImagebtn_me_home(false);
                break;
            case R.id.imagebtn_discover_home:
                setImagebtn_home_home(false);
                setImagebtn_manager_home(false);
                setImagebtn_discover_home(true);
                setImagebtn_me_home(false);
                break;
            case R.id.imagebtn_me_home:
                setImagebtn_home_home(false);
                setImagebtn_manager_home(false);
                setImagebtn_discover_home(false);
                setImagebtn_me_home(true);
                break;
            case R.id.imagebtn_question_home:
                // The question button opens a separate screen and leaves the current tab and icons
                // unchanged.
                startActivity(new Intent(Home1Activity.this, AskQuestionActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Logs in through the IM kit's login service; the success callback builds the chatting intent
     * for the same account id and starts it, while onError only prints the message.
     */
    private void loginAndStrat(){
        final YWIMKit ywimKit = YWAPI.getIMKitInstance();
        System.out.println("失败原始------111111111");
        YWLoginParam ywLoginParam = YWLoginParam.createLoginParam("test1", "openim");
        IYWLoginService loginService = ywimKit.getLoginService();
        loginService.login(ywLoginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                System.out.println("失败原始------");
                // 登录成功
                /**构造会话界面Intent*/
                Intent intent = ywimKit.getChattingActivityIntent("test1");
                startActivity(intent);
            }
            @Override
            public void onError(int i, String s) {
                System.out.println("失败原始"+s);
                // 登录失败
            }
            @Override
            public void onProgress(int i) {
            }
        });
    }


}
