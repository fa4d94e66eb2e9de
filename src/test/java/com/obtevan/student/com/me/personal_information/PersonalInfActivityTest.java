/*
 * Drives the personal-information hub reached from the 我的 tab and its child screens: nickname,
 * district and school, province and city, password by old password or SMS code, rebinding the
 * phone, privacy switches, and refusals of wrong or empty input. Results are checked both on
 * screen and in the test backend's User records. A child screen opens by clicking a hub row; next
 * takes the Intent the parent started, checks its class, builds the activity and stores the Intent
 * in lastIntent. back waits for the child to finish and delivers its result to the parent under
 * that stored Intent, so each next must be matched by its back before another next replaces
 * lastIntent.
 */
package com.obtevan.student.com.me.personal_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.me.setting.SettingFeedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;
import backend.User;

/**
 * 个人资料：从“我的”页签头部进入，改昵称、区县学校、省市；改密码、换手机号、隐私设置
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfActivityTest {

    /** 最近一次打开子界面的 Intent，回传结果时要用 */
    private Intent lastIntent;

    @Test
    public void editsNicknameRegionAndSchool() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        // 注册时填好的资料：北京 北京市；只改学校时，区县按这个市列出
        TestApp.post("User/studentinfo", "userId", backend.user(phone).userId, "province", "110000", "city", "110100");
        PersonalInfActivity hub = loginAndOpenHub(phone);

        hub.findViewById(R.id.layout_nickname_personal_inf).performClick();
        ChangnickActivity nick = next(hub, ChangnickActivity.class);
        type(nick, R.id.changenicheng_edittxt, "小红");
        nick.findViewById(R.id.changenicheng_tijiao).performClick();
        back(hub, nick);
        // Returning the child's result is not enough; the test waits until the backend record
        // holds the new nickname.
        TestApp.waitUntil("昵称存入", () -> "小红".equals(backend.user(phone).nickName));

        pickSchool(hub, null, "东城实验中学"); // 留在显示为已选的第一个区
        // Checks the stored district and school codes after picking only a school.
        assertEquals("110101/1101010002", backend.user(phone).district + "/" + backend.user(phone).school);
        pickSchool(hub, "海淀区", "海淀外国语中学");

        hub.findViewById(R.id.layout_address_personal_inf).performClick();
        AddressActivity address = next(hub, AddressActivity.class);
        // 先等第一个省的城市（getcity）到齐，不然它晚到的回答会盖掉新点的省的城市
        TestApp.waitUntil("第一个省的城市", () -> address.citycode != null);
        tapRow(address, R.id.lv_sheng_register_func_address, "浙江");
        tapRow(address, R.id.lv_shi_register_func_address, "宁波市");
        // Confirms the chosen province and city, then waits for the screen to finish.
        address.findViewById(R.id.choiceaddres_tijiao).performClick();
        back(hub, address);

        // After the address result the hub reloads the profile and shows province and city
        // separated by a space.
        TestApp.waitUntil("资料刷新", () -> "浙江 宁波市".equals(text(hub, R.id.tv_address_personal_inf)));
        assertEquals("小红", text(hub, R.id.tv_nickname_personal_inf));
        assertEquals("海淀外国语中学", text(hub, R.id.tv_school_personal_inf));
        User u = backend.user(phone);
        // Province and city change to the new pick, while district and school stay from the
        // earlier school pick.
        assertEquals("330000/330200/110108/1101080002", u.province + "/" + u.city + "/" + u.district + "/" + u.school);

        // 再进省市，不点城市就确定：是第一个省的第一个市，不是上次选的
        hub.findViewById(R.id.layout_address_personal_inf).performClick();
        AddressActivity again = next(hub, AddressActivity.class);
        TestApp.waitUntil("第一个省的城市", () -> again.citycode != null);
        again.findViewById(R.id.choiceaddres_tijiao).performClick();
        back(hub, again);
        TestApp.waitUntil("资料刷新", () -> "北京 北京市".equals(text(hub, R.id.tv_address_personal_inf)));
        // Reads the User fetched earlier, so this check expects the backend to update that record
        // in place.
        assertEquals("110000/110100", u.province + "/" + u.city);
    }

    @Test
    public void changesPasswordByOldOneAndBySms() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        PersonalInfActivity hub = loginAndOpenHub(phone);

        hub.findViewById(R.id.layout_keybyold_personal_inf).performClick();
        ChangKeyActivityByold byOld = next(hub, ChangKeyActivityByold.class);
        type(byOld, R.id.changekey_byold_oldpass, TestApp.PASSWORD);
        type(byOld, R.id.changekey_byold_newpass, "abcdef");
        byOld.findViewById(R.id.changehey_byold_over).performClick();
        back(hub, byOld);
        // The by-old-password screen is expected to finish with result code 59 on success.
        assertEquals(59, shadowOf(byOld).getResultCode());
        // The old password must now be refused at the login screen.
        loginRefused(phone, TestApp.PASSWORD, "密码错误");

        hub.findViewById(R.id.layout_keybyphone_personal_inf).performClick();
        ChangkeyActivity bySms = next(hub, ChangkeyActivity.class);
        // The SMS screen shows the bound phone number.
        assertEquals(phone, text(bySms, R.id.willchangekeyphone));
        bySms.findViewById(R.id.changekey_gettest).performClick();
        // Waits until the backend has recorded a code for this phone; lastCode then supplies the
        // real code to type.
        TestApp.waitUntil("验证码", () -> backend.lastCode(phone) != null);
        type(bySms, R.id.changgekey_gettest_phone, backend.lastCode(phone));
        type(bySms, R.id.changkey_newpassword, "ghijkl");
        bySms.findViewById(R.id.changkey_over).performClick();
        back(hub, bySms);
        // The SMS screen is expected to finish with result code 49.
        assertEquals(49, shadowOf(bySms).getResultCode());

        loginRefused(phone, "abcdef", "密码错误");
        // Only the latest password logs in, and it returns the same userId.
        assertEquals(backend.user(phone).userId, TestApp.login(phone, "ghijkl"));
    }

    @Test
    public void changesTheBoundPhone() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        PersonalInfActivity hub = loginAndOpenHub(phone);

        hub.findViewById(R.id.layout_phone_personal_inf).performClick();
        ChangePhoneActivity unbind = next(hub, ChangePhoneActivity.class);
        assertEquals(phone, text(unbind, R.id.changphone_phone));
        unbind.findViewById(R.id.changephone_gettest_old).performClick();
        TestApp.waitUntil("原手机验证码", () -> backend.lastCode(phone) != null);
        type(unbind, R.id.changphone_gettext, backend.lastCode(phone));
        unbind.findViewById(R.id.changephone_next).performClick();
        // peekNextStartedActivity leaves the Intent queued, so the next() call below can still
        // take it.
        TestApp.waitUntil("绑定新手机界面", () -> shadowOf(unbind).peekNextStartedActivity() != null);

        // The bind screen is opened from the unbind screen, not the hub, and neither is handed
        // back with back().
        ChangPhoneActivityOver bind = next(unbind, ChangPhoneActivityOver.class);
        String newPhone = TestApp.newPhone();
        type(bind, R.id.changphone_over_test, newPhone);
        bind.findViewById(R.id.changphone_phone_new).performClick();
        TestApp.waitUntil("新手机验证码", () -> backend.lastCode(newPhone) != null);
        type(bind, R.id.changphone_over_testcode, backend.lastCode(newPhone));
        bind.findViewById(R.id.changephone_next_over).performClick();
        // After binding, the bind screen starts a new personal-information screen instead of only
        // finishing.
        TestApp.waitUntil("回到个人资料", () -> shadowOf(bind).peekNextStartedActivity() != null);

        PersonalInfActivity shown = next(bind, PersonalInfActivity.class);
        TestApp.waitUntil("新手机号", () -> newPhone.equals(text(shown, R.id.tv_phone_personal_inf)));
        // The old phone no longer finds a user, and the new phone logs in with the unchanged
        // password.
        assertNull(backend.user(phone));
        assertEquals(backend.user(newPhone).userId, TestApp.login(newPhone, TestApp.PASSWORD));
    }

    @Test
    public void privacySwitchesShowAndStore() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        // 之前设过：问答不公开
        TestApp.post("User/privacy", "userId", backend.user(phone).userId, "showQuestion", "1");
        PersonalInfActivity hub = loginAndOpenHub(phone);

        hub.findViewById(R.id.layout_privacy_personal_inf).performClick();
        PrivacyActivity privacy = next(hub, PrivacyActivity.class);
        ToggleButton person = (ToggleButton) privacy.findViewById(R.id.showperson);
        ToggleButton question = (ToggleButton) privacy.findViewById(R.id.showQuestion);
        ToggleButton school = (ToggleButton) privacy.findViewById(R.id.showschool);
        // The person toggle turning on marks the load as done. Question shows off because of the
        // stored setting, and school shows on.
        TestApp.waitUntil("隐私设置", person::isChecked);
        assertFalse(question.isChecked());
        assertTrue(school.isChecked());

        school.performClick();
        // Turning school off stores "1" under school while qanda keeps "1" and person keeps "0",
        // so only the clicked switch is written.
        TestApp.waitUntil("学校不公开", () -> "1".equals(backend.user(phone).privacy.get("school")));
        assertEquals("1", backend.user(phone).privacy.get("qanda"));
        assertEquals("0", backend.user(phone).privacy.get("person"));
        privacy.findViewById(R.id.showmoument).performClick();
        TestApp.waitUntil("美丽瞬间不公开", () -> "1".equals(backend.user(phone).privacy.get("moment")));
    }

    @Test
    public void wrongOldPasswordAndWrongCodeAreRefused() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        TestApp.login(phone, TestApp.PASSWORD);
        // Snapshot taken before the failed attempts so the end can prove the password did not
        // change.
        String password = backend.user(phone).password;

        // Built directly rather than from the hub; the logged-in user is enough for this screen.
        ChangKeyActivityByold byOld = Robolectric.buildActivity(ChangKeyActivityByold.class).setup().get();
        type(byOld, R.id.changekey_byold_oldpass, "654321");
        type(byOld, R.id.changekey_byold_newpass, "abcdef");
        byOld.findViewById(R.id.changehey_byold_over).performClick();
        TestApp.waitForToast("原密码错误");

        ChangkeyActivity bySms = Robolectric.buildActivity(ChangkeyActivity.class).setup().get();
        bySms.findViewById(R.id.changekey_gettest).performClick();
        TestApp.waitUntil("验证码", () -> backend.lastCode(phone) != null);
        // Types a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(bySms, R.id.changgekey_gettest_phone, backend.lastCode(phone).equals("000000") ? "111111" : "000000");
        type(bySms, R.id.changkey_newpassword, "abcdef");
        bySms.findViewById(R.id.changkey_over).performClick();
        TestApp.waitForToast("验证码错误");

        // Refusals keep both screens open.
        assertFalse(byOld.isFinishing());
        assertFalse(bySms.isFinishing());
        assertEquals(password, backend.user(phone).password);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        User u = TestApp.backend().user(TestApp.PHONE);
        String nickName = u.nickName;
        String password = u.password;

        ChangnickActivity nick = Robolectric.buildActivity(ChangnickActivity.class).setup().get();
        nick.findViewById(R.id.changenicheng_tijiao).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        ChangKeyActivityByold byOld = Robolectric.buildActivity(ChangKeyActivityByold.class).setup().get();
        // Only the old password is filled, so the refusal comes from the empty new-password field.
        type(byOld, R.id.changekey_byold_oldpass, TestApp.PASSWORD);
        byOld.findViewById(R.id.changehey_byold_over).performClick();
        assertEquals("请输入6-20位新密码", ShadowToast.getTextOfLatestToast());

        ChangkeyActivity bySms = Robolectric.buildActivity(ChangkeyActivity.class).setup().get();
        bySms.findViewById(R.id.changkey_over).performClick();
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());

        SettingFeedback feedback = Robolectric.buildActivity(SettingFeedback.class).setup().get();
        // The count is taken before the click and compared after the looper idles, so a request
        // queued by the click would show as an extra feedback.
        int feedbacks = TestApp.backend().feedbacks().size();
        feedback.findViewById(R.id.suggestion_over).performClick();
        assertEquals("请输入有效的反馈信息", ShadowToast.getTextOfLatestToast());

        // Refusals keep every screen open.
        assertFalse(nick.isFinishing() || byOld.isFinishing() || bySms.isFinishing() || feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedbacks, TestApp.backend().feedbacks().size());
        // The earlier User object is reread, so an in-place change would show here.
        assertEquals(nickName, u.nickName);
        assertEquals(password, u.password);
    }

    /** 登录后从“我的”页签头部打开个人资料，等它显示出手机号 */
    PersonalInfActivity loginAndOpenHub(String phone) {
        TestApp.login(phone, TestApp.PASSWORD);
        // tapOnMe only returns the started Intent; open builds the activity it names.
        PersonalInfActivity hub = (PersonalInfActivity) open(tapOnMe(R.id.jinru_wodezhanghu));
        // The phone number showing marks the hub's profile as loaded.
        TestApp.waitUntil("资料", () -> phone.equals(text(hub, R.id.tv_phone_personal_inf)));
        return hub;
    }

    /** 个人资料 → 学校：点区（null 时不点）和学校，确定，等它关闭 */
    void pickSchool(PersonalInfActivity hub, String district, String name) {
        hub.findViewById(R.id.layout_school_personal_inf).performClick();
        SchoolActivity school = next(hub, SchoolActivity.class);
        // 先等第一个区的学校（getschool）到齐：它晚到的回答会盖掉新点的区的学校，之前点学校也会崩
        TestApp.waitUntil("第一个区的学校", () -> school.school_list_code_login != null);
        // When district is null the first district stays selected, and the school comes from its
        // list.
        if (district != null) tapRow(school, R.id.choice_school_xiangxi_city, district);
        tapRow(school, R.id.choice_school_xiangxi_school, name);
        school.findViewById(R.id.choice_school_tijiao).performClick();
        back(hub, school);
    }

    /** 在登录界面用这个密码登录，应被拒绝并提示 message */
    static void loginRefused(String phone, String password, String message) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.enter_mainactivity).performClick();
        TestApp.waitForToast(message);
        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    /** 登录后在主界面打开“我的”页签，点其中一项，返回它启动界面的 Intent */
    public static Intent tapOnMe(int id) {
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.imagebtn_me_home).performClick();
        // Idling lets the 我的 tab finish showing before one of its items is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** 按 Intent 启动它指向的界面 */
    static Activity open(Intent intent) {
        try {
            // The class is resolved from the Intent's component name, so the Intent must be
            // explicit.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** from 刚启动的界面，应是 cls */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen can be taken only once.
        lastIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), lastIntent.getComponent().getClassName());
        return cls.cast(open(lastIntent));
    }

    /** 等子界面关闭，把它的结果交回 from */
    void back(Activity from, Activity child) {
        TestApp.waitUntil(child.getClass().getSimpleName() + " 关闭", child::isFinishing);
        // Uses the Intent kept by next(), so back must follow the next() that opened this child.
        shadowOf(from).receiveResult(lastIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 等列表里摆出写着 caption 的一行，再点它 */
    static void tapRow(Activity activity, int listId, String caption) {
        ListView list = (ListView) activity.findViewById(listId);
        // 列表换了数据后要等下一帧才摆出新行，所以每次等待都让时钟走过一帧
        TestApp.waitUntil("列表中的 " + caption, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(list, caption) >= 0;
        });
        // index counts laid-out children; adding the first visible position turns it into the
        // adapter position that the click reports.
        int index = row(list, caption);
        int position = list.getFirstVisiblePosition() + index;
        list.performItemClick(list.getChildAt(index), position, position);
        // Idling lets the click handler's posted work run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only laid-out children and returns the child index of the first match, or -1 if
     * none matches.
     */
    private static int row(ListView list, String caption) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, caption, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                // findViewsWithText matches text that merely contains the caption, ignoring case,
                // so an exact comparison keeps, for example, one district from matching a longer
                // name that contains it.
                if (caption.equals(((TextView) v).getText().toString())) return i;
            }
        }
        return -1;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
