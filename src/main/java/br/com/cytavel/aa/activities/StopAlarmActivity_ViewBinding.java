/*
 * Binds StopAlarmActivity's message text and OK button and sends OK clicks to okClick. The
 * one-argument constructor uses the activity's decor view as the root. Lookups throw, naming the
 * field or method, when a view is missing or has the wrong type. unbind clears both fields and
 * removes the click listener, and throws IllegalStateException on a second call.
 */
package br.com.cytavel.aa.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StopAlarmActivity_ViewBinding implements Unbinder {
  private StopAlarmActivity target;

  private View btnOkView;

  @UiThread
  public StopAlarmActivity_ViewBinding(StopAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopAlarmActivity_ViewBinding(final StopAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.tv_timer_name = Utils.findRequiredViewAsType(source, R.id.tv_timer_name, "field 'tv_timer_name'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'okClick'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", AppCompatButton.class);
    // The button view is kept so unbind can detach the listener after the target field has been
    // cleared.
    btnOkView = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid repeat tap does not reach
    // okClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StopAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_timer_name = null;
    target.btn_ok = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
