// Stand-in for demievil RefreshLayout (not served by any registry): a SwipeRefreshLayout that also
// asks for the next page when the user pulls its list up while the last item shows (not on layout).
package com.demievil.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean loading;
    /** Where the finger went down, and whether it has since moved up by more than a touch slop. */
    private float downY;
    private boolean pulledUp;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setChildView(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                loadAtTheEnd();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                pulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulledUp |= downY - event.getRawY() > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                loadAtTheEnd();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The next page, once per pull, when the user has pulled up and the list shows its last item. */
    private void loadAtTheEnd() {
        if (pulledUp && listView != null && listView.getCount() > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1
                && !loading && onLoadListener != null) {
            pulledUp = false;
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
