/*
 * Inflates the education-guidance reminder layout once in the constructor and looks up its title
 * text, content text, start-test, return and continue buttons, and the button row. Callers fill
 * and wire these through the getters and place the tree returned by getView. Each getter returns
 * the same instance initView found, so every change made through them shows in that one view tree.
 */
package com.obtevan.student.com.homepage.education_guidance.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevan.student.R;

public class MyDialog {
    private TextView tv_title_educationguidance_reminder_dialog,tv_content_educationguidance_reminder_dialog;
    private Button btn_starttest_educationguidance_reminder_dialog,btn_return_educationguidance_reminder_dialog,btn_continue_educationguidance_reminder_dialog;
    private LinearLayout layout_btn_educationguidance_reminder_dialog;
    private Activity activity;
    private View view;
    public MyDialog( Activity activity){
        // The inflater gets no parent and attachToRoot is false, so the layout_ attributes on the
        // root are ignored and the tree stays detached until it is added to a container.
        view = activity.getLayoutInflater().inflate(R.layout.educationguidance_reminder_dialog_item, null, false);
        initView();
    }
    /**
     * Must run after view is inflated, because each lookup searches that tree. An id missing from
     * the layout leaves its field null, and the matching getter then returns null.
     */
    public void initView(){
        tv_title_educationguidance_reminder_dialog= (TextView) view.findViewById(R.id.tv_title_educationguidance_reminder_dialog);
        tv_content_educationguidance_reminder_dialog= (TextView) view.findViewById(R.id.tv_content_educationguidance_reminder_dialog);
        btn_starttest_educationguidance_reminder_dialog= (Button) view.findViewById(R.id.btn_starttest_educationguidance_reminder_dialog);
        layout_btn_educationguidance_reminder_dialog= (LinearLayout) view.findViewById(R.id.layout_btn_educationguidance_reminder_dialog);
        btn_return_educationguidance_reminder_dialog= (Button) view.findViewById(R.id.btn_return_educationguidance_reminder_dialog);
        btn_continue_educationguidance_reminder_dialog= (Button) view.findViewById(R.id.btn_continue_educationguidance_reminder_dialog);
    }

    public TextView getTv_title_educationguidance_reminder_dialog() {
        return tv_title_educationguidance_reminder_dialog;
    }

    public TextView getTv_content_educationguidance_reminder_dialog() {
        return tv_content_educationguidance_reminder_dialog;
    }

    public Button getBtn_starttest_educationguidance_reminder_dialog() {
        return btn_starttest_educationguidance_reminder_dialog;
    }

    public LinearLayout getLayout_btn_educationguidance_reminder_dialog() {
        return layout_btn_educationguidance_reminder_dialog;
    }

    public Button getBtn_return_educationguidance_reminder_dialog() {
        return btn_return_educationguidance_reminder_dialog;
    }

    public Button getBtn_continue_educationguidance_reminder_dialog() {
        return btn_continue_educationguidance_reminder_dialog;
    }


    public View getView(){
        return view;
    }
}
