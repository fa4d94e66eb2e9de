/*
 * Makes a new user and stored user 10000002 friends through the backend, then logs in as the new
 * user. It walks from the friend list to the friend's profile and into the chat screen, sends a
 * message, and checks the line in the chat and in the messages tab. It then logs in as the other
 * phone and rebuilds home to see the same conversation from that side and open it. messages builds
 * home and switches tabs; line reads a list child's text.
 */
package com.obtevan.student.com.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.letter.FriendActivity;
import com.obtevan.student.com.me.myfriends.FriendsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagerFragmentTest {

    /** Job 34: 发起聊天 from a friend's profile, then the conversation in the 消息 tab, on both sides. */
    @Test
    public void chatWithAFriendAndFindTheConversation() {
        String phone = TestApp.registeredUser();
        String me = TestApp.backend().user(phone).userId;
        // A request from me, then an acceptance with verify "1" from the other side; together they
        // leave exactly one row in my friend list.
        TestApp.post("socializing/makefriend", "userId", me, "frdId", "10000002");
        TestApp.post("socializing/addfriend", "userId", "10000002", "frdId", me, "verify", "1");
        TestApp.login(phone, TestApp.PASSWORD);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView rows = (ListView) friends.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("friend list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        // The profile loads asynchronously; its name field is the signal it is ready.
        TestApp.waitUntil("profile", () -> "小红".equals(((TextView) profile.findViewById(R.id.friend_gradeName)).getText().toString()));
        profile.findViewById(R.id.faqiliaotian).performClick();
        // The IM library's chat screen is built from the intent the profile button started.
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(android.R.id.edit)).setText("你好，小红");
        chat.findViewById(android.R.id.button1).performClick();
        // The sender's own lines carry the "我" prefix.
        assertEquals("我：你好，小红", line(chat, 0));
        // In the sender's messages tab the conversation is labelled with the other user's id.
        assertEquals("10000002：你好，小红", line(messages(), 0));

        // Only the session changes; both logins share the same backend and IM data.
        TestApp.login("13800000002", TestApp.PASSWORD);
        Activity home = messages();
        // The recipient's tab prefixes the line with the sender's userId.
        assertEquals(me + "：你好，小红", line(home, 0));
        ((ViewGroup) home.findViewById(android.R.id.list)).getChildAt(0).performClick();
        Activity reply = Robolectric.buildActivity(ChattingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(me + "：你好，小红", line(reply, 0));
    }

    /** The home screen on its 消息 tab (ManagerFragment with the IM conversation list). */
    private static Activity messages() {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.imagebtn_discover_home).performClick();
        // The tab switch is posted to the main looper, so it is drained before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The text of the i-th line of the list the IM screen shows. */
    private static String line(Activity activity, int i) {
        // Rows are read as plain TextViews; index i counts only children currently laid out.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.list)).getChildAt(i)).getText().toString();
    }
}
