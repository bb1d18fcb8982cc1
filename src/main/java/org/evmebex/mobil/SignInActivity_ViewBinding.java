/*
 * Binds the SignInActivity view fields to views in a layout by resource id, and clears them again
 * on unbind. The constructor looks up each view and casts it to the field's type; unbind drops the
 * activity reference and nulls every field so that the views can be released.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // With no source view given, the search runs over the activity window's decor view, so
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type, so a
    // missing view fails at bind time instead of at first use.
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.buttonSignIn, "field 'btnSignIn'", Button.class);
    target.checkRemember = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkRemember'", CheckBox.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'txtPassword'", TextInputEditText.class);
    target.txtNip = Utils.findRequiredViewAsType(source, R.id.inputNip, "field 'txtNip'", TextInputEditText.class);
    target.txtPhoneKepegawaian = Utils.findRequiredViewAsType(source, R.id.txt_phone_kepegawaian, "field 'txtPhoneKepegawaian'", TextView.class);
    target.imgPhoneKepegawaian = Utils.findRequiredViewAsType(source, R.id.img_call_kepegawaian, "field 'imgPhoneKepegawaian'", ImageView.class);
    target.txtPhonePusdatin = Utils.findRequiredViewAsType(source, R.id.txt_phone_pusdatin, "field 'txtPhonePusdatin'", TextView.class);
    target.imgPhonePusdatin = Utils.findRequiredViewAsType(source, R.id.img_call_pusdatin, "field 'imgPhonePusdatin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // Unbinding twice is an error; the target is nulled first, and that null is what detects the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignIn = null;
    target.checkRemember = null;
    target.txtPassword = null;
    target.txtNip = null;
    target.txtPhoneKepegawaian = null;
    target.imgPhoneKepegawaian = null;
    target.txtPhonePusdatin = null;
    target.imgPhonePusdatin = null;
  }
}
