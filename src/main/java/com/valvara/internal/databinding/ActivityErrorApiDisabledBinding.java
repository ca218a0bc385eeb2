/*
 * Binds the views of the activity_error_api_disabled layout to typed fields, so callers reach its
 * body text, button, image and title without repeated lookups. Both inflate overloads inflate that
 * layout and end in bind. A caller can also pass an already inflated root straight to bind. bind
 * looks up each required child by ID in a fixed order and throws on the first one absent. On
 * success it returns an instance whose fields and root are final and set once.
 */
package com.valvara.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.R;

public final class ActivityErrorApiDisabledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView apiDisabledBody;

  @NonNull
  public final AppCompatButton apiDisabledButton;

  @NonNull
  public final ImageView apiDisabledGears;

  @NonNull
  public final AppCompatTextView apiDisabledTitle;

  private ActivityErrorApiDisabledBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView apiDisabledBody, @NonNull AppCompatButton apiDisabledButton,
      @NonNull ImageView apiDisabledGears, @NonNull AppCompatTextView apiDisabledTitle) {
    this.rootView = rootView;
    this.apiDisabledBody = apiDisabledBody;
    this.apiDisabledButton = apiDisabledButton;
    this.apiDisabledGears = apiDisabledGears;
    this.apiDisabledTitle = apiDisabledTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorApiDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorApiDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still goes to the inflater so it can build layout parameters suited to that
    // container, while attaching is done by hand below; when attachToParent is true, a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_error_api_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorApiDisabledBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = com.valvara.mobile.R.id.api_disabled_body;
      AppCompatTextView apiDisabledBody = rootView.findViewById(id);
      if (apiDisabledBody == null) {
        break missingId;
      }

      id = R.id.api_disabled_button;
      AppCompatButton apiDisabledButton = rootView.findViewById(id);
      if (apiDisabledButton == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.api_disabled_gears;
      ImageView apiDisabledGears = rootView.findViewById(id);
      if (apiDisabledGears == null) {
        break missingId;
      }

      id = R.id.api_disabled_title;
      AppCompatTextView apiDisabledTitle = rootView.findViewById(id);
      if (apiDisabledTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout surfaces as a ClassCastException rather than as the missing-view error.
      return new ActivityErrorApiDisabledBinding((ConstraintLayout) rootView, apiDisabledBody,
          apiDisabledButton, apiDisabledGears, apiDisabledTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
