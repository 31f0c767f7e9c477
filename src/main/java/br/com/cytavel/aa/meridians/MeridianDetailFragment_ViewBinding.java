/*
 * Connects the note fragment's view fields to an inflated layout and releases them again. The
 * constructor looks up each view by id under the given root and assigns it to the matching field
 * of the target. unbind sets all those fields, and its own target reference, to null. The
 * constructor must run before the fragment touches its views, and unbind succeeds only once per
 * binding.
 */
package br.com.cytavel.aa.meridians;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeridianDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private MeridianDetailFragment target;

  @UiThread
  public MeridianDetailFragment_ViewBinding(MeridianDetailFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws, and the quoted
    // field name appears in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.tv_categories = Utils.findRequiredViewAsType(source, R.id.tv_categories, "field 'tv_categories'", AppCompatTextView.class);
    target.tv_energetic_level = Utils.findRequiredViewAsType(source, R.id.tv_energetic_level, "field 'tv_energetic_level'", AppCompatTextView.class);
    target.tv_localization = Utils.findRequiredViewAsType(source, R.id.tv_localization, "field 'tv_localization'", AppCompatTextView.class);
    target.tv_actions = Utils.findRequiredViewAsType(source, R.id.tv_actions, "field 'tv_actions'", AppCompatTextView.class);
    target.tv_indications = Utils.findRequiredViewAsType(source, R.id.tv_indications, "field 'tv_indications'", AppCompatTextView.class);
    target.tv_target_area = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'tv_target_area'", AppCompatTextView.class);
    target.edt_add_notes = Utils.findRequiredViewAsType(source, R.id.edt_add_notes, "field 'edt_add_notes'", AppCompatEditText.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", AppCompatImageView.class);
    target.iv_mid = Utils.findRequiredViewAsType(source, R.id.iv_mid, "field 'iv_mid'", AppCompatImageView.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'iv_front'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeridianDetailFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer points at the fragment
    // afterwards.
    this.target = null;

    // Nulling the view fields drops the fragment's references to the layout, and any use of them
    // after this throws a NullPointerException.
    target.tv_title = null;
    target.tv_categories = null;
    target.tv_energetic_level = null;
    target.tv_localization = null;
    target.tv_actions = null;
    target.tv_indications = null;
    target.tv_target_area = null;
    target.edt_add_notes = null;
    target.iv_back = null;
    target.iv_mid = null;
    target.iv_front = null;
  }
}
