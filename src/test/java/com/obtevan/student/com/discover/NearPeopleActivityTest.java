/*
 * Fakes the device position through system properties, builds the nearby-people screen, and reads
 * each row as name plus distance. From these rows it checks ordering, the shown distances and a
 * user kept off the list. Afterwards it asks the server directly, as another stored user, whether
 * the logged-in phone now appears near a close-by point. This shows that opening the screen also
 * stored my own position.
 */
package com.obtevan.student.com.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearPeopleActivityTest {

    /** Job 41: at West Lake the people stored near it are listed nearest first with their distance; I am stored there too. */
    @Test
    public void listsPeopleNearMyPosition() {
        String phone = TestApp.registeredUser();
        TestApp.login(phone, TestApp.PASSWORD);
        // The properties give the position and city the screen sees; the finally block clears them
        // so later tests in the same JVM do not inherit them.
        System.setProperty("baidu.location.latitude", "30.2600");
        System.setProperty("baidu.location.longitude", "120.1310");
        System.setProperty("baidu.location.city", "杭州市");
        try {
            NearPeopleActivity near = Robolectric.buildActivity(NearPeopleActivity.class).setup().get();
            ListView list = (ListView) near.findViewById(R.id.list);
            TestApp.waitUntil("people nearby", () -> rows(list).contains("小刚 2公里"));
            // Nearest first means the within-100-metres row must come before the 2-kilometre row.
            assertTrue(rows(list).indexOf("小红 100米以内") < rows(list).indexOf("小刚 2公里"));
            assertFalse(rows(list).toString().contains("小芳"));
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
            System.clearProperty("baidu.location.city");
        }
        // Run after the screen closed: user 10000002 queries a point close to West Lake, page 0
        // with size 5, and the answer must contain my phone.
        assertTrue(TestApp.post("socializing/getNearMan", "userId", "10000002", "locationJd", "120.1350",
                "locationWd", "30.2650", "currentPage", "0", "pageSize", "5").contains(phone));
    }

    /** Each row as "name distance". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter null check in the loop condition yields an empty list before data arrives,
        // so waitUntil keeps polling instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.nickName)).getText() + " " + ((TextView) row.findViewById(R.id.distance)).getText());
        }
        return rows;
    }
}
