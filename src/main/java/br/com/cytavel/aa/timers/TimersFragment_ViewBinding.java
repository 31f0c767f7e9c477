/*
 * Connects TimersFragment's two view fields to the inflated layout and routes clicks on the
 * new-timer button to newTimerClick; unbind reverses all of it.
 */
package br.com.cytavel.aa.timers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimersFragment_ViewBinding implements Unbinder {
  private TimersFragment target;

  /**
   * Kept so unbind can clear the click listener after the target's field has been nulled.
   */
  private View btnNewTimerView;

  @UiThread
  public TimersFragment_ViewBinding(final TimersFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with the btn_new_timer id.
    view = Utils.findRequiredView(source, R.id.btn_new_timer, "field 'btn_new_timer' and method 'newTimerClick'");
    target.btn_new_timer = Utils.castView(view, R.id.btn_new_timer, "field 'btn_new_timer'", AppCompatButton.class);
    btnNewTimerView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // newTimerClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newTimerClick();
      }
    });
    target.rv_timer_list = Utils.findRequiredViewAsType(source, R.id.rv_timer_list, "field 'rv_timer_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimersFragment target = this.target;
    // A second unbind throws instead of doing nothing; TimersFragment calls it once, in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_new_timer = null;
    target.rv_timer_list = null;

    btnNewTimerView.setOnClickListener(null);
    btnNewTimerView = null;
  }
}
