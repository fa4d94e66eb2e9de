/*
 * Seeds posts and comments straight through TestApp.post before logging in, so
 * DiscoverShareActivity's first load already sees them. One test follows a comment from another
 * user into the post's comment count and the notice list, then clears the notices both on screen
 * and on the server. The other creates 45 posts and pulls the list up at its end until the app
 * reports there is nothing more.
 */
package com.obtevan.student.com.me.trends;

import static com.obtevan.student.com.discover.FeedsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.discover.MomentsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySharesTest {

    /** Job 38: my posts, then the comments others gave them under 更多 → 消息列表, cleared with 清空. */
    @Test
    public void myPostsAndNoticesCleared() throws Exception {
        String phone = TestApp.registeredUser();
        String me = TestApp.backend().user(phone).userId;
        // The new post's dynaId is read from Response so the comment below can target it.
        String dynaId = new JSONObject(TestApp.post("socializing/addstate", "userId", me, "pshContent", "我的第一条动态",
                "location", "", "pictures", "")).getJSONObject("Response").getString("dynaId");
        // Sent under a different user id, so the owner's post gains one comment and the owner gets
        // a notice.
        TestApp.post("socializing/updatestate", "userId", "10000003", "dynaId", dynaId, "type", "2", "comment", "欢迎欢迎");
        // Login comes after seeding so nothing is posted while the screens are open.
        TestApp.login(phone, TestApp.PASSWORD);
        DiscoverShareActivity mine = Robolectric.buildActivity(DiscoverShareActivity.class).setup().get();
        ListView posts = (ListView) mine.findViewById(R.id.list);
        TestApp.waitUntil("my posts", () -> texts(posts, R.id.content).contains("我的第一条动态"));
        // Exactly one comment was added, so the first row's count reads "1".
        assertEquals("1", texts(posts, R.id.commentNum).get(0));

        // The more button opens the menu whose list button starts MeShareMoreActivity.
        mine.findViewById(R.id.imagebtn_more_discover_share).performClick();
        mine.findViewById(R.id.btn_list_discover_share).performClick();
        MeShareMoreActivity notices = Robolectric.buildActivity(MeShareMoreActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.lv_news_me_share_more);
        TestApp.waitUntil("notices", () -> texts(list, R.id.content).contains("欢迎欢迎"));
        assertEquals("小刚", texts(list, R.id.nickname).get(0));
        notices.findViewById(R.id.btn_clear_me_share_more).performClick();
        // Clearing is asynchronous; the screen shows it by dropping the list's adapter.
        TestApp.waitUntil("cleared", () -> list.getAdapter() == null);
        // The server side must also be empty, not just the screen.
        assertEquals(0, new JSONObject(TestApp.post("socializing/socialmsg", "userId", me)).getJSONArray("Response").length());
    }

    /** 45 posts come 20 at a time, each time the list is pulled up at its end, and then the end is told. */
    @Test
    public void pagesThroughAllMyPosts() {
        String phone = TestApp.registeredUser();
        String me = TestApp.backend().user(phone).userId;
        // 45 gives two full pages of 20 and a last page of 5.
        for (int i = 1; i <= 45; i++) {
            TestApp.post("socializing/addstate", "userId", me, "pshContent", "动态" + i, "location", "", "pictures", "");
        }
        TestApp.login(phone, TestApp.PASSWORD);
        DiscoverShareActivity mine = Robolectric.buildActivity(DiscoverShareActivity.class).setup().get();
        ListView posts = (ListView) mine.findViewById(R.id.list);
        // Each pass waits for the expected row count, then pulls up; the third pull, at 45, finds
        // no more posts and leads to the toast awaited below.
        for (int shown : new int[]{20, 40, 45}) {
            TestApp.waitUntil(shown + " posts", () -> texts(posts, R.id.content).size() == shown);
            MomentsTest.pullUp((View) posts.getParent(), posts);
        }
        TestApp.waitForToast("没有更多数据了");
        // Posts 1 to 45 were created in order and row 44 holds "动态1", so the list shows the newest
        // post first.
        assertEquals("动态1", texts(posts, R.id.content).get(44));
    }
}
