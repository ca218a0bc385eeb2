/*
 * Binds the radar screen layout. inflate expands it and bind finds two views: the included
 * toolbar, which it wraps in its own nested binding, and the fragment container. It then builds
 * the holder, or throws a NullPointerException naming the id that was missing.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;
import com.valvara.internal.libcommonui.databinding.ToolbarBinding;

public final class ActivityRadarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, so the toolbar's own children are reached through its
   * fields.
   */
  @NonNull
  public final ToolbarBinding appbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityRadarBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding appbar,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      // Only the toolbar include's root is found here; ToolbarBinding.bind resolves its children,
      // and anything it throws passes out of this method unchanged, before fragment_container is
      // checked.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityRadarBinding((ConstraintLayout) rootView, binding_appbar,
          fragmentContainer);
    }
    // Reached only by a break, with id still set to the lookup that failed, e.g.
    // R.id.fragment_container when the toolbar was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
