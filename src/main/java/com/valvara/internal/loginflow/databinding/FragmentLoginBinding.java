/*
 * Inflates the fragment_login layout and exposes its ConstraintLayout root and five children as
 * final fields: the email and password edit texts, loginButton, forgotPasswordButton and the setup
 * spinner. The one-argument inflate passes a null parent and no attachment to the three-argument
 * form, which inflates detached, adds the root to the parent only when asked and then calls bind.
 * bind looks up the children in a fixed order and throws a NullPointerException naming the first
 * missing ID, so a layout edit that drops or renames one of these IDs surfaces here at runtime.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final AppCompatButton forgotPasswordButton;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final Spinner setup;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText email, @NonNull AppCompatButton forgotPasswordButton,
      @NonNull AppCompatButton loginButton, @NonNull AppCompatEditText password,
      @NonNull Spinner setup) {
    this.rootView = rootView;
    this.email = email;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.password = password;
    this.setup = setup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the inflater only borrows the parent's layout parameters,
    // and attaching is left to addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is email, forgotPasswordButton, loginButton, password, setup; if several are
    // missing, only the first in that order is reported.
    missingId: {
      id = R.id.email;
      AppCompatEditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      AppCompatButton forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.setup;
      Spinner setup = rootView.findViewById(id);
      if (setup == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, email, forgotPasswordButton,
          loginButton, password, setup);
    }
    // getResourceName yields the full resource name of id, such as one ending in id/setup when the
    // spinner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
