/*
 * Binds the activity_bank_integrations layout to typed fields. The fields cover two card
 * containers each holding a list, an app bar and toolbar, a progress view, an empty-list message,
 * a status view and a swipe-refresh layout. The inflate overloads inflate the layout and delegate
 * to bind. bind resolves each child by ID, throwing on the first one missing. The layout's root is
 * exposed twice, as the private root returned by getRoot and as the public rootView field, both
 * set from the same object in bind.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.StatusDropdownView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBankIntegrationsBinding implements ViewBinding {
  /**
   * Holds the same object as the public rootView field; this one backs getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView activeContainer;

  @NonNull
  public final RecyclerView activeRecycler;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ProgressGears bankFeedsProgress;

  @NonNull
  public final CardView expiredOrExpiringContainer;

  @NonNull
  public final RecyclerView expiredOrExpiringRecycler;

  @NonNull
  public final ErrorTextView integrationsEmptyListMessage;

  /**
   * The root itself, cast in bind, kept as a public field alongside root; it is not a separate
   * child view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StatusDropdownView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBankIntegrationsBinding(@NonNull ConstraintLayout root,
      @NonNull CardView activeContainer, @NonNull RecyclerView activeRecycler,
      @NonNull AppBarLayout appbar, @NonNull ProgressGears bankFeedsProgress,
      @NonNull CardView expiredOrExpiringContainer,
      @NonNull RecyclerView expiredOrExpiringRecycler,
      @NonNull ErrorTextView integrationsEmptyListMessage, @NonNull ConstraintLayout rootView,
      @NonNull StatusDropdownView statusView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.activeContainer = activeContainer;
    this.activeRecycler = activeRecycler;
    this.appbar = appbar;
    this.bankFeedsProgress = bankFeedsProgress;
    this.expiredOrExpiringContainer = expiredOrExpiringContainer;
    this.expiredOrExpiringRecycler = expiredOrExpiringRecycler;
    this.integrationsEmptyListMessage = integrationsEmptyListMessage;
    this.rootView = rootView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBankIntegrationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankIntegrationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bank_integrations, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankIntegrationsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Only the first missing ID is reported; id is set before each lookup so a break leaves it
    // naming the failed view.
    missingId: {
      id = R.id.active_container;
      CardView activeContainer = rootView.findViewById(id);
      if (activeContainer == null) {
        break missingId;
      }

      id = R.id.active_recycler;
      RecyclerView activeRecycler = rootView.findViewById(id);
      if (activeRecycler == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bank_feeds_progress;
      ProgressGears bankFeedsProgress = rootView.findViewById(id);
      if (bankFeedsProgress == null) {
        break missingId;
      }

      id = R.id.expired_or_expiring_container;
      CardView expiredOrExpiringContainer = rootView.findViewById(id);
      if (expiredOrExpiringContainer == null) {
        break missingId;
      }

      id = R.id.expired_or_expiring_recycler;
      RecyclerView expiredOrExpiringRecycler = rootView.findViewById(id);
      if (expiredOrExpiringRecycler == null) {
        break missingId;
      }

      id = R.id.integrations_empty_list_message;
      ErrorTextView integrationsEmptyListMessage = rootView.findViewById(id);
      if (integrationsEmptyListMessage == null) {
        break missingId;
      }

      // The cast runs after the first seven lookups and before status_view, so a root that is not
      // a ConstraintLayout throws a ClassCastException even when later views are missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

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

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once freshly cast for root and once as rootView_ for rootView,
      // so getRoot() and rootView are the same object.
      return new ActivityBankIntegrationsBinding((ConstraintLayout) rootView, activeContainer,
          activeRecycler, appbar, bankFeedsProgress, expiredOrExpiringContainer,
          expiredOrExpiringRecycler, integrationsEmptyListMessage, rootView_, statusView,
          swipeRefresh, toolbar);
    }
    // getResourceName gives the package:type/name form of the ID that failed; for example, a
    // missing swipe_refresh yields a message ending in id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
