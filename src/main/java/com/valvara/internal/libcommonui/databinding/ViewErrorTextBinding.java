/*
 * Binds the error text layout, exposing its label and button. inflate adds the layout's views into
 * a required parent and binds that parent as the root. bind resolves both children by ID and fails
 * with the resource name of the first missing one.
 */
package com.valvara.internal.libcommonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libcommonui.R;

public final class ViewErrorTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textViewLabel;

  private ViewErrorTextBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.button = button;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views are inflated into parent itself, so the binding found next is rooted at the caller's
    // parent rather than at a newly created view.
    inflater.inflate(R.layout.view_error_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewErrorTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and id is assigned before each, so if both views are missing
    // only the button's ID is reported.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text_view_label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new ViewErrorTextBinding((View) rootView, button, textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
