/*
 * Holds typed references to the twelve views of the activity_signin layout and a bindable
 * SigninViewModel slot, so callers reach views through fields rather than id lookups. The static
 * inflate and bind factories all end in ViewDataBinding, either with the default component or with
 * one passed in. ViewDataBinding then returns the concrete binding for R.layout.activity_signin.
 * The view model is set through the abstract setViewModel, which a subclass implements, and is
 * read back through getViewModel.
 */
package com.draronor.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draronor.platform.R;
import com.draronor.platform.ui.signin.SigninViewModel;

public abstract class SigninActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnChat;

  @NonNull
  public final Button btnForgot;

  @NonNull
  public final Button btnRegion;

  @NonNull
  public final CheckBox checkRememberMe;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Button signinButton;

  @NonNull
  public final TextInputEditText signinEtPassword;

  @NonNull
  public final TextInputEditText signinEtUsername;

  @NonNull
  public final TextInputLayout signinLayoutPassword;

  @NonNull
  public final TextInputLayout signinLayoutUsename;

  @NonNull
  public final TextView txtVersion;

  /**
   * Written only by the subclass's setViewModel. Until then it is null, so getViewModel returns
   * null.
   */
  @Bindable
  protected SigninViewModel mViewModel;

  /**
   * The views arrive already looked up by the subclass, which passes _localFieldCount as 1 for the
   * single observed LiveData slot. Each field is final, so a binding never swaps views after
   * construction.
   */
  protected SigninActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnChat, Button btnForgot, Button btnRegion, CheckBox checkRememberMe,
      ConstraintLayout container, ProgressBar progressbar, Button signinButton,
      TextInputEditText signinEtPassword, TextInputEditText signinEtUsername,
      TextInputLayout signinLayoutPassword, TextInputLayout signinLayoutUsename,
      TextView txtVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChat = btnChat;
    this.btnForgot = btnForgot;
    this.btnRegion = btnRegion;
    this.checkRememberMe = checkRememberMe;
    this.container = container;
    this.progressbar = progressbar;
    this.signinButton = signinButton;
    this.signinEtPassword = signinEtPassword;
    this.signinEtUsername = signinEtUsername;
    this.signinLayoutPassword = signinLayoutPassword;
    this.signinLayoutUsename = signinLayoutUsename;
    this.txtVersion = txtVersion;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind, so the checkbox
   * picks up the new model's rememberMe.
   */
  public abstract void setViewModel(@Nullable SigninViewModel viewModel);

  @Nullable
  public SigninViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates a detached hierarchy: the root is null and attachToRoot is false, so the caller must
   * add the returned root view, for example through setContentView.
   */
  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The explicit layout id tells ViewDataBinding which binding class to build, so the result can
    // be cast to SigninActivityBinding.
    return ViewDataBinding.<SigninActivityBinding>inflateInternal(inflater, R.layout.activity_signin, null, false, component);
  }

  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated views are added to root. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SigninActivityBinding>inflateInternal(inflater, R.layout.activity_signin, root, attachToRoot, component);
  }

  /**
   * For a view that was already inflated from activity_signin. A view from another layout gives a
   * binding that does not match this type.
   */
  @NonNull
  public static SigninActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SigninActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The component overload passes the layout id so the mapper can pick the implementation before
    // the cast.
    return (SigninActivityBinding)bind(component, view, R.layout.activity_signin);
  }
}
