package com.obtevan.student.com.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obtevan.student.com.login_and_register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    @Test
    public void doIfNotLoginOpensTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTools.doIfNotLogin(activity);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
