/*
 * Binds the activity_new_transaction layout, exposing its save button, content container, scroll
 * view and progress indicator as non-null fields on a ConstraintLayout root. The inflate overloads
 * build the tree and pass it to bind, which resolves the four IDs in order and throws on the first
 * one that is absent.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityNewTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ProgressGears progressBar;

  private ActivityNewTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull LinearLayout contentContainer,
      @NonNull ScrollView contentScrollView, @NonNull ProgressGears progressBar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.contentContainer = contentContainer;
    this.contentScrollView = contentScrollView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot into a window
    // or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated root itself and never the parent.
    // Adding happens separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTransactionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // The labeled block turns any null lookup into a jump past the constructor call, leaving id
    // set to the view that was missing.
    missingId: {
      id = R.id.button_save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException even when all four views exist.
      return new ActivityNewTransactionBinding((ConstraintLayout) rootView, buttonSave,
          contentContainer, contentScrollView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
