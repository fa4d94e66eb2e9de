/*
 * Shows the activity_education_guidance1 layout and has no other behaviour.
 */
package com.obtevan.student.com.homepage.education_guidance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obtevan.student.R;

public class EducationGuidanceActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_guidance1);
    }

}
