/*
 * Drives the followed-colleges screen against the test backend under Robolectric. The test follows
 * three colleges through the API, opens the screen, ticks rows to open the comparison screen, and
 * unfollows through the confirm dialog. Three private helpers wrap the tick, the confirmed
 * unfollow and the compare launch. The screen loads its data asynchronously, so each step waits on
 * an adapter count or a toast. The row, text and started helpers are imported from
 * QueryActivityTest.
 */
package com.obtevan.student.com.me.my_attention;

import static com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest.row;
import static com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest.started;
import static com.obtevan.student.com.homepage.college_aspiration.activity.QueryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FocusedSchoolActivityTest {

    /** Job 22: the followed colleges, two of them compared, reopened with nothing ticked; a college no longer
     *  followed leaves the comparison, and the row that takes its place keeps its own tick. */
    @Test
    public void comparesAndUnfollowsFollowedColleges() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // Following exactly three colleges is what lets the waits below poll for an adapter count
        // of 3.
        for (String code : new String[]{"10001", "10003", "10007"}) {
            TestApp.post("Vita/focusschool", "deviceType", "2", "deviceId", "860000000000001", "userId", userId,
                    "colgCode", code, "focusType", "1");
        }
        FocusedSchoolActivity focused = Robolectric.buildActivity(FocusedSchoolActivity.class).setup().get();
        ListView list = focused.findViewById(R.id.lv_school_focusedschool);
        TestApp.waitUntil("followed colleges", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("京华大学", text(row(list, 0), R.id.tv_schoolname_focusedschool_item));

        // Two ticks are the fewest the compare button accepts, and compare() waits for exactly two
        // compared rows.
        tick(row(list, 0));
        tick(row(list, 1));
        ListView compared = compare(focused);
        assertEquals("钱塘大学", text(row(compared, 1), R.id.tv_name_focusedschool_compare_item));
        assertEquals("210", text(row(compared, 1), R.id.tv_master_focusedschool_compare_item));

        // A fresh activity lists the same three colleges with no tick carried over, so ticking
        // only row 2 leaves one selection and the button answers with the refusal toast.
        FocusedSchoolActivity again = Robolectric.buildActivity(FocusedSchoolActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.lv_school_focusedschool);
        TestApp.waitUntil("followed colleges again", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        tick(row(rows, 2));
        again.findViewById(R.id.btn_compare_focusedschool).performClick();
        assertEquals("请选至少选择两所学校进行对比", ShadowToast.getTextOfLatestToast());

        // Holds the laid-out child view rather than building one from the adapter, so the same
        // View can be checked after unfollowing rebinds it to the next college.
        View first = rows.getChildAt(0);
        tick(first);
        // The ticked college is unfollowed, so only row 2's tick should count and the compare
        // button must still refuse.
        unfollow(first);
        assertFalse(TestApp.post("Vita/findfocusschool", "userId", userId, "page", "[0,2000]").contains("京华大学"));
        again.findViewById(R.id.btn_compare_focusedschool).performClick();
        assertEquals("请选至少选择两所学校进行对比", ShadowToast.getTextOfLatestToast());
        assertEquals("钱塘大学", text(first, R.id.tv_schoolname_focusedschool_item));
        // After the rebind this view shows 钱塘大学, and ticking it gives a second selection beside
        // 首都财经学院, so the comparison opens with both.
        tick(first);
        compared = compare(again);
        assertEquals("首都财经学院", text(row(compared, 0), R.id.tv_name_focusedschool_compare_item));
        assertEquals("钱塘大学", text(row(compared, 1), R.id.tv_name_focusedschool_compare_item));

        // Clicking the tick again and unfollowing 钱塘大学 must leave fewer than two selections, so
        // the refusal toast appears once more.
        tick(first);
        unfollow(first);
        again.findViewById(R.id.btn_compare_focusedschool).performClick();
        assertEquals("请选至少选择两所学校进行对比", ShadowToast.getTextOfLatestToast());
    }

    /** Taps +对比 on a row. */
    private static void tick(View row) {
        row.findViewById(R.id.radiobutton_compare_focusedschool_item).performClick();
    }

    /** 取消关注 on a row, confirmed, until the backend has answered. */
    private static void unfollow(View row) {
        // Clears recorded toasts, because the previous unfollow showed the same confirmation text
        // that the wait below looks for.
        ShadowToast.reset();
        // In the confirm dialog, the negative button is the one that carries out the unfollow.
        row.findViewById(R.id.layout_cancel_focusedschool_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.waitForToast("你已经取消对该学校的关注");
    }

    /** 对比 with two ticked colleges: the comparison that opens. */
    private static ListView compare(FocusedSchoolActivity focused) {
        focused.findViewById(R.id.btn_compare_focusedschool).performClick();
        // The click only records the started Intent; started() fetches it, so the comparison
        // activity is built from the Intent carrying the ticked colleges.
        FocusedSchoolCompareActivity compare = Robolectric.buildActivity(FocusedSchoolCompareActivity.class,
                started(focused, FocusedSchoolCompareActivity.class)).setup().get();
        ListView compared = compare.findViewById(R.id.lv_school_focusedschool_compare);
        TestApp.waitUntil("comparison", () -> compared.getAdapter() != null && compared.getAdapter().getCount() == 2);
        return compared;
    }
}
