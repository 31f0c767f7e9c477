/*
 * Attaches the row title view to a MeridianUidListingAdapter.ViewHolder and detaches it again; the
 * ViewHolder constructor triggers this binding through ButterKnife.bind.
 */
package br.com.cytavel.aa.meridians;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeridianUidListingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeridianUidListingAdapter.ViewHolder target;

  @UiThread
  public MeridianUidListingAdapter$ViewHolder_ViewBinding(MeridianUidListingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The source is the inflated row view, so tv_title is looked up only inside that row.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeridianUidListingAdapter.ViewHolder target = this.target;
    // unbind() may run only once, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
