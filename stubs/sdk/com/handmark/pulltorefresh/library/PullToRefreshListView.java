// Stand-in for Android-PullToRefresh (handmark; not served by any registry): a plain list with no
// pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends LinearLayout {

    private ListView listView;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Does nothing; there is no refresh header to hide, unlike the library, which ends its
     * refreshing state.
     */
    public void onRefreshComplete() {
    }

    public ListView getRefreshableView() {
        return listView;
    }
}
