package com.obtevan.student.com.me.myfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.letter.FriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** Job 35: find a user and ask them; they accept in 新的朋友 and the friend list shows the asker; schoolmates. */
    @Test
    public void searchAskAcceptListFriendsAndSchoolmates() {
        String phoneA = TestApp.registeredUser();
        String phoneB = TestApp.registeredUser();
        TestApp.login(phoneA, TestApp.PASSWORD);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.btn_addfriends_friends).performClick();
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_serach_friends_add)).setText(phoneB);
        add.findViewById(R.id.search_addfriends).performClick();
        ListView found = (ListView) add.findViewById(R.id.lv_friends_add);
        TestApp.waitUntil("search result", () -> texts(found, R.id.tv_nickname_friends_item).contains(phoneB));
        row(found, 0).findViewById(R.id.btn_add_friends_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addfriend_comment_dialog)).setText("我是同班同学");
        dialog.findViewById(R.id.addfriend_sure_dialog).performClick();
        TestApp.waitForToast("请求发送成功");
        assertEquals("请求已经发送", texts(found, R.id.btn_add_friends_item).get(0));

        String userB = TestApp.login(phoneB, TestApp.PASSWORD);
        FriendsNewFriendsActivity asked = Robolectric.buildActivity(FriendsNewFriendsActivity.class).setup().get();
        ListView requests = (ListView) asked.findViewById(R.id.lv_friends_newfriends);
        TestApp.waitUntil("the request", () -> texts(requests, R.id.add_signnature_friends_item).contains("我是同班同学"));
        row(requests, 0).findViewById(R.id.btn_add_friends_item).performClick();
        TestApp.waitForToast("接受成功");
        FriendActivity list = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        TestApp.waitUntil("friend list", () -> texts(rows, R.id.tv_nickname_friends_item).contains(phoneA));

        TestApp.post("User/studentinfo", "userId", userB, "school", "3301060001");
        FriendsAddSchoolfellowActivity schoolmates = Robolectric.buildActivity(FriendsAddSchoolfellowActivity.class).setup().get();
        ListView mates = (ListView) schoolmates.findViewById(R.id.lv_friends_add);
        TestApp.waitUntil("schoolmates", () -> texts(mates, R.id.tv_nickname_friends_item).contains("小明"));
        assertEquals("西湖高级中学", ((TextView) schoolmates.findViewById(R.id.tv_school_friends_add_schoolfollow)).getText().toString());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the view with this id in each row of the list. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
