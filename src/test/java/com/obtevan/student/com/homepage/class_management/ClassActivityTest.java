/*
 * Drives the timetable screens end to end under Robolectric. Each test logs in, opens the
 * timetable from the home tile and adds a lesson through the add screen. It then finds that lesson
 * among the timetable cells and deletes or renames it through the change screen. Every step opens
 * the intent that the previous activity started, so screens must be opened in the order the app
 * starts them. Results are checked in the rebuilt timetable's cells and in the backend's copy that
 * syllabus fetches.
 */
package com.obtevan.student.com.homepage.class_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassActivityTest {

    /** Job 14: a lesson added to the timetable shows in its cell, and deleting it empties the cell. */
    @Test
    public void addsALessonAndDeletesIt() {
        // The id that login returns is kept for syllabus, which reads the backend's timetable as
        // this user.
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        ClassActivity table = open(ClassActivity.class, classTile());
        table.findViewById(R.id.btn_add_class).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // started screen can be taken only once.
        ClassAddActivity add = open(ClassAddActivity.class, shadowOf(table).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.className)).setText("物理");
        // imageBtnMore saves the lesson and finishes the add screen. Waiting on isFinishing makes
        // sure the save has run before the next started intent is read.
        add.findViewById(R.id.imageBtnMore).performClick();
        TestApp.waitUntil("the lesson saved", add::isFinishing);

        // The finished add screen has started the timetable again. That intent is built into a
        // fresh timetable so its cells hold the saved lesson.
        ClassActivity again = open(ClassActivity.class, shadowOf(add).getNextStartedActivity());
        // The cells fill only after the backend answers, so the lookup is polled rather than
        // checked once.
        TestApp.waitUntil("物理 in its cell", () -> cell(again, "物理") != null);
        cell(again, "物理").performClick();
        ClassChangeActivity change = open(ClassChangeActivity.class, shadowOf(again).getNextStartedActivity());
        // The lesson was saved without choosing a slot, and the change screen shows where it
        // landed: 星期1第1节课.
        assertEquals("星期1第1节课", ((TextView) change.findViewById(R.id.classTime_change)).getText().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.deleteclass).getVisibility());
        change.findViewById(R.id.deleteclass).performClick();
        // The backend is polled until the name is gone before the next timetable is opened, so the
        // cell check reads the state after deletion.
        TestApp.waitUntil("the lesson deleted", () -> !syllabus(userId).contains("物理"));
        assertNull(cell(open(ClassActivity.class, shadowOf(change).getNextStartedActivity()), "物理"));
    }

    /** A lesson needs a name; saving a named lesson again from its cell renames it in the same slot. */
    @Test
    public void refusesALessonWithoutNameAndRenamesInPlace() {
        String userId = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        ClassActivity table = open(ClassActivity.class, classTile());
        table.findViewById(R.id.btn_add_class).performClick();
        ClassAddActivity add = open(ClassAddActivity.class, shadowOf(table).getNextStartedActivity());
        // Continue with an empty name must be refused with the toast. The same button with a name
        // saves the lesson and keeps the add screen open.
        add.findViewById(R.id.addclass_comtinue).performClick();
        TestApp.waitForToast("请输入课程名称");
        ((EditText) add.findViewById(R.id.className)).setText("化学");
        add.findViewById(R.id.addclass_comtinue).performClick();
        TestApp.waitForToast("添加成功请继续添加");

        // exitBtn leaves the add screen, and the timetable it starts is the one checked for the
        // new lesson.
        add.findViewById(R.id.exitBtn).performClick();
        ClassActivity again = open(ClassActivity.class, shadowOf(add).getNextStartedActivity());
        TestApp.waitUntil("化学 in its cell", () -> cell(again, "化学") != null);
        cell(again, "化学").performClick();
        ClassChangeActivity change = open(ClassChangeActivity.class, shadowOf(again).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.className_change)).setText("生物");
        // imageBtnMore_change saves the edited name over the lesson that the tapped cell opened.
        change.findViewById(R.id.imageBtnMore_change).performClick();
        TestApp.waitUntil("the lesson renamed", () -> syllabus(userId).contains("生物"));
        // The old name must be gone, so the save replaced the lesson instead of adding a second
        // one.
        assertFalse(syllabus(userId).contains("化学"));
        ClassActivity renamed = open(ClassActivity.class, shadowOf(change).getNextStartedActivity());
        TestApp.waitUntil("生物 in its cell", () -> cell(renamed, "生物") != null);
    }

    /** The 课程管理 tile of the home screen, tapped by the logged-in user: the intent it starts. */
    private static Intent classTile() {
        // setup runs create, start and resume, so the tile's click handler is in place before the
        // click.
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.kechengguanli_txt).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen with this intent and waits until its request has been answered (the loading dialog is gone). */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A dialog that was never shown also counts as loaded, because getLatestDialog is null
        // then.
        TestApp.waitUntil(screen.getSimpleName() + " loaded",
                () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** The timetable cell showing this lesson, or null. */
    private static TextView cell(ClassActivity table, String lesson) {
        ViewGroup rows = (ViewGroup) table.findViewById(R.id.layout_table_class);
        // Both loops start at 1, so the first row and the first column of the table are never
        // compared.
        for (int r = 1; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 1; c < row.getChildCount(); c++) {
                // Every child past index 0 of each row is cast to TextView, so the table must hold
                // only TextViews there.
                TextView cell = (TextView) row.getChildAt(c);
                if (lesson.equals(cell.getText().toString())) return cell;
            }
        }
        return null;
    }

    /** The user's timetable as the backend holds it. */
    private static String syllabus(String userId) {
        // The reply is the raw response text, so callers' contains checks match a lesson name
        // anywhere in it.
        return TestApp.post("Vita/getsyllabus", "userId", userId, "courseType", "1", "deviceType", "2",
                "deviceId", "860000000000001");
    }
}
