/*
 * Inflates the fragment_login_interstitial layout, whose root ConstraintLayout is itself the only
 * exposed view, login. inflate adds the root to the parent only when asked and then calls bind,
 * which does no ID lookups.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class FragmentLoginInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout login;

  private FragmentLoginInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout login) {
    this.rootView = rootView;
    this.login = login;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginInterstitialBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to validate, so only a null root is rejected,
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // login and rootView refer to the same object; a root that is not a ConstraintLayout throws
    // ClassCastException here.
    ConstraintLayout login = (ConstraintLayout) rootView;

    return new FragmentLoginInterstitialBinding((ConstraintLayout) rootView, login);
  }
}
