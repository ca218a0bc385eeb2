/*
 * Binds the ping fragment layout, whose root ConstraintLayout serves as the coordinator view and
 * must contain a ping_content LinearLayout. inflate expands the layout and delegates to bind.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

public final class FragmentPingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind stores the cast root in both fields.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final LinearLayout pingContent;

  private FragmentPingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinator, @NonNull LinearLayout pingContent) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.pingContent = pingContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPingBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
    // ClassCastException rather than the missing-id error.
    ConstraintLayout coordinator = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.ping_content;
      LinearLayout pingContent = rootView.findViewById(id);
      if (pingContent == null) {
        break missingId;
      }

      return new FragmentPingBinding((ConstraintLayout) rootView, coordinator, pingContent);
    }
    // ping_content is the only id looked up, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
