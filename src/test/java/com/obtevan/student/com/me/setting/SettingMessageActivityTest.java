/*
 * Opens SettingMessageActivity with its real layout and checks that its back button, xiaoxi_finsh,
 * finishes it.
 */
package com.obtevan.student.com.me.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.obtevan.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingMessageActivityTest {

    @Test
    public void opensWithItsLayoutAndBackCloses() {
        ActivityController<SettingMessageActivity> controller =
                Robolectric.buildActivity(SettingMessageActivity.class).setup();
        SettingMessageActivity activity = controller.get();
        ImageButton back = (ImageButton) activity.findViewById(R.id.xiaoxi_finsh);
        // Checked first so the later assertion proves the click, not setup, finished the activity.
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
