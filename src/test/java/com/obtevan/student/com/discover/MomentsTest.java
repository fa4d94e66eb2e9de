/*
 * Checks the moments screens end to end against the test backend. The first test logs in, waits
 * for the card grid to load, and likes one card. It confirms the new count both on the redrawn
 * card and in the server's own answer, then follows a card into its detail list, the picture pager
 * and the video player, and fetches the clip over HTTP. The second test seeds 22 moments for the
 * registered user and pages through them with simulated pull-up gestures. The helpers draw a fresh
 * adapter view per position, so every read reflects the adapter's current data rather than a
 * recycled view.
 */
package com.obtevan.student.com.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.ImagePagerActivity;
import com.obtevan.student.com.tools.VideoPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /** Job 39: the moment cards (小芳 hides hers), a like on one, another's moments with a picture and a video. */
    @Test
    public void browseLikeAndOpenPictureAndVideo() throws Exception {
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        BuautifulMomentActivity grid = Robolectric.buildActivity(BuautifulMomentActivity.class).setup().get();
        // Cards arrive asynchronously; waitUntil polls the condition until the named card is
        // drawn.
        TestApp.waitUntil("cards", () -> names(grid).contains("李老师"));
        assertFalse(names(grid).contains("小芳"));
        // If the name were missing, indexOf gives -1 and the following card read would fail rather
        // than silently test another card.
        int xh = names(grid).indexOf("小红");
        int likes = Integer.parseInt(card(grid, xh, R.id.likeNum));
        // The like area is clicked on a view drawn for that position, so the click acts on that
        // position's card.
        grid.myBeautifulMomentAdapter.getView(xh, null, grid.staggeredGridView).findViewById(R.id.layout_like).performClick();
        // For example, 3 likes before the click means this waits until the card shows "4".
        TestApp.waitUntil("liked", () -> card(grid, xh, R.id.likeNum).equals(String.valueOf(likes + 1)));
        // Server-side check: the raw JSON for that user and moment must carry the new praiseNum,
        // so the like reached the backend and not only the screen.
        assertTrue(TestApp.post("moment/greattimebyid", "userId", "10000001", "memId", "10000002")
                .contains("\"praiseNum\":\"" + (likes + 1) + "\""));

        int ls = names(grid).indexOf("李老师");
        // The item is clicked with a null view, passing the index as both position and id, as the
        // grid's listener receives them.
        grid.staggeredGridView.performItemClick(null, ls, ls);
        // getNextStartedActivity pops the intent the grid fired, and building the details screen
        // with it carries the same extras.
        BuautifulMomentDetailsActivity details = Robolectric.buildActivity(BuautifulMomentDetailsActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        ListView items = (ListView) details.findViewById(R.id.list_discover);
        // Two rows are expected: the picture moment at index 0 and the video moment at index 1.
        TestApp.waitUntil("李老师's moments", () -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        items.getAdapter().getView(0, null, items).findViewById(R.id.image1).performClick();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // "1/1" shows the pager received exactly one image.
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_indicator_image_pager)).getText().toString());

        View video = items.getAdapter().getView(1, null, items);
        // The cover overlay is visible only on a video row.
        assertEquals(View.VISIBLE, video.findViewById(R.id.imageCover).getVisibility());
        video.findViewById(R.id.image1).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        // The videoUrl extra is fetched for real; an mp4 content type and a non-empty body prove
        // the clip is served.
        HttpURLConnection clip = (HttpURLConnection) new URL(play.getStringExtra("videoUrl")).openConnection();
        assertEquals("video/mp4", clip.getContentType());
        assertTrue(clip.getInputStream().readAllBytes().length > 0);
    }

    /** Another's 22 moments: 20, then the last 2 on a pull-up, then the end on the next one. */
    @Test
    public void pagesThroughAnothersMoments() throws Exception {
        // The grid is later opened on this same user's moments, so owner is both poster and
        // viewer.
        String owner = TestApp.backend().user(TestApp.registeredUser()).userId;
        // Asking greattimebyid with the same id for both fields yields a greatId under Response,
        // which addmoment needs as each new moment's parent.
        String greatId = new JSONObject(TestApp.post("moment/greattimebyid", "userId", owner, "memId", owner))
                .getJSONObject("Response").getString("greatId");
        // 22 is one full page of 20 plus 2 for the second page.
        for (int i = 0; i < 22; i++) TestApp.post("moment/addmoment", "userId", owner, "greatId", greatId, "fileType", "1", "file", "AAAA");
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        BuautifulMomentActivity grid = Robolectric.buildActivity(BuautifulMomentActivity.class).setup().get();
        // Clicking position 0 opens owner's moments only once the first card is theirs.
        TestApp.waitUntil("cards", () -> grid.list.size() > 0 && owner.equals(grid.list.get(0).getMemId()));
        grid.staggeredGridView.performItemClick(null, 0, 0);
        BuautifulMomentDetailsActivity details = Robolectric.buildActivity(BuautifulMomentDetailsActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        ListView items = (ListView) details.findViewById(R.id.list_discover);
        TestApp.waitUntil("the first page", () -> items.getAdapter() != null && items.getAdapter().getCount() == 20);
        pullUp(details.findViewById(R.id.swipe_container_discover), items);
        // This only waits for the list to grow; the exact total of 22 is asserted after the last
        // pull.
        TestApp.waitUntil("the second page", () -> items.getAdapter().getCount() > 20);
        // The third pull finds nothing left, so the end-of-list toast appears and the count stays
        // at 22.
        pullUp(details.findViewById(R.id.swipe_container_discover), items);
        TestApp.waitForToast("没有更多信息了");
        assertEquals(22, items.getAdapter().getCount());
    }

    /** A finger pulls the list up while its last row shows: the layout around it asks for the next page. */
    public static void pullUp(View layout, ListView list) {
        // Selecting the last row puts it on screen, so the surrounding layout treats an upward
        // drag as a pull at the bottom; idleFor lets the selection settle first.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y=300, then MOVE and UP at y=100, makes a 200-pixel upward drag at x=10;
            // event times are zero.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 300 : 100, 0));
        }
    }

    private static String card(BuautifulMomentActivity grid, int position, int id) {
        View card = grid.myBeautifulMomentAdapter.getView(position, null, grid.staggeredGridView);
        // Passing null as the convertView forces a new view, so no recycled card's text leaks into
        // the read.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static List<String> names(BuautifulMomentActivity grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.myBeautifulMomentAdapter.getCount(); i++) names.add(card(grid, i, R.id.name_beautifui));
        return names;
    }
}
