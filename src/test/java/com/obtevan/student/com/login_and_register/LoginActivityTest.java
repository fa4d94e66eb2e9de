/*
 * Tests the login screen under Robolectric. The first test reaches the screen from a gated home
 * tile, logs in, and checks the in-memory login state, the IM sign-in flag and that the tile then
 * opens its screen. The second test checks that a wrong password is refused and that an empty
 * password shows nothing and logs no one in. Both start from loggedOut(), because static fields
 * survive from one test to the next in the same JVM.
 */
package com.obtevan.student.com.login_and_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.activity.Home1Activity;
import com.obtevan.student.com.homepage.score_management.ScoreManagementActivity;
import com.obtevan.student.com.tools.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Logged out, as a new process starts (the app keeps the login only in memory). */
    private static void loggedOut() {
        // The returned backend is discarded; only the call itself is wanted here.
        TestApp.backend();
        // Cleared to an empty string, not null; after login the test expects it to equal the
        // userId held in UserInformation.
        LoginActivity.login_userid = "";
        UserInformation.getInstance().setUserId(null);
        UserInformation.getInstance().setAlbcLogo(null);
    }

    private static void typeAndLogIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.enter_mainactivity).performClick();
    }

    /** Job 5: a gated home tile asks a logged-out user to log in; login signs in to IM and opens the tiles. */
    @Test
    public void logsInFromAGatedTileAndSignsInToIm() {
        loggedOut();
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        // Idling the main looper runs the home screen's posted work before the tile is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.chengjiguanli_txt).performClick();
        // While logged out, the gated tile both toasts "请先登录" and starts LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        typeAndLogIn(login, TestApp.PHONE, TestApp.PASSWORD);
        // The login screen finishing is the signal that the server accepted the credentials.
        TestApp.waitUntil("login", login::isFinishing);
        assertEquals(TestApp.backend().user(TestApp.PHONE).userId, UserInformation.getInstance().getUserId());
        assertEquals(UserInformation.getInstance().getUserId(), LoginActivity.login_userid);
        // IM sign-in may complete after the login screen has finished, so the "yes" flag is polled
        // on its own.
        TestApp.waitUntil("IM sign-in", () -> "yes".equals(UserInformation.getInstance().getAlbcLogo()));

        // The same tile, tapped after login, must now open ScoreManagementActivity instead of the
        // login screen.
        home.findViewById(R.id.chengjiguanli_txt).performClick();
        assertEquals(ScoreManagementActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A freshly built login screen must come up with the phone that just logged in already
        // filled in.
        assertEquals(TestApp.PHONE, ((EditText) again.findViewById(R.id.login_username)).getText().toString());
    }

    /** A wrong password is refused with the server's message; an empty field sends nothing. */
    @Test
    public void refusesAWrongPasswordAndAnEmptyField() {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogIn(login, TestApp.PHONE, "wrong-password");
        TestApp.waitForToast("密码错误");
        assertFalse(login.isFinishing());

        // Resetting first means the null check below sees only toasts from the empty-password
        // attempt.
        ShadowToast.reset();
        typeAndLogIn(login, TestApp.PHONE, "");
        // Idling runs any posted work, so a toast shown by that attempt would already be visible
        // to the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
        // Still null, because loggedOut() cleared it and no login succeeded.
        assertNull(UserInformation.getInstance().getUserId());
    }
}
