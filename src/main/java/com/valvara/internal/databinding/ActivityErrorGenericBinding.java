/*
 * Binds the activity_error_generic layout's title, body, detail text and button to typed fields on
 * one immutable instance. Both inflate overloads inflate the layout and hand the resulting root to
 * bind. bind resolves each child by ID and either returns the full binding or throws naming the
 * first ID it could not find.
 */
package com.valvara.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.R;

public final class ActivityErrorGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView errorBody;

  @NonNull
  public final AppCompatButton errorButton;

  @NonNull
  public final AppCompatTextView errorDetail;

  @NonNull
  public final AppCompatTextView errorTitle;

  private ActivityErrorGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView errorBody, @NonNull AppCompatButton errorButton,
      @NonNull AppCompatTextView errorDetail, @NonNull AppCompatTextView errorTitle) {
    this.rootView = rootView;
    this.errorBody = errorBody;
    this.errorButton = errorButton;
    this.errorDetail = errorDetail;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_error_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorGenericBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so a child nested at any depth is
      // found, and a duplicated ID resolves to the first match.
      id = com.valvara.mobile.R.id.error_body;
      AppCompatTextView errorBody = rootView.findViewById(id);
      if (errorBody == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.error_button;
      AppCompatButton errorButton = rootView.findViewById(id);
      if (errorButton == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.error_detail;
      AppCompatTextView errorDetail = rootView.findViewById(id);
      if (errorDetail == null) {
        break missingId;
      }

      id = R.id.error_title;
      AppCompatTextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      // The private constructor is reached only here, so every instance holds four non-null
      // children.
      return new ActivityErrorGenericBinding((ConstraintLayout) rootView, errorBody, errorButton,
          errorDetail, errorTitle);
    }
    // id still holds the last ID tried when the block is left; for example, with error_body
    // present but error_button absent, the message names the error_button resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
