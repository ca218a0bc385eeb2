/*
 * Binds the ping_drawer_section layout, whose root LinearLayout is also the container exposed as
 * drawerSectionContent. inflate creates the view and routes it through bind, which also serves
 * views that were already inflated.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingDrawerSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerSectionContent;

  private PingDrawerSectionBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout drawerSectionContent) {
    this.rootView = rootView;
    this.drawerSectionContent = drawerSectionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingDrawerSectionBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingDrawerSectionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, so bind receives the
    // LinearLayout; parent only shapes its layout params.
    final View view = inflater.inflate(R.layout.ping_drawer_section, parent, false);
    if (attachToParent) {
      // Attaching by hand here needs a non-null parent, so calling with attachToParent true and no
      // parent throws.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingDrawerSectionBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made: the content field is the root itself, cast once more.
    final LinearLayout drawerSectionContent = ((LinearLayout) rootView);

    return new PingDrawerSectionBinding((LinearLayout) rootView,
        drawerSectionContent);
  }
}
