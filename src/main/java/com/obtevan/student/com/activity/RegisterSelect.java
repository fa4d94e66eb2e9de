/*
 * Role choice shown before registration. Tapping the student or teacher area, or its marker image,
 * swaps the selected and unselected marker images and stores the role in the static id: "1" for
 * student, "0" for teacher. The X closes the screen, and Next opens RegisterBaseActivity. Because
 * id is static, the last choice outlives this activity and is shared by every instance in the
 * process.
 */
package com.obtevan.student.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;

public class RegisterSelect extends AppCompatActivity implements View.OnClickListener{
    FrameLayout select_who_finsh;//选择角色后面的X
    LinearLayout zhuce_teacher;//老师布局
    LinearLayout zhuce_student;//学生布局
    ImageView student_biaoji,teacher_biaoji;//标记学生与老师
    Button zhuce_next;
    //定制静态的变量 传递角色
    static String id="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select);
        init();
    }
    public void  init(){
        select_who_finsh= (FrameLayout) findViewById(R.id.select_who_finsh);//选择角色后面的“X”
        select_who_finsh.setOnClickListener(this);

        zhuce_teacher= (LinearLayout) findViewById(R.id.zhuce_teacher);//老师布局
        zhuce_teacher.setOnClickListener(this);
        zhuce_student= (LinearLayout) findViewById(R.id.zhuce_student);//学生布局
        zhuce_student.setOnClickListener(this);

        student_biaoji= (ImageView) findViewById(R.id.student_biaoji);//学生标记
        student_biaoji.setOnClickListener(this);
        teacher_biaoji= (ImageView) findViewById(R.id.teacher_biaoji);//老师标记
        teacher_biaoji.setOnClickListener(this);

        zhuce_next= (Button) findViewById(R.id.zhuce_next);//下一步
        zhuce_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_who_finsh://X
                finish();
                break;
            // The marker image and the whole area share one handler, so tapping either gives the
            // same result.
            case R.id.student_biaoji://学生标记
            case R.id.zhuce_student://学生
                student_biaoji.setBackgroundResource(R.mipmap.xuanzhong);
                teacher_biaoji.setBackgroundResource(R.mipmap.weixuanzhong);
                id="1";
                break;
            case R.id.teacher_biaoji://老师标记
            case R.id.zhuce_teacher://老师
                teacher_biaoji.setBackgroundResource(R.mipmap.xuanzhong);
                student_biaoji.setBackgroundResource(R.mipmap.weixuanzhong);
               id="0";
                break;
            case R.id.zhuce_next://下一步
                // The role is not put in the Intent; it reaches the next screen only through the
                // static id.
                startActivity(new Intent().setClass(this, RegisterBaseActivity.class));
                break;
        }
    }
}
