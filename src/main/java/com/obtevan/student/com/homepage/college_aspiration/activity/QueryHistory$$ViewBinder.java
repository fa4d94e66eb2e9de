/*
 * Binds the query-history screen's close button and refresh container into the activity's fields,
 * and clears them again in unbind. Taps on the close button pass through a debouncing listener to
 * the activity's onClick, so a second tap in quick succession is dropped. findRequiredView fails
 * with the given description if an id is missing from the layout.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.demievil.library.RefreshLayout;
import com.obtevan.student.R;

public class QueryHistory$$ViewBinder<T extends com.obtevan.student.com.homepage.college_aspiration.activity.QueryHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.queryhistory_finsh, "field 'queryhistoryFinsh' and method 'onClick'");
    target.queryhistoryFinsh = finder.castView(view, R.id.queryhistory_finsh, "field 'queryhistoryFinsh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.queryhistory_list, "field 'queryhistoryList'");
    target.queryhistoryList = finder.castView(view, R.id.queryhistory_list, "field 'queryhistoryList'");
  }

  @Override public void unbind(T target) {
    // Only the field references are dropped here; the click listener stays attached to the view.
    target.queryhistoryFinsh = null;
    target.queryhistoryList = null;
  }
}
