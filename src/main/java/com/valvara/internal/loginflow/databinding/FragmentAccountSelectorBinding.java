/*
 * Inflates the fragment_account_selector layout and exposes its ConstraintLayout root, the
 * accountsListRecycler RecyclerView and the backButton button as final fields. Both inflate
 * overloads end in bind, which resolves the two children by ID and refuses to build a binding if
 * either is absent.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class FragmentAccountSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView accountsListRecycler;

  @NonNull
  public final Button backButton;

  private FragmentAccountSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView accountsListRecycler, @NonNull Button backButton) {
    this.rootView = rootView;
    this.accountsListRecycler = accountsListRecycler;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the root is added exactly once, by
    // addView below; a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_account_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed; accountsListRecycler is tried before backButton.
    missingId: {
      id = R.id.accountsListRecycler;
      RecyclerView accountsListRecycler = rootView.findViewById(id);
      if (accountsListRecycler == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout matches getRoot's return type; a root of any other
      // type throws ClassCastException.
      return new FragmentAccountSelectorBinding((ConstraintLayout) rootView, accountsListRecycler,
          backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
