/*
 * Binds the title text view of one search result row to its holder's tv_title field, failing in
 * the constructor if the layout lacks that id or it has the wrong type. unbind clears the field
 * and throws if it is called a second time.
 */
package br.com.cytavel.aa.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchListingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchListingAdapter.ViewHolder target;

  @UiThread
  public SearchListingAdapter$ViewHolder_ViewBinding(SearchListingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListingAdapter.ViewHolder target = this.target;
    // The target is nulled on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
