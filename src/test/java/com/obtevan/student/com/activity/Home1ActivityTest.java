package com.obtevan.student.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Home1ActivityTest {

    /** Job 2: logged in, the tabs switch and the "me" tab shows the nickname and the level the experience reached. */
    @Test
    public void meTabShowsMyLevel() {
        String phone = TestApp.registeredUser();
        TestApp.backend().user(phone).exp = 350; // what some days of check-ins bring
        TestApp.login(phone, TestApp.PASSWORD);
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.imagebtn_discover_home).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_title).getVisibility());
        home.findViewById(R.id.imagebtn_me_home).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.message_title).getVisibility());
        TestApp.waitUntil("my level", () -> home.findViewById(R.id.gradeName) != null
                && ((TextView) home.findViewById(R.id.gradeName)).getText().length() > 0);

        assertEquals("举人", ((TextView) home.findViewById(R.id.gradeName)).getText().toString());
        assertEquals(phone, ((TextView) home.findViewById(R.id.meactivity_userid)).getText().toString());
        ProgressBar exp = (ProgressBar) home.findViewById(R.id.progressBar_jingyan);
        assertEquals(350, exp.getProgress());
        assertEquals(600, exp.getMax());
        assertEquals(R.mipmap.medal3,
                shadowOf(((ImageView) home.findViewById(R.id.imageMetal)).getDrawable()).getCreatedFromResId());
    }
}
