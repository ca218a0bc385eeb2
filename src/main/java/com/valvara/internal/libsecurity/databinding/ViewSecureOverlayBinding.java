/*
 * Inflates the view_secure_overlay layout and exposes its ConstraintLayout root plus the
 * imageFaLogo and imageWinston image views as final fields. Both inflate overloads end in bind,
 * which looks the two views up by ID and throws a NullPointerException naming the first missing
 * one.
 */
package com.valvara.internal.libsecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libsecurity.R;

public final class ViewSecureOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFaLogo;

  @NonNull
  public final ImageView imageWinston;

  private ViewSecureOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageFaLogo, @NonNull ImageView imageWinston) {
    this.rootView = rootView;
    this.imageFaLogo = imageFaLogo;
    this.imageWinston = imageWinston;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSecureOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSecureOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters; attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_secure_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSecureOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id before each lookup means a break leaves id at the ID that was not found;
    // image_fa_logo is checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.image_fa_logo;
      ImageView imageFaLogo = rootView.findViewById(id);
      if (imageFaLogo == null) {
        break missingId;
      }

      id = R.id.image_winston;
      ImageView imageWinston = rootView.findViewById(id);
      if (imageWinston == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-ID error.
      return new ViewSecureOverlayBinding((ConstraintLayout) rootView, imageFaLogo, imageWinston);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
