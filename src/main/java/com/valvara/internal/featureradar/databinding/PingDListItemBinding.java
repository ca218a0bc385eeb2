/*
 * Binds the ping_d_list_item layout, a ConstraintLayout root with two required AppCompatTextViews,
 * text_data and text_title. inflate expands the layout and passes the root to bind, which finds
 * both or throws a NullPointerException naming the first one missing.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

public final class PingDListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView, so the view under text_data must be one, or the lookup assignment
   * throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textData;

  @NonNull
  public final AppCompatTextView textTitle;

  private PingDListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textData, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.textData = textData;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingDListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingDListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false takes its layout params; attachToParent true
    // requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ping_d_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingDListItemBinding bind(@NonNull View rootView) {
    int id;
    // text_data is checked before text_title, so if both are absent only R.id.text_data is
    // reported.
    missingId: {
      id = R.id.text_data;
      AppCompatTextView textData = rootView.findViewById(id);
      if (textData == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new PingDListItemBinding((ConstraintLayout) rootView, textData, textTitle);
    }
    // id still holds the lookup that failed, and its full resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
