/*
 * Keeps direct references to the five child views of the two-factor verification layout and its
 * ConstraintLayout root, so callers skip repeated lookups. Both inflate overloads end in bind, and
 * bind can also be called on a root that was inflated elsewhere. bind looks up each child by id
 * and throws a NullPointerException naming the first id it cannot find, so every instance it
 * returns has all fields non-null. getRoot returns the same view that bind was given.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class FragmentTwoFactorVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final AppCompatButton useRecoveryCodeButton;

  @NonNull
  public final AppCompatEditText verificationCodeField;

  private FragmentTwoFactorVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backButton, @NonNull AppCompatButton loginButton,
      @NonNull AppCompatTextView titleLabel, @NonNull AppCompatButton useRecoveryCodeButton,
      @NonNull AppCompatEditText verificationCodeField) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loginButton = loginButton;
    this.titleLabel = titleLabel;
    this.useRecoveryCodeButton = useRecoveryCodeButton;
    this.verificationCodeField = verificationCodeField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is never attached.
   */
  @NonNull
  public static FragmentTwoFactorVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFactorVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params here. Attaching
    // happens on the next line, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_two_factor_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFactorVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups run in field order, and the first null jumps past the block with id still naming
    // that view. If back_button and title_label were both absent, only back_button would be
    // reported.
    missingId: {
      id = R.id.back_button;
      AppCompatButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      AppCompatButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.use_recovery_code_button;
      AppCompatButton useRecoveryCodeButton = rootView.findViewById(id);
      if (useRecoveryCodeButton == null) {
        break missingId;
      }

      id = R.id.verification_code_field;
      AppCompatEditText verificationCodeField = rootView.findViewById(id);
      if (verificationCodeField == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentTwoFactorVerificationBinding((ConstraintLayout) rootView, backButton,
          loginButton, titleLabel, useRecoveryCodeButton, verificationCodeField);
    }
    // This line is reached only through a break. getResourceName turns the integer id into its
    // package:id/name form, so the message shows a name ending in, for example, id/login_button
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
