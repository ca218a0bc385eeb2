/*
 * Binds the activity_contacts layout to eight typed child views plus a second, typed handle on the
 * root. The inflate overloads inflate the layout and defer to bind. bind looks up each child id in
 * turn and throws, naming the resource, at the first one that is absent. The coordinator field is
 * not looked up at all: it is the root itself, cast to CoordinatorLayout.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.libcommonui.FloatingFABMenu;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.SearchBar;
import com.valvara.internal.view.StatusDropdownView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every field is final and non-null, filled once by the private constructor, which only bind calls
 * after all lookups have succeeded.
 */
public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final ErrorTextView contactsEmptyListMessage;

  @NonNull
  public final ProgressGears contactsProgress;

  @NonNull
  public final RecyclerView contactsRecycler;

  @NonNull
  public final SearchBar contactsSearchBar;

  /**
   * Holds the same object as rootView; it is taken straight from the root in bind instead of being
   * found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatingFABMenu fabMenu;

  @NonNull
  public final StatusDropdownView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityContactsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton,
      @NonNull ErrorTextView contactsEmptyListMessage, @NonNull ProgressGears contactsProgress,
      @NonNull RecyclerView contactsRecycler, @NonNull SearchBar contactsSearchBar,
      @NonNull CoordinatorLayout coordinator, @NonNull FloatingFABMenu fabMenu,
      @NonNull StatusDropdownView statusView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contactsEmptyListMessage = contactsEmptyListMessage;
    this.contactsProgress = contactsProgress;
    this.contactsRecycler = contactsRecycler;
    this.contactsSearchBar = contactsSearchBar;
    this.coordinator = coordinator;
    this.fabMenu = fabMenu;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it;
    // when attachToParent is true, the view is attached by hand below, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each break leaves this block with id holding the lookup that just failed, and control passes
    // to the throw below instead of the return.
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.contacts_empty_list_message;
      ErrorTextView contactsEmptyListMessage = rootView.findViewById(id);
      if (contactsEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.contacts_progress;
      ProgressGears contactsProgress = rootView.findViewById(id);
      if (contactsProgress == null) {
        break missingId;
      }

      id = R.id.contacts_recycler;
      RecyclerView contactsRecycler = rootView.findViewById(id);
      if (contactsRecycler == null) {
        break missingId;
      }

      id = R.id.contacts_search_bar;
      SearchBar contactsSearchBar = rootView.findViewById(id);
      if (contactsSearchBar == null) {
        break missingId;
      }

      // No id is set here and no null check is needed: the root itself is cast, so a root of
      // another class raises ClassCastException rather than the missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.fab_menu;
      FloatingFABMenu fabMenu = rootView.findViewById(id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.status_view;
      StatusDropdownView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, which makes rootView and
      // coordinator one and the same object.
      return new ActivityContactsBinding((CoordinatorLayout) rootView, actionButton,
          contactsEmptyListMessage, contactsProgress, contactsRecycler, contactsSearchBar,
          coordinator, fabMenu, statusView, swipeRefresh);
    }
    // Example: if the swipe_refresh view is absent, the first lookups pass, id stays
    // R.id.swipe_refresh, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
