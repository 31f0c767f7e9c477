/*
 * Binds the meridian list fragment's RecyclerView, empty-text view and progress bar from its
 * inflated layout, and nulls them on unbind. Here the source is the fragment's own view, passed in
 * by ButterKnife.bind in onCreateView, not a window.
 */
package br.com.cytavel.aa.meridians;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeridiansFragment_ViewBinding implements Unbinder {
  private br.com.cytavel.aa.meridians.MeridiansFragment target;

  @UiThread
  public MeridiansFragment_ViewBinding(br.com.cytavel.aa.meridians.MeridiansFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, naming the field in the
    // message.
    target.rv_meridians_list = Utils.findRequiredViewAsType(source, R.id.rv_meridians_list, "field 'rv_meridians_list'", RecyclerView.class);
    target.tv_no_list = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tv_no_list'", AppCompatTextView.class);
    target.pg_load_url = Utils.findRequiredViewAsType(source, R.id.pg_load_url, "field 'pg_load_url'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    br.com.cytavel.aa.meridians.MeridiansFragment target = this.target;
    // This guard makes unbind single-use, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer references views from a destroyed layout.
    target.rv_meridians_list = null;
    target.tv_no_list = null;
    target.pg_load_url = null;
  }
}
