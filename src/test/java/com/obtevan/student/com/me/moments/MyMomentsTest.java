/*
 * Tests the user's own moments. The test starts from an empty list, uploads a picture and then a
 * video through the add screen, and checks that the video's URL serves the same bytes. It then
 * deletes the picture and asks the server what is left. upload() drives the add screen and the
 * content picker. It counts reads of the picked file made on the main thread, to check that the
 * upload step reads the file elsewhere. media() fetches files over the test backend's HTTP port,
 * both seed files and files the app uploaded.
 */
package com.obtevan.student.com.me.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MyMomentsTest {

    /** Job 40: no moments yet, then a picture and a video uploaded into them, then the picture deleted. */
    @Test
    public void addPictureAndVideoThenDelete() throws Exception {
        String me = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        BuautifulMomentMeActivity mine = Robolectric.buildActivity(BuautifulMomentMeActivity.class).setup().get();
        // With no moments, the first load toasts "暂无瞬间信息" and shows the blank layout.
        TestApp.waitForToast("暂无瞬间信息");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layoutBlank).getVisibility());

        // The blank layout's button starts the add screen for a result, which upload() then takes
        // over.
        mine.findViewById(R.id.btnBlank).performClick();
        upload(mine, R.id.pickImageBtn, media("/picked.png"));
        TestApp.waitUntil("the picture", () -> mine.momentAdapter.getCount() == 1);
        // The publish button only becomes visible once moreBtn opens the menu.
        assertFalse("发布瞬间 waits in the 更多 menu", mine.findViewById(R.id.addMonmentBtn).isShown());
        mine.findViewById(R.id.moreBtn).performClick();
        mine.findViewById(R.id.addMonmentBtn).performClick();
        byte[] clip = media("/moment/seed/ls1.mp4");
        upload(mine, R.id.pickVideoBtn, clip);
        ListView items = (ListView) mine.findViewById(R.id.list_discover);
        TestApp.waitUntil("the video", () -> mine.momentAdapter.getCount() == 2);
        // Row 0 holds the video and row 1 the picture, as the deletion below relies on; tapping
        // row 0's image starts a player with the video's URL.
        items.getAdapter().getView(0, null, items).findViewById(R.id.image1).performClick();
        String videoUrl = shadowOf(mine).getNextStartedActivity().getStringExtra("videoUrl");
        // Fetching the URL's path back from the backend must give exactly the bytes that were
        // uploaded.
        assertArrayEquals(clip, media(new URL(videoUrl).getPath()));

        mine.findViewById(R.id.moreBtn).performClick();
        // fromAlbum, then a tap on row 1, picks the picture for delBtn to delete.
        mine.findViewById(R.id.fromAlbum).performClick();
        items.performItemClick(null, 1, 1);
        mine.findViewById(R.id.delBtn).performClick();
        // Deletion waits for the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitForToast("删除成功");
        assertEquals(1, mine.momentAdapter.getCount());
        // The server must keep only the video (fileType "2"), with an amount of 1.
        assertTrue(TestApp.post("moment/greattimebyid", "userId", me, "memId", me).contains("\"fileType\":\"2\""));
        assertTrue(TestApp.post("moment/greattimebyid", "userId", me, "memId", me).contains("\"amount\":\"1\""));
    }

    /**
     * Picks the file in the add screen the moments screen just started, uploads it and hands the result back.
     * The upload reads the file away from the main thread (a video can be tens of megabytes).
     */
    private static void upload(BuautifulMomentMeActivity mine, int pickButton, byte[] file) {
        // The add screen was started for a result, and this intent is needed at the end to hand
        // its result back.
        Intent toAdd = shadowOf(mine).getNextStartedActivityForResult().intent;
        BuautifulMomentMeAddActivity add = Robolectric.buildActivity(BuautifulMomentMeAddActivity.class, toAdd).setup().get();
        // The button's id makes the URI differ for picture and video picks.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/" + pickButton);
        AtomicInteger readsOnMain = new AtomicInteger();
        // Each open of the picked file is counted when it happens on the main looper.
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            if (Looper.myLooper() == Looper.getMainLooper()) readsOnMain.incrementAndGet();
            return new ByteArrayInputStream(file);
        });
        add.findViewById(pickButton).performClick();
        // Stands for the system picker returning the chosen URI with RESULT_OK.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        // Reads up to here include the preview; only reads after this point must stay off the main
        // thread.
        int previewReads = readsOnMain.get();
        add.findViewById(R.id.uploadBtn).performClick();
        TestApp.waitUntil("uploaded", add::isFinishing);
        // Equal counts mean the upload made no read of the file on the main thread.
        assertEquals("reads on the main thread", previewReads, readsOnMain.get());
        // Only the add screen's result code is handed back, with no data intent.
        shadowOf(mine).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
    }

    /** A file under the media path, as the app loads it. */
    private static byte[] media(String path) throws Exception {
        // The port comes from the running backend, and try-with-resources closes the stream once
        // all bytes are read.
        try (InputStream in = new URL("http://127.0.0.1:" + TestApp.backend().port() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
