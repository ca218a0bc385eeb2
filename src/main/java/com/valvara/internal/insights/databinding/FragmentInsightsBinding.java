/*
 * Binds the fragment_insights layout and exposes a consent banner, a form, a swipe-refresh
 * container, a background image, a recycler and a progress indicator. inflate creates the view
 * tree and passes it to bind, which finds each child under the root and fails on the first absent
 * one. The coordinator field is not looked up: it is the root view itself, so coordinator and
 * getRoot return the same object.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.insights.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentInsightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormInfoBanner consentBanner;

  /**
   * Refers to the same ConstraintLayout as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final Form dummyForm;

  @NonNull
  public final SwipeRefreshLayout insightsSwipeRefresh;

  @NonNull
  public final ImageView overviewBackground;

  @NonNull
  public final RecyclerView overviewRecycler;

  @NonNull
  public final ProgressGears progressBar;

  private FragmentInsightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormInfoBanner consentBanner, @NonNull ConstraintLayout coordinator,
      @NonNull Form dummyForm, @NonNull SwipeRefreshLayout insightsSwipeRefresh,
      @NonNull ImageView overviewBackground, @NonNull RecyclerView overviewRecycler,
      @NonNull ProgressGears progressBar) {
    this.rootView = rootView;
    this.consentBanner = consentBanner;
    this.coordinator = coordinator;
    this.dummyForm = dummyForm;
    this.insightsSwipeRefresh = insightsSwipeRefresh;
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
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached, so the layout's own root is
    // returned and handed to bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order below, and id is reassigned before each findViewById, so when one
    // returns null the break leaves id naming that view for the message after the block.
    missingId: {
      id = R.id.consent_banner;
      FormInfoBanner consentBanner = (FormInfoBanner) rootView.findViewById(id);
      if (consentBanner == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly, so id is not changed here, and a root
      // that is not a ConstraintLayout fails with ClassCastException rather than the missing-view
      // exception.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.dummy_form;
      Form dummyForm = (Form) rootView.findViewById(id);
      if (dummyForm == null) {
        break missingId;
      }

      id = R.id.insights_swipe_refresh;
      SwipeRefreshLayout insightsSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (insightsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.overview_background;
      ImageView overviewBackground = (ImageView) rootView.findViewById(id);
      if (overviewBackground == null) {
        break missingId;
      }

      id = R.id.overview_recycler;
      RecyclerView overviewRecycler = (RecyclerView) rootView.findViewById(id);
      if (overviewRecycler == null) {
        break missingId;
      }

      // progress_bar is also looked up by FragmentProfitAndLossBinding; findViewById searches only
      // this root and its descendants, so the shared id name causes no clash between layouts.
      id = R.id.progress_bar;
      ProgressGears progressBar = (ProgressGears) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentInsightsBinding((ConstraintLayout) rootView, consentBanner, coordinator,
          dummyForm, insightsSwipeRefresh, overviewBackground, overviewRecycler, progressBar);
    }
    // getResourceName yields the full resource name, so an absent overview_recycler is reported by
    // name rather than by its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
