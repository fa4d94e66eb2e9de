/*
 * onCreate wires the rows, then getInfo posts userId and the device fields to getinfo.do. The
 * reply is parsed through NoteVolley into a Getinfofrom, copied into the statics and shown in the
 * TextViews. Each row opens its editing screen, most of them for a result. onActivityResult
 * fetches the profile again after the nickname screen or when a child returns one of the four
 * change codes, so the hub redisplays server data.
 */
package com.obtevan.student.com.me.personal_information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.Getinfofrom;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;
import com.obtevan.student.com.notework.NoteVolley;
import com.obtevan.student.com.tools.UserInformation;

import java.util.HashMap;

/**
 * The profile hub: shows the nickname, phone, province/city and school read from getinfo.do and
 * opens the screens that change them. The statics hold the last values shown; the child screens
 * write into them and ChangkeyActivity shows phone_getfrom. The city shown is also handed to
 * AddressActivity.incity, the city SchoolActivity lists districts for.
 */
public class PersonalInfActivity extends AppCompatActivity implements View.OnClickListener, NoteVolley.willdo {
    //个人资料
    public static String province_getfrom;
    /**
     * These statics are null until the first getinfo.do reply fills them, and they keep their
     * values after this activity finishes.
     */
    public static String city_getfrom;
    public static String school_getfrom;
    public static String phone_getfrom;
    /**
     * ChangnickActivity hands back the result code it was given (0, as for Back), so its return is
     * told apart by this request code.
     */
    static final int REQUEST_NICKNAME = 1;
    /**
     * Shared by the four change screens; their result codes, not this request code, tell which one
     * returned.
     */
    static final int REQUEST_CHANGE = 2;

    ImageButton btn_exit_personal_inf;
    LinearLayout layout_nickname_personal_inf, layout_phone_personal_inf, layout_address_personal_inf, layout_school_personal_inf,
            layout_keybyold_personal_inf, layout_keybyphone_personal_inf, layout_privacy_personal_inf;
    TextView tv_nickname_personal_inf, tv_phone_personal_inf, tv_address_personal_inf, tv_school_personal_inf;
    /**
     * Reads RegisterBaseActivity.segment once, when the activity object is created.
     */
    String url_getinfo = "http://" + RegisterBaseActivity.segment + "/User/getinfo.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_inf);
        init();
        // init must run first, since the reply handler writes into the TextViews it looks up.
        getInfo();
    }

    public void init() {
        btn_exit_personal_inf = (ImageButton) findViewById(R.id.btn_exit_personal_inf);
        btn_exit_personal_inf.setOnClickListener(this);
        layout_nickname_personal_inf = (LinearLayout) findViewById(R.id.layout_nickname_personal_inf);
        layout_nickname_personal_inf.setOnClickListener(this);
        layout_phone_personal_inf = (LinearLayout) findViewById(R.id.layout_phone_personal_inf);
        layout_phone_personal_inf.setOnClickListener(this);
        layout_address_personal_inf = (LinearLayout) findViewById(R.id.layout_address_personal_inf);
        layout_address_personal_inf.setOnClickListener(this);
        layout_school_personal_inf = (LinearLayout) findViewById(R.id.layout_school_personal_inf);
        layout_school_personal_inf.setOnClickListener(this);
        layout_keybyold_personal_inf = (LinearLayout) findViewById(R.id.layout_keybyold_personal_inf);
        layout_keybyold_personal_inf.setOnClickListener(this);
        layout_keybyphone_personal_inf = (LinearLayout) findViewById(R.id.layout_keybyphone_personal_inf);
        layout_keybyphone_personal_inf.setOnClickListener(this);
        layout_privacy_personal_inf = (LinearLayout) findViewById(R.id.layout_privacy_personal_inf);
        layout_privacy_personal_inf.setOnClickListener(this);
        tv_nickname_personal_inf = (TextView) findViewById(R.id.tv_nickname_personal_inf);
        tv_phone_personal_inf = (TextView) findViewById(R.id.tv_phone_personal_inf);
        tv_address_personal_inf = (TextView) findViewById(R.id.tv_address_personal_inf);
        tv_school_personal_inf = (TextView) findViewById(R.id.tv_school_personal_inf);
        // Shows the nickname held in LoginActivity straight away, before any reply arrives.
        tv_nickname_personal_inf.setText(LoginActivity.nickName_login);
    }

    //获取个人资料
    public void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", LoginActivity.login_userid);
        map.put("deviceType", UserInformation.getInstance().getDeviceType());
        map.put("deviceId", UserInformation.getInstance().getDeviceId());
        // Request code 0 is never checked; doRespnse treats every reply as profile data.
        NoteVolley.postnum(url_getinfo, PersonalInfActivity.this, this, map, 0);
    }

    @Override
    public void doRespnse(String result, int requestCode) {
        System.out.println("个人资料的结果是" + result);
        NoteVolley noteVolley = new NoteVolley();
        // changetojson and then jiexiinfo turn the raw reply into the Getinfofrom whose getters
        // fill the statics.
        Getinfofrom info = noteVolley.jiexiinfo(noteVolley.changetojson(result), this);
        province_getfrom = info.getProvince();
        city_getfrom = info.getCity();
        school_getfrom = info.getSchool();
        phone_getfrom = info.getPhone();
        // SchoolActivity 按 AddressActivity.incity 查区县，没进过选省市界面时用资料里的市
        AddressActivity.incity = city_getfrom;
        // The nickname is read again from LoginActivity.nickName_login, not from the reply.
        tv_nickname_personal_inf.setText(LoginActivity.nickName_login);
        tv_phone_personal_inf.setText(phone_getfrom);
        // String concatenation turns a null province or city into the text "null".
        tv_address_personal_inf.setText(province_getfrom + " " + city_getfrom);
        tv_school_personal_inf.setText(school_getfrom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_personal_inf:
                finish();
                break;
            case R.id.layout_nickname_personal_inf:
                startActivityForResult(new Intent().setClass(this, ChangnickActivity.class), REQUEST_NICKNAME);
                break;
            case R.id.layout_phone_personal_inf:
                // Started without a result, so coming back from the phone screen does not fetch
                // again.
                startActivity(new Intent().setClass(this, ChangePhoneActivity.class).putExtra("phone", phone_getfrom));
                break;
            case R.id.layout_address_personal_inf:
                startActivityForResult(new Intent().setClass(this, AddressActivity.class), REQUEST_CHANGE);
                break;
            case R.id.layout_school_personal_inf:
                startActivityForResult(new Intent().setClass(this, SchoolActivity.class), REQUEST_CHANGE);
                break;
            case R.id.layout_keybyold_personal_inf:
                startActivityForResult(new Intent().setClass(this, ChangKeyActivityByold.class), REQUEST_CHANGE);
                break;
            case R.id.layout_keybyphone_personal_inf:
                startActivityForResult(new Intent().setClass(this, ChangkeyActivity.class), REQUEST_CHANGE);
                break;
            case R.id.layout_privacy_personal_inf:
                startActivity(new Intent().setClass(this, PrivacyActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 89 地区, 79 学校, 59 原密码改密码, 49 短信改密码
        if (requestCode == REQUEST_NICKNAME || resultCode == 89 || resultCode == 79 || resultCode == 59 || resultCode == 49) {
            getInfo();
        }
    }
}
