/*
 * Opens the newer college picker with the province and subject extras callers pass, waits for its
 * asynchronous list, and checks the names in their letter order. It scrolls to a row, taps it,
 * confirms, and reads the result code and extras set on the picker. The second test compares
 * searches: the newer picker's matches stay inside the same five colleges, while the older picker
 * finds a college outside them. picking builds the launch intent and names draws each adapter row
 * fresh.
 */
package com.obtevan.student.com.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.PerforMageSchoolselectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniversitySelectedActivityTest {

    /**
     * Job 16 in the newer picker (no screen starts it yet; the extras are the ones the pickers' callers pass):
     * the colleges admitting arts students from 浙江, by letter; one tapped and confirmed goes back.
     */
    @Test
    public void picksACollegeFromTheList() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        UniversitySelectedActivity picker = Robolectric.buildActivity(UniversitySelectedActivity.class,
                picking(UniversitySelectedActivity.class)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("the colleges", () -> list.getAdapter() != null);
        // These five are the whole list, in the order the picker sorts them by initial letter.
        assertEquals(Arrays.asList("北京大学", "北京师范大学", "杭州师范大学", "浙江大学", "浙江工商大学"), names(list, R.id.layout_performance_managerment_schoolselected_item));

        // setSelection scrolls row 2 to the top, so child 0 is that row's view and the item click
        // passes the real view with position and id 2.
        list.setSelection(2);
        TestApp.waitUntil("the row on screen", () -> list.getFirstVisiblePosition() == 2 && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 2, 2);
        picker.findViewById(R.id.tv_commit_performageschoolselected).performClick();
        // The confirm button sets SELECTED_OK and puts the chosen row's name and its stored code
        // 10346 in the result extras.
        assertEquals(UniversitySelectedActivity.SELECTED_OK, shadowOf(picker).getResultCode());
        assertEquals("杭州师范大学", shadowOf(picker).getResultIntent().getStringExtra("schoolName"));
        assertEquals("10346", shadowOf(picker).getResultIntent().getStringExtra("schoolCode"));
    }

    /** The newer picker's search keeps to the colleges admitting from the province in the subject; the older one's does not. */
    @Test
    public void searchByNameKeepsToTheProvinceOnlyInTheNewerPicker() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        UniversitySelectedActivity picker = Robolectric.buildActivity(UniversitySelectedActivity.class,
                picking(UniversitySelectedActivity.class)).setup().get();
        // Tapping the hint reveals the search box; setQuery with false does not submit, so the
        // search runs on the text change.
        picker.findViewById(R.id.searchHint).performClick();
        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("大学", false);
        ListView found = (ListView) picker.findViewById(R.id.searchListView);
        TestApp.waitUntil("the matches", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // "大学" matches all five names and nothing more, showing the newer search is filtered to
        // the province list.
        assertEquals(Arrays.asList("北京大学", "北京师范大学", "杭州师范大学", "浙江大学", "浙江工商大学"), names(found, R.id.textSchool));

        PerforMageSchoolselectedActivity older = Robolectric.buildActivity(PerforMageSchoolselectedActivity.class,
                picking(PerforMageSchoolselectedActivity.class)).setup().get();
        ((SearchView) older.findViewById(R.id.searchView)).setQuery("清华", false);
        ListView olderFound = (ListView) older.findViewById(R.id.searchListView);
        TestApp.waitUntil("the older picker's match", () -> olderFound.getAdapter() != null && olderFound.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("清华大学"), names(olderFound, R.id.textSchool));
    }

    /** What a caller passes: the source province (浙江) and 文 ("1"). */
    private static Intent picking(Class<?> picker) {
        // Both pickers are started with the same two extras.
        return new Intent(RuntimeEnvironment.getApplication(), picker)
                .putExtra("sourceProvince", "330000").putExtra("wlSubject", "1");
    }

    /** The college names of every row of the list, as its adapter draws them. */
    private static List<String> names(ListView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return names;
    }
}
