/*
 * Fills a history row's ViewHolder with the five TextViews for batch, subject, province, score and
 * time, each found by id inside the row view passed as source. The ViewHolder constructor runs
 * this binding once for each inflated row. Recycled rows reuse that holder from the view tag
 * instead of binding again.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevan.student.R;

public class QueryHistory$QueryHistoryAdapter$ViewHolder$$ViewBinder<T extends com.obtevan.student.com.homepage.college_aspiration.activity.QueryHistory.QueryHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout lacking any of these ids fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bitch_queryhistory, "field 'bitchQueryhistory'");
    target.bitchQueryhistory = finder.castView(view, R.id.bitch_queryhistory, "field 'bitchQueryhistory'");
    view = finder.findRequiredView(source, R.id.subject_queryhistory, "field 'subjectQueryhistory'");
    target.subjectQueryhistory = finder.castView(view, R.id.subject_queryhistory, "field 'subjectQueryhistory'");
    view = finder.findRequiredView(source, R.id.source_queryhistory, "field 'sourceQueryhistory'");
    target.sourceQueryhistory = finder.castView(view, R.id.source_queryhistory, "field 'sourceQueryhistory'");
    view = finder.findRequiredView(source, R.id.score_queryhistory, "field 'scoreQueryhistory'");
    target.scoreQueryhistory = finder.castView(view, R.id.score_queryhistory, "field 'scoreQueryhistory'");
    view = finder.findRequiredView(source, R.id.time_queryhistory, "field 'timeQueryhistory'");
    target.timeQueryhistory = finder.castView(view, R.id.time_queryhistory, "field 'timeQueryhistory'");
  }

  @Override public void unbind(T target) {
    // Clearing the references lets the holder let go of its views; unbind does not change any text
    // already shown.
    target.bitchQueryhistory = null;
    target.subjectQueryhistory = null;
    target.sourceQueryhistory = null;
    target.scoreQueryhistory = null;
    target.timeQueryhistory = null;
  }
}
