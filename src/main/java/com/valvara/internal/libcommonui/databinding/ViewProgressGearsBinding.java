/*
 * Binds the progress layout: its gear image, its progress text and a ConstraintLayout Group that
 * collects the active elements. inflate adds the layout's views into a required parent and binds
 * that parent as root. bind resolves the three required views in order and throws with the name of
 * the first missing one.
 */
package com.valvara.internal.libcommonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libcommonui.R;

public final class ViewProgressGearsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Group activeElements;

  @NonNull
  public final ImageView privateProgressGears;

  @NonNull
  public final TextView progressText;

  private ViewProgressGearsBinding(@NonNull View rootView, @NonNull Group activeElements,
      @NonNull ImageView privateProgressGears, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.activeElements = activeElements;
    this.privateProgressGears = privateProgressGears;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressGearsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // No attach flag is offered: the views always go into parent, and bind then searches parent
    // for them.
    inflater.inflate(R.layout.view_progress_gears, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProgressGearsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A Group is itself a view with an ID, so it is looked up like the others and its absence
      // also fails binding.
      id = R.id.active_elements;
      Group activeElements = rootView.findViewById(id);
      if (activeElements == null) {
        break missingId;
      }

      id = R.id.private_progress_gears;
      ImageView privateProgressGears = rootView.findViewById(id);
      if (privateProgressGears == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      return new ViewProgressGearsBinding((View) rootView, activeElements, privateProgressGears,
          progressText);
    }
    // getResourceName turns the failing numeric ID into its resource name, which is what appears
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
