/*
 * Tests the social feeds under Robolectric: friends' and everyone's posts, publishing a post with
 * a picked picture and place, and commenting on and liking posts and moments. Users, friendships
 * and posts are set up through TestApp.post on the backend, and screens are started from the
 * intents the app records. Results from pickers and publish screens are delivered by hand with
 * receiveResult. Helpers build detail screens from the same row data the lists pass, read like
 * counts from the API, and fetch media bytes, and texts collects one view's text per list row.
 */
package com.obtevan.student.com.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;
import com.obtevan.student.com.TestApp;
import com.obtevan.student.com.notework.BeautifulClassInfo;
import com.obtevan.student.com.tools.MyTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /** Job 37: friends' and everyone's feeds; a post with a picture and a place; a comment and a like on it. */
    @Test
    public void browsePostCommentAndLike() throws Exception {
        String phone = TestApp.registeredUser();
        // The new user becomes a friend of 10000002 before login, so the friends' feed includes
        // that user's posts.
        befriend(TestApp.backend().user(phone).userId, "10000002");
        TestApp.login(phone, TestApp.PASSWORD);
        DiscoverFriendsCircleMomentsActivity circle = Robolectric.buildActivity(DiscoverFriendsCircleMomentsActivity.class).setup().get();
        ListView circleList = (ListView) circle.findViewById(R.id.list_discover);
        TestApp.waitUntil("friends' posts", () -> texts(circleList, R.id.content).contains("今天的晚霞太美了"));
        // The post by someone who is not a friend must stay out of the friends' feed.
        assertFalse(texts(circleList, R.id.content).contains("篮球赛我们班赢了！"));

        // Everyone's first page holds the newest 20 posts, whatever other tests have posted: one more by a non-friend.
        TestApp.post("socializing/addstate", "userId", "10000003", "pshContent", "足球赛也赢了！", "location", "", "pictures", "");
        DiscoverMomentsActivity all = Robolectric.buildActivity(DiscoverMomentsActivity.class).setup().get();
        ListView feed = (ListView) all.findViewById(R.id.list_discover);
        TestApp.waitUntil("everyone's posts", () -> texts(feed, R.id.content).contains("足球赛也赢了！"));
        all.findViewById(R.id.imagebtn_more_discover_share).performClick();
        // The intent is kept so the publish result can be delivered to this screen once publishing
        // finishes.
        Intent toPublish = shadowOf(all).getNextStartedActivityForResult().intent;
        PublishShareActivity publish = Robolectric.buildActivity(PublishShareActivity.class, toPublish).setup().get();
        ((EditText) publish.findViewById(R.id.shareContent)).setText("第一次发动态");
        // The bytes are fetched from the backend so the uploaded picture can later be compared
        // byte for byte.
        byte[] png = media("/picked.png");
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // The picker's result is a content URI. Registering it means the app reads exactly these
        // bytes when it opens the URI.
        shadowOf(publish.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        publish.findViewById(R.id.addImageBtn).performClick();
        // A picker reply is faked: RESULT_OK with the URI as its data, delivered to the intent the
        // add button started.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        pickPlace(publish);
        // The place text is the city followed by the picked point of interest. With pois
        // "西湖,断桥,雷峰塔", the second item gives 杭州市断桥.
        assertEquals("杭州市断桥", ((TextView) publish.findViewById(R.id.textLocation)).getText().toString());
        publish.findViewById(R.id.publishBtn).performClick();
        // The screen finishes only after the server has accepted the post.
        TestApp.waitUntil("published", publish::isFinishing);
        // The feed reloads on this result, and no data intent is needed.
        shadowOf(all).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        TestApp.waitUntil("my post on top", () -> texts(feed, R.id.content).indexOf("第一次发动态") == 0);
        assertEquals("杭州市断桥", texts(feed, R.id.location).get(0));
        // The adapter's items are maps. pubImages holds the server's stored path for each picture.
        List pictures = (List) ((Map) feed.getAdapter().getItem(0)).get("pubImages");
        // The server must store the picture unchanged: the bytes fetched from its path equal those
        // picked.
        assertArrayEquals(png, media("/" + ((Map) pictures.get(0)).get("pubImage")));

        feed.getAdapter().getView(0, null, feed).performClick();
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        // A new post has no comments, and the detail shows this toast when it loads.
        TestApp.waitForToast("暂无相关评论");
        ((EditText) detail.findViewById(R.id.commentContent)).setText("沙发");
        detail.findViewById(R.id.publishBtn).performClick();
        ListView comments = (ListView) detail.findViewById(R.id.commentList);
        TestApp.waitUntil("my comment", () -> texts(comments, R.id.content).contains("沙发"));
        // The count 1 is exact because the post was just created.
        assertEquals("1", ((TextView) detail.findViewById(R.id.commentNum)).getText().toString());
        detail.findViewById(R.id.likeLayout).performClick();
        TestApp.waitUntil("my like", () -> "1".equals(((TextView) detail.findViewById(R.id.likeNum1)).getText().toString()));
    }

    /** A second like of the same post or moment by one user is refused and not counted. */
    @Test
    public void aLikeCountsOncePerUser() throws Exception {
        String poster = TestApp.backend().user(TestApp.registeredUser()).userId;
        // The post is created through the API, and the response's dynaId identifies it.
        String dynaId = new JSONObject(TestApp.post("socializing/addstate", "userId", poster, "pshContent", "点个赞吧",
                "location", "", "pictures", "")).getJSONObject("Response").getString("dynaId");
        // A second new user likes the post, so the poster's own like plays no part.
        String me = TestApp.login(TestApp.registeredUser(), TestApp.PASSWORD);
        // post() opens the detail with likeImage false, so the screen doesn't yet know about a
        // like.
        ShareDetailActivity post = post(poster, dynaId);
        post.findViewById(R.id.likeLayout).performClick();
        TestApp.waitUntil("liked", () -> "1".equals(((TextView) post.findViewById(R.id.likeNum1)).getText().toString()));
        // The detail is opened again, still marked as not liked, so a second like is tried and the
        // backend must refuse it.
        ShareDetailActivity again = post(poster, dynaId);
        again.findViewById(R.id.likeLayout).performClick();
        TestApp.waitForToast("你已经赞过了");
        assertEquals("1", ((TextView) again.findViewById(R.id.likeNum1)).getText().toString());
        // The check is a string match on the JSON, so the praise must be exactly 1 and followed by
        // another field.
        assertTrue(TestApp.post("socializing/getuserstate", "userId", me, "frdId", poster).contains("\"praise\":1,"));

        // The praise count is read before the likes, so the result doesn't depend on likes from
        // other tests.
        int before = praises(me);
        moment("2").findViewById(R.id.likeLayout).performClick();
        TestApp.waitForToast("赞+1");
        // A new screen is built for each like, so the second like is not blocked by state left on
        // the first screen.
        moment("2").findViewById(R.id.likeLayout).performClick();
        TestApp.waitUntil("the moment's second like refused", () -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // Two taps count as one like.
        assertEquals(before + 1, praises(me));
    }

    /** Picks the second place ShareLocationActivity lists for the Baidu position, as the publish screen asks. */
    private static void pickPlace(PublishShareActivity publish) {
        // These values are set as baidu.location.* system properties for the whole time
        // ShareLocationActivity runs, and the finally block clears them.
        String[][] position = {{"latitude", "30.2590"}, {"longitude", "120.1300"}, {"city", "杭州市"}, {"province", "浙江省"},
                {"district", "西湖区"}, {"pois", "西湖,断桥,雷峰塔"}};
        for (String[] p : position) System.setProperty("baidu.location." + p[0], p[1]);
        try {
            publish.findViewById(R.id.textLocation).performClick();
            Intent toLocation = shadowOf(publish).getNextStartedActivityForResult().intent;
            ShareLocationActivity where = Robolectric.buildActivity(ShareLocationActivity.class, toLocation).setup().get();
            ListView places = (ListView) where.findViewById(R.id.listView);
            TestApp.waitUntil("places", () -> places.getAdapter() != null);
            // Position 1 is the second place, and no row view is needed for the click.
            places.performItemClick(null, 1, 1);
            // The place is handed back as the location screen's result, which the publish screen
            // shows.
            shadowOf(publish).receiveResult(toLocation, shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
        } finally {
            for (String[] p : position) System.clearProperty("baidu.location." + p[0]);
        }
    }

    /** The post's detail opened with the row data the feed list passes (not yet liked by me). */
    private static ShareDetailActivity post(String poster, String dynaId) throws Exception {
        MyTools.SerializableMap map = new MyTools.SerializableMap();
        // The poster's own state list is read, and its first row must be the post just created, as
        // asserted below.
        JSONObject row = new JSONObject(TestApp.post("socializing/getuserstate", "userId", poster, "frdId", poster))
                .getJSONArray("Response").getJSONObject(0);
        assertEquals(dynaId, row.getString("dynaId"));
        // These fields are copied as strings, and praise and comment as ints, just as the feed's
        // row map holds them.
        for (String key : new String[]{"dynaId", "headPic", "memName", "crtTime", "funLv", "pshContent", "location"}) {
            map.getMap().put(key, row.getString(key));
        }
        map.getMap().put("praise", row.getInt("praise"));
        map.getMap().put("comment", row.getInt("comment"));
        map.getMap().put("likeImage", false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailActivity.class).putExtra("bundle", bundle);
        ShareDetailActivity post = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        // The detail loads its comments behind a dialog, so the screen is ready once that dialog
        // is gone.
        TestApp.waitUntil("comments", () -> !ShadowDialog.getLatestDialog().isShowing());
        return post;
    }

    /** 李老师's moments (greatId 2) opened with the card data the moment grid passes, shown as not liked. */
    private static BuautifulMomentDetailsActivity moment(String greatId) {
        // Only greatId, memId and prsStatus are set on the card the grid would pass.
        BeautifulClassInfo card = new BeautifulClassInfo();
        card.setGreatId(greatId);
        card.setMemId("10000004");
        card.setPrsStatus("2");
        Bundle bundle = new Bundle();
        bundle.putSerializable("dianzhaninfo", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuautifulMomentDetailsActivity.class).putExtra("dianzhaninfo", bundle);
        BuautifulMomentDetailsActivity moment = Robolectric.buildActivity(BuautifulMomentDetailsActivity.class, intent).setup().get();
        // The author's nickname appears once the moment has loaded.
        TestApp.waitUntil("moment", () -> "李老师".equals(((TextView) moment.findViewById(R.id.nickName)).getText().toString()));
        return moment;
    }

    private static int praises(String me) throws Exception {
        // The number of likes on 10000004's moments as the API reports it for this user.
        return new JSONObject(TestApp.post("moment/greattimebyid", "userId", me, "memId", "10000004"))
                .getJSONObject("Response").getInt("praiseNum");
    }

    /** Friends through the API: a asks, b accepts. */
    private static void befriend(String a, String b) {
        // The request and the acceptance are separate calls: a asks, then b accepts with verify
        // "1".
        TestApp.post("socializing/makefriend", "userId", a, "frdId", b);
        TestApp.post("socializing/addfriend", "userId", b, "frdId", a, "verify", "1");
    }

    /** A file under the media path, as the app loads it. */
    private static byte[] media(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + TestApp.backend().port() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The text of the view with this id in each row of the list (rows without it, like the footer, left out). */
    public static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is built fresh with getView, so rows scrolled out of view count too. Without an
        // adapter the result is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            // Rows without the view, such as a footer, are skipped, so indexes follow the rows
            // that have it.
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
