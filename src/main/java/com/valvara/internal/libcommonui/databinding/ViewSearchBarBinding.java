/*
 * Binds the search bar layout: a text field, a cancel button, a filter icon and the views that
 * show and clear a selected filter, with a ConstraintLayout as root. The inflate overloads create
 * the layout without attaching it, add it to a parent only when asked, and pass the new root to
 * bind. bind resolves eight required children in a fixed order and aborts with the resource name
 * of the first one missing.
 */
package com.valvara.internal.libcommonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libcommonui.R;

public final class ViewSearchBarBinding implements ViewBinding {
  /**
   * Kept as a ConstraintLayout so getRoot can return that type to callers without a cast; bind
   * performs the cast once.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonClearFilterContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RelativeLayout containerSelectedFilter;

  @NonNull
  public final ImageView imageFilter;

  @NonNull
  public final ImageView imageViewSelectedFilter;

  @NonNull
  public final AppCompatEditText searchBarEditText;

  @NonNull
  public final TextView textViewSelectedFilter;

  private ViewSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonClearFilterContainer,
      @NonNull LinearLayout buttonContainer,
      @NonNull TextView cancelButton,
      @NonNull RelativeLayout containerSelectedFilter,
      @NonNull ImageView imageFilter,
      @NonNull ImageView imageViewSelectedFilter,
      @NonNull AppCompatEditText searchBarEditText,
      @NonNull TextView textViewSelectedFilter) {
    this.rootView = rootView;
    this.buttonClearFilterContainer = buttonClearFilterContainer;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.containerSelectedFilter = containerSelectedFilter;
    this.imageFilter = imageFilter;
    this.imageViewSelectedFilter = imageViewSelectedFilter;
    this.searchBarEditText = searchBarEditText;
    this.textViewSelectedFilter = textViewSelectedFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller adds the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params suited to parent.
    // The later addView attaches it, and calling with attachToParent true requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before the lookup, so a break leaves id at the first view not found.
    // With the edit text missing, for instance, the first six lookups succeed and the message
    // names the search bar edit text resource.
    missingId: {
      id = R.id.button_clear_filter_container;
      LinearLayout buttonClearFilterContainer = rootView.findViewById(id);
      if (buttonClearFilterContainer == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container_selected_filter;
      RelativeLayout containerSelectedFilter = rootView.findViewById(id);
      if (containerSelectedFilter == null) {
        break missingId;
      }

      id = R.id.image_filter;
      ImageView imageFilter = rootView.findViewById(id);
      if (imageFilter == null) {
        break missingId;
      }

      id = R.id.image_view_selected_filter;
      ImageView imageViewSelectedFilter = rootView.findViewById(id);
      if (imageViewSelectedFilter == null) {
        break missingId;
      }

      id = R.id.search_bar_edit_text;
      AppCompatEditText searchBarEditText = rootView.findViewById(id);
      if (searchBarEditText == null) {
        break missingId;
      }

      id = R.id.text_view_selected_filter;
      TextView textViewSelectedFilter = rootView.findViewById(id);
      if (textViewSelectedFilter == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout, so bind must
      // be given this layout's own root.
      return new ViewSearchBarBinding((ConstraintLayout) rootView, buttonClearFilterContainer,
          buttonContainer, cancelButton, containerSelectedFilter, imageFilter,
          imageViewSelectedFilter, searchBarEditText, textViewSelectedFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
