/*
 * Fills the seven text fields of a result-row ViewHolder from a row view, and clears them again,
 * as ButterKnife's ViewBinder for that holder. The ViewHolder constructor binds with the inflated
 * wishresult_item row as source, so each id below must exist in that row layout. bind finds each
 * required view and casts it to TextView. unbind nulls the same seven fields, so the holder stops
 * referring to the row's views.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevan.student.R;

public class wishInfo$resultAdapter$ViewHolder$$ViewBinder<T extends wishInfo.resultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the row view handed to the ViewHolder, not an activity, so lookups search only
   * within that one row.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view that is not a TextView makes the bind fail with the quoted field
    // name, before the row is ever shown.
    view = finder.findRequiredView(source, R.id.wishresultitem_schoolname, "field 'wishresultitemSchoolname'");
    target.wishresultitemSchoolname = finder.castView(view, R.id.wishresultitem_schoolname, "field 'wishresultitemSchoolname'");
    view = finder.findRequiredView(source, R.id.wishresultitem_from, "field 'wishresultitemFrom'");
    target.wishresultitemFrom = finder.castView(view, R.id.wishresultitem_from, "field 'wishresultitemFrom'");
    view = finder.findRequiredView(source, R.id.wishresultitem_year, "field 'wishresultitemYear'");
    target.wishresultitemYear = finder.castView(view, R.id.wishresultitem_year, "field 'wishresultitemYear'");
    view = finder.findRequiredView(source, R.id.wishresultitem_mostscore, "field 'wishresultitemMostscore'");
    target.wishresultitemMostscore = finder.castView(view, R.id.wishresultitem_mostscore, "field 'wishresultitemMostscore'");
    view = finder.findRequiredView(source, R.id.wishresultitem_usallscore, "field 'wishresultitemUsallscore'");
    target.wishresultitemUsallscore = finder.castView(view, R.id.wishresultitem_usallscore, "field 'wishresultitemUsallscore'");
    view = finder.findRequiredView(source, R.id.wishresultitem_lestscore, "field 'wishresultitemLestscore'");
    target.wishresultitemLestscore = finder.castView(view, R.id.wishresultitem_lestscore, "field 'wishresultitemLestscore'");
    view = finder.findRequiredView(source, R.id.wishresultitem_getnumber, "field 'wishresultitemGetnumber'");
    target.wishresultitemGetnumber = finder.castView(view, R.id.wishresultitem_getnumber, "field 'wishresultitemGetnumber'");
  }

  /**
   * The set of fields nulled here must stay in step with those assigned in bind when the holder
   * gains or loses a field.
   */
  @Override public void unbind(T target) {
    target.wishresultitemSchoolname = null;
    target.wishresultitemFrom = null;
    target.wishresultitemYear = null;
    target.wishresultitemMostscore = null;
    target.wishresultitemUsallscore = null;
    target.wishresultitemLestscore = null;
    target.wishresultitemGetnumber = null;
  }
}
