/*
 * Connects SearchFragment's annotated fields and click methods to the views of its layout. The
 * constructor looks up each view by id, failing if one is missing or of the wrong type, and routes
 * clicks on the search and cancel icons to searchClick and cancelClick. It keeps those two clicked
 * views so unbind can detach their listeners. unbind clears every bound field and may run once per
 * binding.
 */
package br.com.cytavel.aa.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Keeps the cancel icon so unbind can remove its click listener.
   */
  private View view2131361912;

  /**
   * Keeps the search icon so unbind can remove its click listener.
   */
  private View view2131361917;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.rv_search_list = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rv_search_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'searchClick'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", AppCompatImageView.class);
    view2131361917 = view;
    // DebouncingOnClickListener drops a click that arrives while another click is still being
    // handled, so a quick double tap runs searchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    target.edt_keywords = Utils.findRequiredViewAsType(source, R.id.edt_keywords, "field 'edt_keywords'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'cancelClick'");
    target.iv_cancel = Utils.castView(view, R.id.iv_cancel, "field 'iv_cancel'", AppCompatImageView.class);
    view2131361912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    target.tv_no_match_found = Utils.findRequiredViewAsType(source, R.id.tv_no_match_found, "field 'tv_no_match_found'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind on the same binding throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_search_list = null;
    target.iv_search = null;
    target.edt_keywords = null;
    target.iv_cancel = null;
    target.tv_no_match_found = null;

    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
  }
}
