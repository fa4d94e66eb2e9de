package com.obtevan.student.com.homepage.target_forecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.activity.PerforMageSchoolselectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Job 15, a university: source province, science, a college from the picker's A-Z list, a score. 浙江大学
     * admits science students from 北京 at 660, so 640 is a 10% chance: the flag stands at step 6 of 60. Forecast
     * again, 600 (0%) leaves the runner at the start; 636 (2%) walks from the start to step 1.
     */
    @Test
    public void forecastsTheChanceOfAUniversity() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        HomeActivity forecast = scienceFromBeijing();
        PerforMageSchoolselectedActivity picker = pickSchool(forecast);
        ListView letters = (ListView) picker.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("the colleges by letter", () -> letters.getAdapter() != null);
        letters.setSelection(letters.getAdapter().getCount() - 1); // scrolled down to Z
        TestApp.waitUntil("the Z row", () -> find(letters, "浙江大学") != null);
        find(letters, "浙江大学").performClick();
        picker.findViewById(R.id.tv_commit_performageschoolselected).performClick();
        returnSchool(forecast, picker);
        assertEquals("浙江大学", text(forecast, R.id.btn_xuexiao_home_dialog));

        start(forecast, "640");
        flagAtStep(forecast, 6);
        forecast.findViewById(R.id.imagebtn_add_home).performClick();
        start(forecast, "600");
        answered();
        assertEquals(forecast.x[0], ((FrameLayout.LayoutParams) forecast.xiaoming.getLayoutParams()).rightMargin);
        assertEquals(forecast.y[0], ((FrameLayout.LayoutParams) forecast.xiaoming.getLayoutParams()).bottomMargin);
        forecast.findViewById(R.id.imagebtn_add_home).performClick();
        start(forecast, "636");
        flagAtStep(forecast, 1);

        // The source province picked anew drops the college: no forecast runs for the old one
        forecast.findViewById(R.id.imagebtn_add_home).performClick();
        forecast.findViewById(R.id.layoutSource).performClick();
        answered();
        forecast.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("请选择学校", text(forecast, R.id.btn_xuexiao_home_dialog));
        start(forecast, "640");
        answered();
        assertEquals(View.GONE, forecast.xiaoming.getVisibility());
    }

    /** Job 15, a high school: region (province, city, district), one of its schools (东城第一中学, line 560), a score. */
    @Test
    public void forecastsTheChanceOfAHighSchool() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        HomeActivity forecast = openForecast();
        forecast.findViewById(R.id.layoutSource).performClick();
        answered();
        for (int i = 0; i < 3; i++) forecast.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("北京市-东城区", text(forecast, R.id.btn_diqu_home_dialog));
        forecast.findViewById(R.id.layoutSchool).performClick();
        answered();
        forecast.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("东城第一中学", text(forecast, R.id.btn_xuexiao_home_dialog));

        start(forecast, "540");
        flagAtStep(forecast, 6);
    }

    /** A college found by name that takes no students from the chosen province: the forecast is refused. */
    @Test
    public void refusesACollegeThatDoesNotAdmitFromTheProvince() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        HomeActivity forecast = scienceFromBeijing();
        PerforMageSchoolselectedActivity picker = pickSchool(forecast);
        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("工商", false);
        ListView found = (ListView) picker.findViewById(R.id.searchListView);
        TestApp.waitUntil("the search result", () -> found.getChildCount() == 1);
        assertEquals("浙江工商大学", ((TextView) found.getChildAt(0).findViewById(R.id.textSchool)).getText().toString());
        found.performItemClick(found.getChildAt(0), 0, 0);
        returnSchool(forecast, picker);

        start(forecast, "600");
        TestApp.waitForToast("该学校在该生源地暂未招生");
    }

    /** From the 目标预测 tile of the home screen (started for result 12), with the form opened. */
    private static HomeActivity openForecast() {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.mubiaoyuce_txt).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode & 0xffff); // the support library keeps the fragment's index above
        HomeActivity forecast = Robolectric.buildActivity(HomeActivity.class, started.intent).setup().get();
        forecast.findViewById(R.id.imagebtn_add_home).performClick();
        return forecast;
    }

    /** The form for a university: science (理), and 北京, the first of the source provinces. */
    private static HomeActivity scienceFromBeijing() {
        HomeActivity forecast = openForecast();
        forecast.findViewById(R.id.btn_kaodaxue_home_dialog).performClick();
        forecast.findViewById(R.id.btn_like_home_dialog).performClick();
        forecast.findViewById(R.id.layoutSource).performClick();
        answered();
        forecast.findViewById(R.id.btn_sure_province).performClick();
        assertEquals("北京", text(forecast, R.id.btn_diqu_home_dialog));
        return forecast;
    }

    /** The school button opens the picker for a result: the picker as started. */
    private static PerforMageSchoolselectedActivity pickSchool(HomeActivity forecast) {
        forecast.findViewById(R.id.layoutSchool).performClick();
        return Robolectric.buildActivity(PerforMageSchoolselectedActivity.class,
                shadowOf(forecast).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The picker has finished with its choice: hands its result back to the forecast screen. */
    private static void returnSchool(HomeActivity forecast, PerforMageSchoolselectedActivity picker) {
        assertEquals(PerforMageSchoolselectedActivity.SELECTED_OK, shadowOf(picker).getResultCode());
        shadowOf(forecast).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void start(HomeActivity forecast, String score) {
        ((EditText) forecast.findViewById(R.id.btn_zongchengji_home_dialog)).setText(score);
        forecast.findViewById(R.id.btn_kaishi_home_dialog).performClick();
    }

    /** Waits until the walk has ended with the flag shown at this step of the path. */
    private static void flagAtStep(HomeActivity forecast, int step) {
        TestApp.waitUntil("the flag at step " + step, () -> forecast.chuanqi.getVisibility() == View.VISIBLE
                && ((FrameLayout.LayoutParams) forecast.chuanqi.getLayoutParams()).rightMargin == forecast.x[step - 1]
                && ((FrameLayout.LayoutParams) forecast.chuanqi.getLayoutParams()).bottomMargin == forecast.y[step - 1]);
    }

    /** Waits until the request behind the loading dialog has been answered. */
    private static void answered() {
        TestApp.waitUntil("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(HomeActivity forecast, int id) {
        return ((TextView) forecast.findViewById(id)).getText().toString();
    }

    /** The button with this text among the list's rows, or null. */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
