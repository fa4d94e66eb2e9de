package com.obtevan.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, as the host runs it (README "Start"; not part of the test run): brings up the backend
 * replacement and sets the device's clock to the machine's time (TestApp.backend), launches the manifest's
 * launcher activity, waits out the splash, follows the first-run guide to the home screen, shows each of its
 * four tabs, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.backend();
        System.out.println("backend replacement at " + System.getProperty("obtevan.server"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen = launch(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.skipButton).performClick();
        screen = launch(shadowOf(screen).getNextStartedActivity());
        int[] tabs = {R.id.imagebtn_home_home, R.id.imagebtn_manager_home, R.id.imagebtn_discover_home, R.id.imagebtn_me_home};
        for (int tab : tabs) {
            screen.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- tab " + screen.getResources().getResourceEntryName(tab));
            print(screen.getWindow().getDecorView(), "  ");
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    /** The texts and labels of the views a user sees. */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
