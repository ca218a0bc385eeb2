/*
 * Binds the ping_image_cell layout, a FrameLayout root wrapping an image view that is found by ID
 * and exposed as imageContent. inflate creates the view and hands it to bind, which throws if the
 * image view cannot be found, so every binding holds a non-null image view.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingImageCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageContent;

  private PingImageCellBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView imageContent) {
    this.rootView = rootView;
    this.imageContent = imageContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingImageCellBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingImageCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False returns the FrameLayout root rather than parent, the view bind expects; parent only
    // supplies its layout params here.
    final View view = inflater.inflate(R.layout.ping_image_cell, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingImageCellBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final int id;
    // A break out of this labeled block skips the return and keeps id set to image_content for the
    // message below.
    missingId:{
      id = R.id.image_content;
      final AppCompatImageView imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        break missingId;
      }

      return new PingImageCellBinding((FrameLayout) rootView, imageContent);
    }
    // Converts the numeric ID to its resource name, so the exception says which view the layout
    // lacked.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
