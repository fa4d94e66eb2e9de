/*
 * Shows the activity_class_alter layout and nothing else, with no listeners, state or requests.
 */
package com.obtevan.student.com.homepage.class_management;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obtevan.student.R;

public class ClassAlterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_alter);
    }
}
