/*
 * Connects TimerSetupActivity's annotated fields to views in its layout and forwards clicks from
 * five buttons to the activity's handlers through ButterKnife's debouncing listener. Construction
 * fills the fields and listeners. unbind clears them and the stored view references, and a second
 * unbind throws.
 */
package br.com.cytavel.aa.timers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimerSetupActivity_ViewBinding implements Unbinder {
  private TimerSetupActivity target;

  /**
   * These fields hold the clickable views so unbind can detach their listeners later.
   */
  private View view2131361830;

  private View view2131361832;

  private View view2131361835;

  private View view2131361836;

  private View view2131362055;

  @UiThread
  public TimerSetupActivity_ViewBinding(TimerSetupActivity target) {
    // With no root view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerSetupActivity_ViewBinding(final TimerSetupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of a different type, and
    // the message names the field.
    target.tlb_title = Utils.findRequiredViewAsType(source, R.id.tlb_title, "field 'tlb_title'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancelClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", AppCompatButton.class);
    view2131361830 = view;
    // The debouncing listener drops a repeated click that arrives too soon after the previous one,
    // so handlers such as saveClick are not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_timer, "field 'tv_delete_timer' and method 'delTimerClick'");
    target.tv_delete_timer = Utils.castView(view, R.id.tv_delete_timer, "field 'tv_delete_timer'", AppCompatButton.class);
    view2131362055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delTimerClick();
      }
    });
    target.edt_min = Utils.findRequiredViewAsType(source, R.id.edt_min, "field 'edt_min'", AppCompatEditText.class);
    target.edt_timer_name = Utils.findRequiredViewAsType(source, R.id.edt_timer_name, "field 'edt_timer_name'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btn_minus' and method 'minusClick'");
    target.btn_minus = Utils.castView(view, R.id.btn_minus, "field 'btn_minus'", AppCompatButton.class);
    view2131361832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btn_plus' and method 'plusClick'");
    target.btn_plus = Utils.castView(view, R.id.btn_plus, "field 'btn_plus'", AppCompatButton.class);
    view2131361835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
    view2131361836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerSetupActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity no longer holds its views after unbinding.
    target.tlb_title = null;
    target.btn_cancel = null;
    target.tv_delete_timer = null;
    target.edt_min = null;
    target.edt_timer_name = null;
    target.btn_minus = null;
    target.btn_plus = null;
    target.btn_save = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that point back to the activity.
    view2131361830.setOnClickListener(null);
    view2131361830 = null;
    view2131362055.setOnClickListener(null);
    view2131362055 = null;
    view2131361832.setOnClickListener(null);
    view2131361832 = null;
    view2131361835.setOnClickListener(null);
    view2131361835 = null;
    view2131361836.setOnClickListener(null);
    view2131361836 = null;
  }
}
