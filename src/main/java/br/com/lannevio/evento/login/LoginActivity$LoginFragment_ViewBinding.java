/*
 * Attaches LoginFragment's emailLayout and senhaLayout fields to views found by id in the given
 * root, failing at once if either id is missing. unbind clears both fields and its own reference,
 * and a second unbind throws IllegalStateException.
 */
package br.com.lannevio.evento.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import br.com.lannevio.evento.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity$LoginFragment_ViewBinding implements Unbinder {
  private LoginActivity.LoginFragment target;

  @UiThread
  public LoginActivity$LoginFragment_ViewBinding(LoginActivity.LoginFragment target, View source) {
    this.target = target;

    target.emailLayout = Utils.findRequiredView(source, R.id.emailLayout, "field 'emailLayout'");
    target.senhaLayout = Utils.findRequiredView(source, R.id.senhaLayout, "field 'senhaLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity.LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailLayout = null;
    target.senhaLayout = null;
  }
}
