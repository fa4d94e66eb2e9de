/*
 * Ties the views of a wishInfo screen to its fields through ButterKnife's ViewBinder, and later
 * clears those fields. bind looks up each resource id in the source through the Finder, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same nine fields
 * back to null. wishInfo.onCreate calls ButterKnife.bind only after setContentView, so the views
 * exist when these lookups run.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtevan.student.R;

public class wishInfo$$ViewBinder<T extends wishInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the whole bind when an id is absent from the source rather than leaving
   * a field null, and the quoted description names the field in that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view by id and then casts it to the field type, so a layout view
    // of the wrong class fails at the cast instead of later in use.
    view = finder.findRequiredView(source, R.id.wishInfo_finsh, "field 'wishInfoFinsh'");
    target.wishInfoFinsh = finder.castView(view, R.id.wishInfo_finsh, "field 'wishInfoFinsh'");
    view = finder.findRequiredView(source, R.id.result_heard, "field 'resultHeard'");
    target.resultHeard = finder.castView(view, R.id.result_heard, "field 'resultHeard'");
    view = finder.findRequiredView(source, R.id.result_name, "field 'resultName'");
    target.resultName = finder.castView(view, R.id.result_name, "field 'resultName'");
    view = finder.findRequiredView(source, R.id.result_sex, "field 'resultSex'");
    target.resultSex = finder.castView(view, R.id.result_sex, "field 'resultSex'");
    view = finder.findRequiredView(source, R.id.result_from, "field 'resultFrom'");
    target.resultFrom = finder.castView(view, R.id.result_from, "field 'resultFrom'");
    view = finder.findRequiredView(source, R.id.result_subject, "field 'resultSubject'");
    target.resultSubject = finder.castView(view, R.id.result_subject, "field 'resultSubject'");
    view = finder.findRequiredView(source, R.id.result_bitch, "field 'resultBitch'");
    target.resultBitch = finder.castView(view, R.id.result_bitch, "field 'resultBitch'");
    view = finder.findRequiredView(source, R.id.result_score, "field 'resultScore'");
    target.resultScore = finder.castView(view, R.id.result_score, "field 'resultScore'");
    view = finder.findRequiredView(source, R.id.result_list, "field 'resultList'");
    target.resultList = finder.castView(view, R.id.result_list, "field 'resultList'");
  }

  /**
   * Drops every reference set in bind so the target no longer holds the views; the nine fields
   * cleared here match the nine assigned above.
   */
  @Override public void unbind(T target) {
    target.wishInfoFinsh = null;
    target.resultHeard = null;
    target.resultName = null;
    target.resultSex = null;
    target.resultFrom = null;
    target.resultSubject = null;
    target.resultBitch = null;
    target.resultScore = null;
    target.resultList = null;
  }
}
