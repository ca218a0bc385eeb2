/*
 * Gives typed access to the views of the dialog_rebill_options layout: an app bar, a toolbar with
 * a back image, three text views and a recycler. The inflate overloads create the tree and hand it
 * to bind. bind requires all seven children to be present and the root to be a ConstraintLayout,
 * or it throws before any instance exists.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;
import com.google.android.material.appbar.AppBarLayout;

public final class DialogRebillOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView rebillOptionsRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarDone;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView toolbarUnlink;

  private DialogRebillOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView imageBack,
      @NonNull RecyclerView rebillOptionsRecycler, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarDone, @NonNull TextView toolbarTitle,
      @NonNull TextView toolbarUnlink) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imageBack = imageBack;
    this.rebillOptionsRecycler = rebillOptionsRecycler;
    this.toolbar = toolbar;
    this.toolbarDone = toolbarDone;
    this.toolbarTitle = toolbarTitle;
    this.toolbarUnlink = toolbarUnlink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRebillOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRebillOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout parameters, and attaching happens on the next line;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_rebill_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRebillOptionsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The seven ids are checked in the listed order, appbar first and toolbar_unlink last. If
    // appbar and toolbar_done are both absent, the error names appbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.rebill_options_recycler;
      RecyclerView rebillOptionsRecycler = rootView.findViewById(id);
      if (rebillOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_done;
      TextView toolbarDone = rootView.findViewById(id);
      if (toolbarDone == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_unlink;
      TextView toolbarUnlink = rootView.findViewById(id);
      if (toolbarUnlink == null) {
        break missingId;
      }

      // rootView is cast only after every child is found, so a root of the wrong type gives
      // ClassCastException, not the missing-view error.
      return new DialogRebillOptionsBinding((ConstraintLayout) rootView, appbar, imageBack,
          rebillOptionsRecycler, toolbar, toolbarDone, toolbarTitle, toolbarUnlink);
    }
    // getResourceName turns the id held at the point of exit into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
