/*
 * Binds tmpl_image_view, a RelativeLayout holding a remove button, a description editor of the
 * app's CustomEditText type, an image, a status label and a progress bar. inflate builds the
 * layout detached, attaches it to the parent only on request, and hands the root to bind. bind
 * resolves all five children by id and returns a binding only when every one is present; otherwise
 * it throws for the first missing one.
 */
package com.github.quatavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.quatavex.Components.CustomEditText;
import com.github.quatavex.R;

public final class TmplImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnRemove;

  /**
   * Resolved by id desc. findViewById returns the requested type unchecked, so if the layout
   * declares a view of another class under this id, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomEditText desc;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final ProgressBar progress;

  private TmplImageViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnRemove,
      @NonNull CustomEditText desc, @NonNull ImageView imageView, @NonNull TextView lblStatus,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.desc = desc;
    this.imageView = imageView;
    this.lblStatus = lblStatus;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmplImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmplImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the RelativeLayout root itself. A non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.tmpl_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order btn_remove, desc, imageView, lblStatus, progress. A null result
   * breaks out with id naming the failed view, so for example a missing lblStatus throws after the
   * first three succeed and progress is never looked up.
   */
  @NonNull
  public static TmplImageViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_remove;
      ImageButton btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.desc;
      CustomEditText desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = rootView.findViewById(id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must be a RelativeLayout,
      // or this cast throws ClassCastException.
      return new TmplImageViewBinding((RelativeLayout) rootView, btnRemove, desc, imageView,
          lblStatus, progress);
    }
    // Turns the numeric id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
