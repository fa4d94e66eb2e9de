/*
 * Builds two row maps shaped like the location list and binds them through ShareAdapter with
 * matching from keys and to view ids. The first row is inflated fresh; the second reuses the first
 * row's view as convertView. That proves recycled rows get their text replaced and their check
 * icon cleared. Setting null data must leave the adapter empty rather than failing.
 */
package com.obtevan.student.com.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevan.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ShareAdapter按from/to绑定一行，数据的组织方式同ShareLocationActivity的位置列表
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAdapterTest {

    @Test
    public void bindsTextAndIconOfEachRowFromItsMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List addressList = new ArrayList();
        Map item = new HashMap();
        item.put("subject1", "不显示位置");
        item.put("subject2", "");
        // The selected row carries a drawable resource id; unselected rows carry 0.
        item.put("checkIcon", R.mipmap.check2x);
        addressList.add(item);
        Map item1 = new HashMap();
        item1.put("subject1", "示例大厦");
        item1.put("subject2", "广东省深圳市南山区");
        item1.put("checkIcon", 0);
        addressList.add(item1);

        ShareAdapter adapter = new ShareAdapter(activity, addressList, R.layout.share_location_item,
                new String[]{"subject1", "subject2", "checkIcon"},
                new int[]{R.id.subject1, R.id.subject2, R.id.checkIcon});
        ListView listView = new ListView(activity);
        assertEquals(2, adapter.getCount());

        // A null convertView forces the adapter to inflate share_location_item.
        View row0 = adapter.getView(0, null, listView);
        assertEquals("不显示位置", ((TextView) row0.findViewById(R.id.subject1)).getText().toString());
        ImageView check0 = (ImageView) row0.findViewById(R.id.checkIcon);
        // The shadow records which resource id the drawable came from, so the exact icon can be
        // asserted.
        assertEquals(R.mipmap.check2x, shadowOf(check0.getDrawable()).getCreatedFromResId());

        // 复用第一行的控件显示第二行：文字换掉，勾清空
        View row1 = adapter.getView(1, row0, listView);
        assertEquals("示例大厦", ((TextView) row1.findViewById(R.id.subject1)).getText().toString());
        assertEquals("广东省深圳市南山区", ((TextView) row1.findViewById(R.id.subject2)).getText().toString());
        // An icon value of 0 must clear the check left over from row0, or a recycled row would
        // show a stale tick.
        assertNull(((ImageView) row1.findViewById(R.id.checkIcon)).getDrawable());

        // With null data getCount gives 0.
        adapter.setmData(null);
        assertEquals(0, adapter.getCount());
    }
}
