/*
 * Binds toolbar_map_selector, whose root is a Toolbar containing a back ImageView and an insert
 * Button. inflate creates the toolbar detached and may add it to a parent before calling bind.
 * bind resolves the two children by id and exposes the root a second time through the toolbar
 * field. A missing child raises a NullPointerException carrying its resource name.
 */
package com.github.quatavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.github.quatavex.R;

public final class ToolbarMapSelectorBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnInsert;

  /**
   * Always the same object as the root. bind fills it by casting rootView rather than by an id
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarMapSelectorBinding(@NonNull Toolbar rootView, @NonNull ImageView btnBack,
      @NonNull Button btnInsert, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnInsert = btnInsert;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMapSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMapSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_map_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMapSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btnBack is looked up before btnInsert. If both are absent, only btnBack's id appears in the
    // exception.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnInsert;
      Button btnInsert = rootView.findViewById(id);
      if (btnInsert == null) {
        break missingId;
      }

      // No lookup is needed because the toolbar is the root itself. A root that is not a Toolbar
      // throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarMapSelectorBinding((Toolbar) rootView, btnBack, btnInsert, toolbar);
    }
    // Reached only by a break, so id is the id of whichever child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
