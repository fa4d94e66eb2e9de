/*
 * Shows the arbitration comment screen, whose exit button finishes the activity. initView also
 * builds ten sample CommentInf entries that share two bitmaps decoded from resources.
 */
package com.obtevan.student.com.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obtevan.student.R;
import com.obtevan.student.com.aritration.util.CommentInf;

import java.util.ArrayList;
import java.util.List;

public class AritrationCommentActivity extends AppCompatActivity{
    ListView commentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitration_comment);

        initView();
    }

    private void initView() {
        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentList = (ListView) findViewById(R.id.commentList);
        List<CommentInf> list = new ArrayList<>();
        // Both bitmaps are decoded once, outside the loop, so all ten entries share the same two
        // Bitmap objects.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.touxiang);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jiangbei);
        // Entries are numbered in their nicknames, from 昵称0 to 昵称9, with the same text, role and
        // time in each.
        for (int i =0;i<10;i++){
            list.add(new CommentInf(bitmap, bitmap1, "昵称"+i, "这里是评论者是" +
                    "里是飞洒发顺丰这里是评论者是里是飞洒发顺丰这里是" +
                    "评论者是里是飞洒发顺丰","助教","19:20"));
        }

    }
}
