/*
 * Fills the four view fields of TimersListAdapter.ViewHolder from one row view and clears them
 * again on unbind.
 */
package br.com.cytavel.aa.timers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimersListAdapter.ViewHolder target;

  @UiThread
  public TimersListAdapter$ViewHolder_ViewBinding(TimersListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view found is not of the given
    // type.
    target.tv_timer_name = Utils.findRequiredViewAsType(source, R.id.tv_timer_name, "field 'tv_timer_name'", AppCompatTextView.class);
    target.tv_timer_time = Utils.findRequiredViewAsType(source, R.id.tv_timer_time, "field 'tv_timer_time'", AppCompatTextView.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", AppCompatButton.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimersListAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a repeated call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_timer_name = null;
    target.tv_timer_time = null;
    target.btn_edit = null;
    target.btn_start = null;
  }
}
