/*
 * Drives the forgotten-password flow end to end under Robolectric. It opens the reset screen from
 * the login screen's link and asks for an SMS code, then submits that code with a new password.
 * Last, it checks that the old password is refused and the new one logs in. The backend is read
 * directly for the code the SMS carried and for the user's id.
 */
package com.obtevan.student.com.login_and_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /** Job 6: from login's "忘记密码", the SMS code resets the password; only the new one logs in then. */
    @Test
    public void resetsTheForgottenPasswordWithTheSmsCode() {
        Backend backend = TestApp.backend();
        String phone = TestApp.registeredUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_key).performClick();
        // The click only records the intent it starts, so the test builds FindPasswordActivity
        // from that intent itself.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();

        ((EditText) find.findViewById(R.id.find_key_getphone)).setText(phone);
        find.findViewById(R.id.findpass_getcode).performClick();
        // The code arrives asynchronously, so the test polls until the backend holds one for this
        // phone before typing it in.
        TestApp.waitUntil("SMS code", () -> backend.lastCode(phone) != null);
        ((EditText) find.findViewById(R.id.find_key_gettest)).setText(backend.lastCode(phone));
        ((EditText) find.findViewById(R.id.find_key_getnewpassword)).setText("newpass9");
        find.findViewById(R.id.find_key_sure).performClick();
        // Finishing the screen is the sign the reset went through; the old password must not be
        // tried before that.
        TestApp.waitUntil("password reset", find::isFinishing);

        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.login_username)).setText(phone);
        ((EditText) old.findViewById(R.id.login_password)).setText(TestApp.PASSWORD);
        old.findViewById(R.id.enter_mainactivity).performClick();
        // The old password must fail with the server's "密码错误" toast and leave the login screen
        // open.
        TestApp.waitForToast("密码错误");
        assertFalse(old.isFinishing());
        assertEquals(backend.user(phone).userId, TestApp.login(phone, "newpass9"));
    }
}
