package com.obtevan.student.com.login_and_register;

import static com.obtevan.student.com.homepage.education_guidance.EducationGuidanceTest.scroll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.me.personal_information.ChangnickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class RegisterFuncActivityTest {

    /** Taps a row of the profile screen and builds the picker it starts for a result. */
    private static <T extends Activity> T open(RegisterFuncActivity profile, int row, Class<T> picker) {
        profile.findViewById(row).performClick();
        Intent intent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    /** Hands the picker's result back to the profile screen, as the system does when the picker finishes. */
    private static void back(RegisterFuncActivity profile, Activity picker) {
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The text each shown row of a picker list carries. */
    private static List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) texts.add(((TextView) row.getChildAt(j)).getText().toString());
            }
        }
        return texts;
    }

    /** Waits until the list shows these rows, then taps the row with this text. */
    private static void tap(ListView list, String row, String... rows) {
        TestApp.waitUntil(row, () -> shown(list).equals(Arrays.asList(rows)));
        int i = Arrays.asList(rows).indexOf(row);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /**
     * Job 4: after registering, nickname, sex, a past birthday, the grade as the wheel opens (another one scrolled to
     * and cancelled leaves it), region and school are saved.
     */
    @Test
    public void completesTheProfileWithThePickers() throws Exception {
        String phone = TestApp.registeredUser();
        // What registering this user leaves behind: RegisterBaseActivity keeps the new userId.
        RegisterBaseActivity.UserId = TestApp.login(phone, TestApp.PASSWORD);
        RegisterFuncActivity profile = Robolectric.buildActivity(RegisterFuncActivity.class).setup().get();

        ChangnickActivity nick = open(profile, R.id.layout_nicheng, ChangnickActivity.class);
        ((EditText) nick.findViewById(R.id.changenicheng_edittxt)).setText("小红");
        nick.findViewById(R.id.changenicheng_tijiao).performClick();
        back(profile, nick);
        assertEquals("小红", ((TextView) profile.findViewById(R.id.addinfo_nicheng_edt)).getText().toString());

        profile.findViewById(R.id.addinfo_woman).performClick();
        profile.findViewById(R.id.layout_chushengriqi).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2004, 8, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.layout_nianji).performClick();
        NumberPicker grades = (NumberPicker) profile.findViewById(R.id.picker2_province);
        assertEquals("高二", grades.getDisplayedValues()[grades.getValue()]);
        profile.findViewById(R.id.btn_sure_province).performClick(); // the wheel left as it opens
        profile.findViewById(R.id.layout_nianji).performClick();
        scroll(grades, 0);
        profile.findViewById(R.id.btn_cannel_province).performClick();
        assertEquals("高二", ((TextView) profile.findViewById(R.id.addinfo_grade_txt)).getText().toString());

        AddressActivityAddinfo region = open(profile, R.id.layout_diqu, AddressActivityAddinfo.class);
        // Likewise the first province's cities (getcity) before another province is tapped.
        TestApp.waitUntil("the first province's cities", () -> region.citycode != null);
        tap((ListView) region.findViewById(R.id.lv_sheng_register_func_address), "浙江", "北京", "浙江", "安徽");
        tap((ListView) region.findViewById(R.id.lv_shi_register_func_address), "杭州市", "杭州市", "宁波市");
        region.findViewById(R.id.choiceaddres_tijiao).performClick();
        back(profile, region);
        assertEquals("浙江杭州市", ((TextView) profile.findViewById(R.id.register_txt_inwhere)).getText().toString());

        SchoolActivityAddinfo school = open(profile, R.id.layout_xuexiao, SchoolActivityAddinfo.class);
        // The first district's schools (getschool) come first; arriving late they would replace the tapped district's.
        TestApp.waitUntil("the first district's schools", () -> school.school_list_code != null);
        tap((ListView) school.findViewById(R.id.choice_school_xiangxi_city), "上城区", "西湖区", "上城区");
        tap((ListView) school.findViewById(R.id.choice_school_xiangxi_school), "上城第一中学", "上城第一中学");
        school.findViewById(R.id.choice_school_tijiao).performClick();
        back(profile, school);
        assertEquals("上城第一中学", ((TextView) profile.findViewById(R.id.register_txt_school)).getText().toString());

        profile.findViewById(R.id.over_jion).performClick();
        TestApp.waitUntil("profile saved", profile::isFinishing);
        User u = TestApp.backend().user(phone);
        assertEquals("小红|1|2004-9-1|4|330000|330100|330102|3301020001", String.join("|", u.nickName, u.sex,
                u.birthday, u.grade, u.province, u.city, u.district, u.school));
    }
}
