/*
 * Binds the three text views of a MeridiansAdapter row, title, subtitle and time, onto its
 * ViewHolder fields and clears them on unbind. Lookups run against the single row view handed in
 * by the ViewHolder constructor.
 */
package br.com.cytavel.aa.meridians;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeridiansAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeridiansAdapter.ViewHolder target;

  @UiThread
  public MeridiansAdapter$ViewHolder_ViewBinding(MeridiansAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not an AppCompatTextView,
    // so all three ids must exist in the row layout.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", AppCompatTextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeridiansAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_sub_title = null;
    target.tv_time = null;
  }
}
