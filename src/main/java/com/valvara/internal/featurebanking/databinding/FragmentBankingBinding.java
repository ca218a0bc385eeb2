/*
 * Holds typed references to the banking screen's header, balance and title texts, swipe refresh,
 * consent banner, form, background image, overview list and progress indicator. inflate builds the
 * layout and hands its root to bind. bind resolves the children by ID in field order and fails
 * with the resource name of the first one that is absent. The coordinator field is filled from the
 * root view itself rather than looked up, so it and getRoot return the same object.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.view.ProgressGears;

public final class FragmentBankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bankHeader;

  @NonNull
  public final TextView bankHeaderBalance;

  @NonNull
  public final TextView bankHeaderTitle;

  @NonNull
  public final SwipeRefreshLayout bankingSwipeRefresh;

  @NonNull
  public final FormInfoBanner consentBanner;

  /**
   * Same instance as rootView: bind assigns the cast root here, so this field can never differ
   * from getRoot().
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final Form dummyForm;

  @NonNull
  public final ImageView overviewBackground;

  @NonNull
  public final RecyclerView overviewRecycler;

  @NonNull
  public final ProgressGears progressBar;

  private FragmentBankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bankHeader, @NonNull TextView bankHeaderBalance,
      @NonNull TextView bankHeaderTitle, @NonNull SwipeRefreshLayout bankingSwipeRefresh,
      @NonNull FormInfoBanner consentBanner, @NonNull ConstraintLayout coordinator,
      @NonNull Form dummyForm, @NonNull ImageView overviewBackground,
      @NonNull RecyclerView overviewRecycler, @NonNull ProgressGears progressBar) {
    this.rootView = rootView;
    this.bankHeader = bankHeader;
    this.bankHeaderBalance = bankHeaderBalance;
    this.bankHeaderTitle = bankHeaderTitle;
    this.bankingSwipeRefresh = bankingSwipeRefresh;
    this.consentBanner = consentBanner;
    this.coordinator = coordinator;
    this.dummyForm = dummyForm;
    this.overviewBackground = overviewBackground;
    this.overviewRecycler = overviewRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the inflater always returns the layout root that
    // bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_banking, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException; only the one-argument overload
      // guarantees a null parent is paired with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankingBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, leaving id set to the lookup that failed, so
    // the single error path below can name it. The checks run in field order, so only the first
    // absent view is reported even if several are missing.
    missingId: {
      id = R.id.bank_header;
      LinearLayout bankHeader = rootView.findViewById(id);
      if (bankHeader == null) {
        break missingId;
      }

      id = R.id.bank_header_balance;
      TextView bankHeaderBalance = rootView.findViewById(id);
      if (bankHeaderBalance == null) {
        break missingId;
      }

      id = R.id.bank_header_title;
      TextView bankHeaderTitle = rootView.findViewById(id);
      if (bankHeaderTitle == null) {
        break missingId;
      }

      id = R.id.banking_swipe_refresh;
      SwipeRefreshLayout bankingSwipeRefresh = rootView.findViewById(id);
      if (bankingSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.consent_banner;
      FormInfoBanner consentBanner = rootView.findViewById(id);
      if (consentBanner == null) {
        break missingId;
      }

      // No lookup or null check happens for coordinator, because the root itself fills it. A root
      // that is not a ConstraintLayout fails here with ClassCastException rather than the
      // missing-view message.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.dummy_form;
      Form dummyForm = rootView.findViewById(id);
      if (dummyForm == null) {
        break missingId;
      }

      id = R.id.overview_background;
      ImageView overviewBackground = rootView.findViewById(id);
      if (overviewBackground == null) {
        break missingId;
      }

      id = R.id.overview_recycler;
      RecyclerView overviewRecycler = rootView.findViewById(id);
      if (overviewRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all eight looked-up children are non-null; the same root object is
      // passed both as rootView and, via coordinator, as a child field.
      return new FragmentBankingBinding((ConstraintLayout) rootView, bankHeader, bankHeaderBalance,
          bankHeaderTitle, bankingSwipeRefresh, consentBanner, coordinator, dummyForm,
          overviewBackground, overviewRecycler, progressBar);
    }
    // Reached only through a break. For example, a missing overview_recycler leaves id at
    // R.id.overview_recycler, and its full resource name becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
