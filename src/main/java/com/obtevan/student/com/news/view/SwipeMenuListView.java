/*
 * Wraps the caller's adapter so every row is a SwipeRow, with its menu placed just past the row's
 * right edge; swiping reveals the menu by scrolling the row horizontally. A horizontal drag past
 * the touch slop takes the gesture over from the list. On release the row snaps fully open or
 * shut, and mOpenRow remembers which row is open. onDown sets the touch state on each ACTION_DOWN,
 * and checkSwipeStart and onTouchEvent read it later in the same gesture. Tapping a menu item
 * closes the row and reports the row position and the item index.
 */
package com.obtevan.student.com.news.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可以侧滑的ListView：一行向左滑出 SwipeMenuCreator 创建的菜单，点菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Minimum finger travel in pixels before a move counts as a swipe, taken from the platform's
     * scaled touch slop.
     */
    private int mTouchSlop;
    /**
     * Coordinates of the last ACTION_DOWN. Every move is measured from this point.
     */
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when the touch misses
     * every row.
     */
    private int mTouchPosition;
    /**
     * The row under the finger, or null if the child there is not a SwipeRow. A null row never
     * starts a swipe.
     */
    private SwipeRow mTouchRow;
    /**
     * The row's scroll offset at ACTION_DOWN, so dragging a row that is already open continues
     * from its open offset instead of jumping to closed.
     */
    private int mStartScrollX;
    /* 当前滑开菜单的那一行 */
    private SwipeRow mOpenRow;

    /**
     * Only the two-argument constructor exists, the one used when inflating from XML.
     */
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    /**
     * Since the list holds the wrapper, getAdapter() returns a SwipeMenuAdapter, and
     * getWrappedAdapter() gives back the caller's adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 每一行外面包一层，右边放菜单
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is recorded here before children see the gesture. It is intercepted only if
        // the ListView itself decides to.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        // mSwiping keeps the gesture intercepted after the swipe has begun.
        return super.onInterceptTouchEvent(ev) || mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This is checked here too because, when no child took ACTION_DOWN, moves come
                // straight to onTouchEvent without passing through onInterceptTouchEvent.
                checkSwipeStart(ev);
                if (mSwiping) {
                    // Dragging left makes ev.getX() - mDownX negative, which raises the scroll.
                    // For example, starting at 0 with the finger 60 px to the left gives
                    // scrollMenu(60). scrollMenu clamps the value to the range 0 to menu width.
                    mTouchRow.scrollMenu(mStartScrollX - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // 滑开超过一半就打开菜单，否则收回
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        // With a 200 px menu, releasing at scroll 101 snaps open to 200, while
                        // exactly 100 takes the close branch.
                        mTouchRow.scrollMenu(mTouchRow.getMenuWidth());
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.scrollMenu(0);
                        mOpenRow = null;
                    }
                    // onSwipeEnd fires for both outcomes, after the row has snapped.
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // The UP is consumed, so ListView's own handling of it is skipped.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按下时记下位置和按到的行，别的行开着菜单就先收回
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition returns INVALID_POSITION (-1) when the touch misses every row. The child
        // index is then negative, getChildAt returns null, and no row is tracked.
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
        // Header views, footer views and any other child that is not a SwipeRow cannot be swiped.
        mTouchRow = view instanceof SwipeRow ? (SwipeRow) view : null;
        // Touching another row or empty space first closes the open row. Touching the open row
        // itself leaves it open, so it can be dragged shut.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.scrollMenu(0);
            mOpenRow = null;
        }
        mStartScrollX = mTouchRow != null ? mTouchRow.getScrollX() : 0;
    }

    /**
     * 横向移动超过一定距离且比纵向多，就开始侧滑
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        // Rows whose menu has no width never swipe, for example when no creator was set or the
        // creator added no items.
        if (mSwiping || mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move must exceed both the slop and the vertical travel, in either direction. With a
        // slop of 16, dx=-30 and dy=10 starts a swipe, while dx=-30 and dy=40 stays a scroll.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            // Stops parent views from claiming the gesture for their own scrolling.
            requestDisallowInterceptTouchEvent(true);
            // 侧滑时不再当作点击或上下滚动
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The event copied by obtain must be recycled once it has been used.
            cancel.recycle();
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchPosition);
            }
            return true;
        }
        return false;
    }

    /**
     * 点击菜单项的回调，index 是菜单项的序号
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 侧滑开始和结束的回调
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * 一行：左边是原来的内容，右边紧接着放菜单，滑动时整行向左移
     */
    class SwipeRow extends ViewGroup {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;

        /**
         * Builds one TextView per item, in list order, inside a horizontal LinearLayout. Each view
         * gets its item's width and the row's full height.
         */
        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(context);
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes before the listener runs, and mOpenRow is cleared so the
                        // next touch does not try to close it again.
                        scrollMenu(0);
                        mOpenRow = null;
                        if (mOnMenuItemClickListener != null) {
                            // mPosition is the adapter position the row was last bound to in
                            // getView, read at click time, so a recycled row reports its current
                            // item.
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        void setContentView(View contentView) {
            // Does nothing when the adapter returned the same view it was given; otherwise the old
            // content is replaced. Adding at index 0 keeps the content first and the menu after
            // it.
            if (mContentView != contentView) {
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = contentView;
                addView(contentView, 0);
            }
        }

        View getContentView() {
            return mContentView;
        }

        /**
         * The sum of the items' widths, recomputed on every call. For example, items of 120 and
         * 180 give 300.
         */
        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        /**
         * 把菜单滑出 x 像素，0 表示收起
         */
        void scrollMenu(int x) {
            // Clamped to the range 0 to menu width. scrollMenu(-50) closes the row, and
            // scrollMenu(1000) with a 300 px menu opens it to 300.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured with the row's own specs. The row takes the content's
            // height, and takes its width from the spec unless the spec is UNSPECIFIED.
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu is forced to exactly the items' total width and the content's height, so
            // its buttons match the row.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The content fills the visible row, and the menu is laid out past the right edge,
            // off-screen until the row's scrollX brings it into view.
            mContentView.layout(0, 0, width, height);
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 包住原来的适配器，每一行外面套一个 SwipeRow
     */
    class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A recycled SwipeRow keeps the menu built when it was first created, and only its
            // content is rebound. The row is closed because it now shows another item.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
                row.scrollMenu(0);
            } else {
                // The creator runs once per newly created row and is never given a position.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
                row.setContentView(mAdapter.getView(position, null, parent));
            }
            row.mPosition = position;
            // A rebound row no longer shows the item that was opened, so it stops being the open
            // row.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers are registered on the wrapped adapter, so its data-change notifications reach
         * the ListView directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types and their count pass through unchanged, so every SwipeRow handed back for
         * reuse holds content of the matching type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
