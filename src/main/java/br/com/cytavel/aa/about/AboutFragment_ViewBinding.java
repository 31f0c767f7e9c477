/*
 * Binds AboutFragment's four view fields to views found under a given root and clears them again.
 * The constructor looks up each id in source and throws, naming the field, when a view is missing
 * or has another type. unbind nulls the fields once; a second call throws IllegalStateException
 * because target has already been cleared.
 */
package br.com.cytavel.aa.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Switch;

import br.com.cytavel.aa.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.edt_lang = Utils.findRequiredViewAsType(source, R.id.edt_lang, "field 'edt_lang'", AppCompatEditText.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", AppCompatTextView.class);
    target.tv_app_web = Utils.findRequiredViewAsType(source, R.id.tv_app_web, "field 'tv_app_web'", AppCompatTextView.class);
    target.sw_sync = Utils.findRequiredViewAsType(source, R.id.sw_sync, "field 'sw_sync'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.edt_lang = null;
    target.tv_app_name = null;
    target.tv_app_web = null;
    target.sw_sync = null;
  }
}
