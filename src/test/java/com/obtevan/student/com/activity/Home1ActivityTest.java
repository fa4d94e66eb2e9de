/*
 * Covers the home screen's bottom tabs under Robolectric. It checks which fragment each tab button
 * shows, that the 发现 rows start the screens their words name, and that recreating on the "me" tab
 * leaves a single tab fragment visible. Each test logs in through TestApp before starting
 * Home1Activity. visibleTab finds the shown tab by scanning the support fragment manager for a
 * visible fragment of a listed class.
 */
package com.obtevan.student.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.discover.ActionActivity;
import com.obtevan.student.com.discover.BuautifulMomentActivity;
import com.obtevan.student.com.discover.DiscoverFriendsCircleMomentsActivity;
import com.obtevan.student.com.discover.DiscoverMomentsActivity;
import com.obtevan.student.com.discover.DiscoverRankingActivity;
import com.obtevan.student.com.discover.NearPeopleActivity;
import com.obtevan.student.com.home.view.DiscoverFragmentNew;
import com.obtevan.student.com.home.view.ManagerFragment;
import com.obtevan.student.com.home.view.MeFragment;
import com.obtevan.student.com.home.view.TerHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Home1ActivityTest {

    /** Job 2: logged in, the tabs switch and the "me" tab shows the nickname and the level the experience reached. */
    @Test
    public void meTabShowsMyLevel() {
        String phone = TestApp.registeredUser();
        // The experience is set on the backend before login, so the "me" tab reads 350. The
        // asserts below expect this to be level 举人, with a bar out of 600 and the medal3 picture.
        TestApp.backend().user(phone).exp = 350; // what some days of check-ins bring
        TestApp.login(phone, TestApp.PASSWORD);
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        // The buttons and fragments are paired by index, and not by name: imagebtn_manager_home
        // shows DiscoverFragmentNew and imagebtn_discover_home shows ManagerFragment.
        int[] tabs = {R.id.imagebtn_home_home, R.id.imagebtn_manager_home, R.id.imagebtn_discover_home, R.id.imagebtn_me_home};
        Class<?>[] shown = {TerHomeFragment.class, DiscoverFragmentNew.class, ManagerFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The fragment transaction a click starts is committed only when the main looper runs,
            // so the check must wait for it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], visibleTab(home, shown));
        }
        home.findViewById(R.id.imagebtn_discover_home).performClick();
        // message_title is visible on the discover button's tab and hidden on the "me" tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_title).getVisibility());
        home.findViewById(R.id.imagebtn_me_home).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.message_title).getVisibility());
        // gradeName exists only once the "me" fragment's view is built, and its text arrives after
        // the user info loads, so both checks are needed.
        TestApp.waitUntil("my level", () -> home.findViewById(R.id.gradeName) != null
                && ((TextView) home.findViewById(R.id.gradeName)).getText().length() > 0);

        assertEquals("举人", ((TextView) home.findViewById(R.id.gradeName)).getText().toString());
        assertEquals(phone, ((TextView) home.findViewById(R.id.meactivity_userid)).getText().toString());
        ProgressBar exp = (ProgressBar) home.findViewById(R.id.progressBar_jingyan);
        // The bar's progress is the raw experience and its max is the threshold of the next level.
        assertEquals(350, exp.getProgress());
        assertEquals(600, exp.getMax());
        assertEquals(R.mipmap.medal3,
                shadowOf(((ImageView) home.findViewById(R.id.imageMetal)).getDrawable()).getCreatedFromResId());
    }

    /** Each 发现 row shows the word of the screen its tap opens. */
    @Test
    public void discoverRowsOpenWhatTheySay() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        // The manager button shows the fragment holding the 发现 rows, as the pairing in
        // meTabShowsMyLevel shows.
        home.findViewById(R.id.imagebtn_manager_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] words = {"排行榜", "活动", "全部动态", "附近的人", "最美瞬间", "朋友圈"};
        Class<?>[] opens = {DiscoverRankingActivity.class, ActionActivity.class, DiscoverMomentsActivity.class,
                NearPeopleActivity.class, BuautifulMomentActivity.class, DiscoverFriendsCircleMomentsActivity.class};
        for (int i = 0; i < words.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            // The search starts at the root view, so it reaches every view in the window. Each
            // word must match exactly one view, or a tap could open another row.
            home.findViewById(R.id.module_people).getRootView().findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(words[i], 1, found.size());
            ((View) found.get(0).getParent()).performClick();
            // Only the class name of the started intent is compared. The activity itself is not
            // built.
            assertEquals(words[i], opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Recreated (as on a rotation) on the "me" tab: the restored tabs don't lie over the new ones, one tab is shown. */
    @Test
    public void recreatedShowsOneTab() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        ActivityController<Home1Activity> controller = Robolectric.buildActivity(Home1Activity.class).setup();
        controller.get().findViewById(R.id.imagebtn_me_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate saves and restores state as a rotation would, and the fragment manager brings
        // back the fragments it had added.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container are counted, so other fragments don't affect the
            // count.
            if (f.isVisible() && f.getId() == R.id.framelayout_container_home) shown++;
        }
        assertEquals(1, shown);
    }

    /** The one of the tab fragments that is shown. */
    private static Class<?> visibleTab(Home1Activity home, Class<?>[] tabFragments) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The array is wrapped as a list on each pass just to use contains.
            if (f.isVisible() && java.util.Arrays.asList(tabFragments).contains(f.getClass())) return f.getClass();
        }
        return null;
    }
}
