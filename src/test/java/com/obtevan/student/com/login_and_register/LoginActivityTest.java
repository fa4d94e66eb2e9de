package com.obtevan.student.com.login_and_register;

import static org.junit.Assert.assertEquals;

import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.tools.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInAndSignsInToIm() {
        String userId = TestApp.login(TestApp.PHONE, TestApp.PASSWORD);
        assertEquals(TestApp.backend().user(TestApp.PHONE).userId, userId);
        TestApp.waitUntil("IM sign-in", () -> "yes".equals(UserInformation.getInstance().getAlbcLogo()));
    }
}
