/*
 * Inflates the account_list_item layout, whose root is a CardView, and exposes the accountUrl and
 * companyName text views and imageView as final fields. The one-argument inflate delegates with no
 * parent and no attachment. The three-argument form inflates detached, optionally adds the root to
 * the parent, then calls bind, which resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first missing one.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class AccountListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView accountUrl;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final ImageView imageView;

  private AccountListItemBinding(@NonNull CardView rootView, @NonNull TextView accountUrl,
      @NonNull TextView companyName, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.accountUrl = accountUrl;
    this.companyName = companyName;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies the parent's layout parameters without attaching;
    // attaching happens only through addView when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.account_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a missing view the block is left with id still set to that view's ID, which feeds the
    // exception message; lookups run accountUrl, then companyName, then imageView.
    missingId: {
      id = R.id.accountUrl;
      TextView accountUrl = rootView.findViewById(id);
      if (accountUrl == null) {
        break missingId;
      }

      id = R.id.companyName;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new AccountListItemBinding((CardView) rootView, accountUrl, companyName, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
