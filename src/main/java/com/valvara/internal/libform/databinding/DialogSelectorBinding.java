/*
 * Gives typed access to the views of the dialog_selector layout, whose root is a
 * CoordinatorLayout. The layout holds a toolbar, a search bar, a recycler inside a swipe-refresh
 * container, a progress view, an empty-list message, a floating button and a frame container. The
 * inflate overloads create the tree and call bind. bind resolves ten children by id, and the
 * instance is only built when all of them exist.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.libform.R;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.SearchBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogSelectorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton createItemFab;

  /**
   * Unlike some other bindings, this layout is found by id and is a descendant of the root, so it
   * is a different object from getRoot.
   */
  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final Toolbar dialogToolbar;

  @NonNull
  public final FrameLayout dummyNavHostContainer;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final ErrorTextView selectorEmptyListMessage;

  @NonNull
  public final RecyclerView selectorRecycler;

  @NonNull
  public final SearchBar selectorSearchBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private DialogSelectorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FloatingActionButton createItemFab, @NonNull ConstraintLayout dialogLayout,
      @NonNull Toolbar dialogToolbar, @NonNull FrameLayout dummyNavHostContainer,
      @NonNull ProgressGears progress, @NonNull ErrorTextView selectorEmptyListMessage,
      @NonNull RecyclerView selectorRecycler, @NonNull SearchBar selectorSearchBar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.createItemFab = createItemFab;
    this.dialogLayout = dialogLayout;
    this.dialogToolbar = dialogToolbar;
    this.dummyNavHostContainer = dummyNavHostContainer;
    this.progress = progress;
    this.selectorEmptyListMessage = selectorEmptyListMessage;
    this.selectorRecycler = selectorRecycler;
    this.selectorSearchBar = selectorSearchBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters only; the view is added on the next line
    // when requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Ten lookups run from appbar to swipe_refresh in this order, and the first missing one ends
    // the block. For example, if progress and swipe_refresh are both absent, the message names
    // progress, because its lookup runs first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.create_item_fab;
      FloatingActionButton createItemFab = rootView.findViewById(id);
      if (createItemFab == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      ConstraintLayout dialogLayout = rootView.findViewById(id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.dialog_toolbar;
      Toolbar dialogToolbar = rootView.findViewById(id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.dummy_nav_host_container;
      FrameLayout dummyNavHostContainer = rootView.findViewById(id);
      if (dummyNavHostContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selector_empty_list_message;
      ErrorTextView selectorEmptyListMessage = rootView.findViewById(id);
      if (selectorEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.selector_recycler;
      RecyclerView selectorRecycler = rootView.findViewById(id);
      if (selectorRecycler == null) {
        break missingId;
      }

      id = R.id.selector_search_bar;
      SearchBar selectorSearchBar = rootView.findViewById(id);
      if (selectorSearchBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all ten lookups succeed; a root of
      // another type throws ClassCastException.
      return new DialogSelectorBinding((CoordinatorLayout) rootView, appbar, createItemFab,
          dialogLayout, dialogToolbar, dummyNavHostContainer, progress, selectorEmptyListMessage,
          selectorRecycler, selectorSearchBar, swipeRefresh);
    }
    // Builds the readable resource name from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
