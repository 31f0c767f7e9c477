/*
 * Binds the list screen's four views onto a MeridianUidListingActivity and later releases them.
 * The one-argument constructor searches the activity's whole window. The two-argument constructor
 * looks up each view by id and assigns it into the activity's fields. unbind() nulls those fields,
 * and it can run only once per binding.
 */
package br.com.cytavel.aa.meridians;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeridianUidListingActivity_ViewBinding implements Unbinder {
  private br.com.cytavel.aa.meridians.MeridianUidListingActivity target;

  @UiThread
  public MeridianUidListingActivity_ViewBinding(br.com.cytavel.aa.meridians.MeridianUidListingActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id below is
    // searched across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeridianUidListingActivity_ViewBinding(br.com.cytavel.aa.meridians.MeridianUidListingActivity target,
                                             View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.rv_uid_list = Utils.findRequiredViewAsType(source, R.id.rv_uid_list, "field 'rv_uid_list'", RecyclerView.class);
    target.tlb_title = Utils.findRequiredViewAsType(source, R.id.tlb_title, "field 'tlb_title'", Toolbar.class);
    target.tv_no_list = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tv_no_list'", AppCompatTextView.class);
    target.pg_load_url = Utils.findRequiredViewAsType(source, R.id.pg_load_url, "field 'pg_load_url'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    br.com.cytavel.aa.meridians.MeridianUidListingActivity target = this.target;
    // A second unbind() call reaches this throw, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first means the activity is no longer held even though
    // its fields are nulled afterward.
    this.target = null;

    target.rv_uid_list = null;
    target.tlb_title = null;
    target.tv_no_list = null;
    target.pg_load_url = null;
  }
}
