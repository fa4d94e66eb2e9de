/*
 * Tests registration reached through the login screen's quick-register link. In the first test a
 * fresh phone asks for an SMS code and submits it with a password. The backend must then hold the
 * user with the MD5 of that password, the screen must finish back to login, and the new
 * credentials must log in. The second test covers a wrong code, a too-short password, a phone
 * already registered and an empty phone. Each test calls the shared helpers in the order
 * openFromLogin, askCode, submit.
 */
package com.obtevan.student.com.login_and_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.notework.NoteVolley;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterBaseActivityTest {

    /** The register screen as LoginActivity's "快速注册" opens it. */
    private static RegisterBaseActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fastRegister_mainactivity).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterBaseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterBaseActivity.class, intent).setup().get();
    }

    /** Types the phone and asks for a code; returns the code the SMS brought. */
    private static String askCode(RegisterBaseActivity register, String phone) {
        ((EditText) register.findViewById(R.id.registerbase_phone)).setText(phone);
        register.findViewById(R.id.register_getauthcode).performClick();
        // The code is sent asynchronously, so the test polls the backend until one is recorded for
        // this phone.
        TestApp.waitUntil("SMS code for " + phone, () -> TestApp.backend().lastCode(phone) != null);
        return TestApp.backend().lastCode(phone);
    }

    private static void submit(RegisterBaseActivity register, String code, String password) {
        ((EditText) register.findViewById(R.id.registerbase_testnum)).setText(code);
        ((EditText) register.findViewById(R.id.registerbase_pass)).setText(password);
        register.findViewById(R.id.zhuce_next_two).performClick();
    }

    /** Job 3: phone, SMS code and password register a user; the app goes back to login, where the user logs in. */
    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        Backend backend = TestApp.backend();
        String phone = TestApp.newPhone();
        RegisterBaseActivity register = openFromLogin();
        // askCode runs first because submit needs the code it returns.
        submit(register, askCode(register, phone), "abc123");
        TestApp.waitUntil("registered", register::isFinishing);

        // The backend stores the hash from NoteVolley.MD5password, not the plain password.
        assertEquals(NoteVolley.MD5password("abc123"), backend.user(phone).password);
        // After registering, the static RegisterBaseActivity.UserId must hold the new user's id.
        assertEquals(backend.user(phone).userId, RegisterBaseActivity.UserId);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.user(phone).userId, TestApp.login(phone, "abc123"));
    }

    /** A wrong code and a phone already registered are refused; a short password or no phone sends nothing. */
    @Test
    public void refusesWrongCodeTakenPhoneAndEmptyFields() {
        Backend backend = TestApp.backend();
        String phone = TestApp.newPhone();
        RegisterBaseActivity register = openFromLogin();
        String code = askCode(register, phone);
        // Picks a code sure to differ from the real one: "000000", or "111111" when the real code
        // happens to be "000000".
        submit(register, code.equals("000000") ? "111111" : "000000", "abc123");
        TestApp.waitForToast("验证码错误");
        assertNull(backend.user(phone));

        // "abc" has 3 characters, below the 6–20 range, so the refusal toast is shown at once and
        // read without waiting.
        submit(register, "", "abc");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());

        // A new screen for the taken-phone case; TestApp.PHONE is the account the login tests
        // already log in with.
        RegisterBaseActivity again = openFromLogin();
        ((EditText) again.findViewById(R.id.registerbase_phone)).setText(TestApp.PHONE);
        // No code was requested for this phone, and the expected answer is the taken-phone
        // message.
        submit(again, "123456", "abc123");
        TestApp.waitForToast("该手机号已注册");
        assertTrue(!again.isFinishing());

        ((EditText) again.findViewById(R.id.registerbase_phone)).setText("");
        // An empty phone is refused when asking for a code, with a toast that is read at once.
        again.findViewById(R.id.register_getauthcode).performClick();
        assertEquals("你输入的号码有误请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
