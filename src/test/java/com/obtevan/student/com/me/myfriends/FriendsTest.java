/*
 * Exercises the friend features against the test backend: searching and sending a request,
 * accepting it, the A–Z friend list with its letter headings and pinyin filter, a friend's profile
 * tabs, unfriending, the question-credit rings and privacy. Each test sets up state through the UI
 * or straight through TestApp.post, and befriend makes a friendship from one request plus one
 * acceptance. Screens load asynchronously, so checks go through TestApp.waitUntil or waitForToast.
 * Rows are read through row and texts, which build each adapter view rather than reading laid-out
 * children. profile opens a detail screen with the same extra the friend list passes and waits
 * until the name shows.
 */
package com.obtevan.student.com.me.myfriends;

import java.util.Arrays;
import static com.obtevan.student.com.me.question.QuestionListActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.letter.FriendActivity;
import com.obtevan.student.com.letter.SortModel;
import com.obtevan.student.com.me.question.QuestionListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** Job 35: find a user and ask them; they accept in 新的朋友 and the friend list shows the asker; schoolmates. */
    @Test
    public void searchAskAcceptListFriendsAndSchoolmates() {
        String phoneA = TestApp.registeredUser();
        String phoneB = TestApp.registeredUser();
        // A logs in first, so the search and the request go out as A.
        TestApp.login(phoneA, TestApp.PASSWORD);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.btn_addfriends_friends).performClick();
        // The add button only records an Intent; getNextStartedActivity takes it so the add screen
        // is built with whatever the friend screen passed.
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_serach_friends_add)).setText(phoneB);
        add.findViewById(R.id.search_addfriends).performClick();
        ListView found = (ListView) add.findViewById(R.id.lv_friends_add);
        TestApp.waitUntil("search result", () -> texts(found, R.id.tv_nickname_friends_item).contains(phoneB));
        // Search results carry no letter heading, so the heading view in the row stays hidden.
        assertEquals(View.GONE, row(found, 0).findViewById(R.id.tv_chars).getVisibility());
        row(found, 0).findViewById(R.id.btn_add_friends_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addfriend_comment_dialog)).setText("我是同班同学");
        dialog.findViewById(R.id.addfriend_sure_dialog).performClick();
        TestApp.waitForToast("请求发送成功");
        // After a request is sent, the row's add button is expected to read 请求已经发送.
        assertEquals("请求已经发送", texts(found, R.id.btn_add_friends_item).get(0));

        // Logging in as B makes B the signed-in user, so the new-friends and friend-list screens
        // below load B's data.
        String userB = TestApp.login(phoneB, TestApp.PASSWORD);
        FriendsNewFriendsActivity asked = Robolectric.buildActivity(FriendsNewFriendsActivity.class).setup().get();
        ListView requests = (ListView) asked.findViewById(R.id.lv_friends_newfriends);
        TestApp.waitUntil("the request", () -> texts(requests, R.id.add_signnature_friends_item).contains("我是同班同学"));
        // The accept action sits behind the same button id the search rows use.
        row(requests, 0).findViewById(R.id.btn_add_friends_item).performClick();
        TestApp.waitForToast("接受成功");
        FriendActivity list = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("friend list", () -> texts(rows, R.id.tv_nickname_friends_item).contains(phoneA));

        // Sets B's school through the API. The schoolmates screen opened next is expected to list
        // 小明 and to show 西湖高级中学 as the school.
        TestApp.post("User/studentinfo", "userId", userB, "school", "3301060001");
        FriendsAddSchoolfellowActivity schoolmates = Robolectric.buildActivity(FriendsAddSchoolfellowActivity.class).setup().get();
        ListView mates = (ListView) schoolmates.findViewById(R.id.lv_friends_add);
        TestApp.waitUntil("schoolmates", () -> texts(mates, R.id.tv_nickname_friends_item).contains("小明"));
        assertEquals("西湖高级中学", ((TextView) schoolmates.findViewById(R.id.tv_school_friends_add_schoolfollow)).getText().toString());
    }

    /** The friend list is grouped A-Z by the pinyin initial, a letter heading on the first friend of each letter; typed pinyin filters it. */
    @Test
    public void friendListIsSortedAToZUnderLetterHeadings() {
        String phone = TestApp.registeredUser();
        for (String friend : new String[]{"10000002", "10000003", "10000004", "10000005"}) {
            // Each of the four backend users receives a request from the new account and accepts
            // it.
            befriend(TestApp.backend().user(phone).userId, friend);
        }
        TestApp.login(phone, TestApp.PASSWORD);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView rows = (ListView) friends.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("the friends", () -> texts(rows, R.id.tv_nickname_friends_item).size() == 4);
        // 李老师 comes first, under L.
        assertEquals("李老师", texts(rows, R.id.tv_nickname_friends_item).get(0));
        List<String> headings = new ArrayList<>();
        // A heading counts only when visible; hidden ones are recorded as an empty string so the
        // list keeps one entry per row.
        for (int i = 0; i < 4; i++) {
            TextView letter = (TextView) row(rows, i).findViewById(R.id.tv_chars);
            headings.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
        }
        // L and X headings appear only on the first row of each letter. Rows 2 and 3 have hidden
        // headings, so rows 1 to 3 all share X.
        assertEquals(Arrays.asList("L", "X", "", ""), headings);
        ((EditText) friends.findViewById(R.id.filter_edit)).setText("xiaog");
        // The filtered list is asserted right after setText with no wait, so the filter is
        // expected to apply at once. The prefix xiaog keeps only 小刚.
        assertEquals(Arrays.asList("小刚"), texts(rows, R.id.tv_nickname_friends_item));
    }

    /** Job 36: a friend's profile (information and level, questions and answers, posts, moments), then unfriending the last one. */
    @Test
    public void viewFriendProfileAndUnfriend() {
        String phone = TestApp.registeredUser();
        befriend(TestApp.backend().user(phone).userId, "10000004");
        String me = TestApp.login(phone, TestApp.PASSWORD);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView rows = (ListView) friends.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("friend list", () -> texts(rows, R.id.tv_nickname_friends_item).contains("李老师"));
        // Clicking row 0 (position 0, id 0) starts the profile; the Intent is kept because the
        // result is handed back with it at the end.
        rows.performItemClick(row(rows, 0), 0, 0);
        Intent toProfile = shadowOf(friends).getNextStartedActivity();
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class, toProfile).setup().get();
        TestApp.waitUntil("profile", () -> "李老师".equals(text(profile, R.id.friend_gradeName)));
        // Under the picture the name, then the level beside its caption.
        ViewGroup header = (ViewGroup) profile.findViewById(R.id.friend_heardpic).getParent();
        int picture = header.indexOfChild(profile.findViewById(R.id.friend_heardpic));
        assertEquals("李老师", ((TextView) header.getChildAt(picture + 1)).getText().toString());
        ViewGroup level = (ViewGroup) header.getChildAt(picture + 2);
        assertEquals("等级", ((TextView) level.getChildAt(0)).getText().toString());
        assertEquals("进士", ((TextView) level.getChildAt(1)).getText().toString());
        ProgressBar experience = profile.findViewById(R.id.progressBar_jingyan_fri); // 700 of 进士's 1000, as 我的 shows it
        assertEquals(700, experience.getProgress());
        assertEquals(1000, experience.getMax());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imageStars).getVisibility()); // a teacher's credit stars

        profile.findViewById(R.id.question).performClick();
        // The question tab shows a dialog while credit loads, and the wait ends once the latest
        // dialog is no longer showing.
        TestApp.waitUntil("credit", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.will_replace_question).getVisibility());
        profile.findViewById(R.id.action).performClick();
        ListView posts = (ListView) profile.findViewById(R.id.action_listview);
        TestApp.waitUntil("posts", () -> texts(posts, R.id.content).contains("期中考试的复习提纲已经发到班级群，大家抓紧时间复习。"));
        profile.findViewById(R.id.minute).performClick();
        ListView moments = (ListView) profile.findViewById(R.id.list_discover);
        // Two moments are expected, counted by their year views.
        TestApp.waitUntil("moments", () -> texts(moments, R.id.year).size() == 2);

        // On a friend's profile this button deletes the friend, and afterwards its label switches
        // to 添加好友.
        profile.findViewById(R.id.delete_friend).performClick();
        TestApp.waitForToast("删除好友成功");
        assertEquals("添加好友", text(profile, R.id.delete_friend));
        // The backend's friend list for the viewer must no longer contain the removed user's id.
        assertTrue(!TestApp.post("socializing/getfriend", "userId", me).contains("10000004"));
        shadowOf(friends).receiveResult(toProfile, Activity.RESULT_CANCELED, null); // back to the list
        // Each poll idles the main looper 20 ms so the refresh triggered by the result can run.
        // The check uses laid-out children, so it passes only once the list has redrawn empty.
        TestApp.waitUntil("no friend shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getChildCount() == 0;
        });
    }

    /** A student's 问答 tab: of his questions a teacher took on, the share finished, disputed and ruled against him. */
    @Test
    public void questionCreditCountsTheStudentsQuestions() {
        String phone = QuestionListActivityTest.newUser(50);
        String student = TestApp.backend().user(phone).userId;
        // This question is never taken on by a teacher, so it counts in none of the shares.
        QuestionListActivityTest.ask(student, "还在等老师的问题");
        for (int i = 0; i < 4; i++) {
            String id = QuestionListActivityTest.answering(student, "问题" + i);
            // Questions 0 and 1 are ended by the student and questions 2 and 3 go to dispute, so 2
            // of the 4 taken-on questions are finished and 2 are disputed.
            call(i < 2 ? "studentApplyEndAnswer" : "applyDispute", "memberUuid", student, "questionId", id,
                    "questionType", "private", "disputeReason", "老师不敬业，长时间挂机", "prosecution", "1");
            // The loop body runs only for question 3: three freshly created users each cast vote
            // "2" on its dispute, making it the one question ruled against the student.
            for (int judge = 0; i == 3 && judge < 3; judge++) {
                call("joinArbitration", "questionId", id, "vote", "2", "memberUuid",
                        TestApp.backend().user(QuestionListActivityTest.newUser(0)).userId, "judgeComment", "老师讲清楚了");
            }
        }
        // A separate fresh account views the student's profile.
        TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        FriendsDetailActivity profile = profile(student, phone);
        profile.findViewById(R.id.question).performClick();
        // Of the 4 taken-on questions, 1 was ruled against him, giving 25% on ring 3; the finished
        // and disputed shares are 2 of 4, giving 50% on rings 1 and 2.
        TestApp.waitUntil("the credit", () -> "25%".equals(percent(profile, R.id.roundProgressBar3)));
        assertEquals("50%", percent(profile, R.id.roundProgressBar1));
        assertEquals("50%", percent(profile, R.id.roundProgressBar2));
    }

    /** A request from the profile waits: no friend until the other side accepts; asking again is refused. */
    @Test
    public void friendRequestWaitsForTheOtherSide() {
        String phoneB = TestApp.registeredUser();
        String userB = TestApp.backend().user(phoneB).userId;
        String me = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        FriendsDetailActivity profile = profile(userB, phoneB);
        // A non-friend's profile hides the chat section.
        assertEquals(View.GONE, profile.findViewById(R.id.layoutChat).getVisibility());
        // On a non-friend's profile the same button sends a friend invitation.
        profile.findViewById(R.id.delete_friend).performClick();
        TestApp.waitForToast("发送好友邀请成功");

        // A freshly opened profile sends a second request, which is refused with the waiting
        // message.
        profile(userB, phoneB).findViewById(R.id.delete_friend).performClick();
        TestApp.waitForToast("你已发出好友邀请，正在等待对方回应");
        assertTrue(!TestApp.post("socializing/getfriend", "userId", me).contains(userB));
        // The API also refuses a repeated request while the first is pending.
        assertTrue(TestApp.post("socializing/makefriend", "userId", me, "frdId", userB).contains("正在等待对方回应"));

        // B accepts through the API. Only then does a new profile show 删除好友 and the chat section.
        TestApp.post("socializing/addfriend", "userId", userB, "frdId", me, "verify", "1");
        FriendsDetailActivity friend = profile(userB, phoneB);
        assertEquals("删除好友", text(friend, R.id.delete_friend));
        assertEquals(View.VISIBLE, friend.findViewById(R.id.layoutChat).getVisibility());
    }

    /** 小芳 hides her school, posts, moments and answers: her profile says so and the backend gives none of them. */
    @Test
    public void privacyHidesProfileParts() {
        String phone = TestApp.registeredUser();
        String me = TestApp.backend().user(phone).userId;
        befriend(me, "10000005");
        TestApp.login(phone, TestApp.PASSWORD);
        FriendsDetailActivity profile = profile("10000005", "小芳");
        // The information tab shows the privacy notice instead of its content, and the school
        // field stays empty.
        profile.findViewById(R.id.infomessage).performClick();
        assertEquals("对方设置了隐私权限，你暂无权限查看", text(profile, R.id.remindText));
        assertEquals(View.GONE, profile.findViewById(R.id.will_replace_infomessage).getVisibility());
        assertEquals("", text(profile, R.id.friend_info_school));
        profile.findViewById(R.id.action).performClick();
        // The posts list container stays hidden for a user who hides posts.
        assertEquals(View.GONE, profile.findViewById(R.id.swipe_container_discover1).getVisibility());
        profile.findViewById(R.id.minute).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.will_replace_minute).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.remindText).getVisibility());

        // The backend answers the state query with an empty Response, and the moments and credit
        // queries leave her out or mention 隐私.
        assertTrue(TestApp.post("socializing/getuserstate", "userId", me, "frdId", "10000005").contains("\"Response\":\"\""));
        assertTrue(!TestApp.post("moment/greattime", "userId", me).contains("小芳"));
        assertTrue(TestApp.post("QaApi/Questions/queryStuCredit", "userId", me, "memberUuid", "10000005").contains("隐私"));
    }

    /** Friends through the API: a asks, b accepts. */
    private static void befriend(String a, String b) {
        TestApp.post("socializing/makefriend", "userId", a, "frdId", b);
        TestApp.post("socializing/addfriend", "userId", b, "frdId", a, "verify", "1");
    }

    /** The profile opened with the "infolist" extra the friend list passes, once it has loaded. */
    private static FriendsDetailActivity profile(String frdUuid, String name) {
        // A SortModel like the one a friend-list row carries; the head picture path only fills the
        // required field.
        SortModel model = new SortModel();
        model.setName(name);
        model.setFrdUuid(frdUuid);
        model.setHeadPic("head/default.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class).putExtra("infolist", model);
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        // The wait compares against the name given here, so the name passed in must match what the
        // profile displays.
        TestApp.waitUntil("profile of " + name, () -> name.equals(text(profile, R.id.friend_gradeName)));
        return profile;
    }

    /** The percentage a ring of the 问答 tab shows in its middle. */
    private static String percent(FriendsDetailActivity profile, int id) {
        // The ring draws its text straight onto a canvas. Drawing onto a shadow canvas records
        // that call, and the first recorded text event is the percentage.
        Canvas canvas = new Canvas();
        profile.findViewById(id).draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Passing no convertView builds a new view from the adapter's current data. This works for
        // rows that are not laid out, but the view is not the one shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the view with this id in each row of the list. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // With no adapter yet, the result is an empty list, so waits can poll before the screen
        // has loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View view = row(list, i).findViewById(id);
            // Rows without a view of this id, such as heading-only rows, are skipped.
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
