/*
 * Binds the fragment_bank_transactions layout, whose root is a CoordinatorLayout holding a consent
 * banner, a form, a view pager and a tab layout. The inflate overloads create the tree and pass
 * the root to bind. bind looks up four IDs in order and takes the root itself as the
 * coordinatorLayout field without a lookup. It throws a NullPointerException naming the first
 * missing ID.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.view.FATabLayout;

public final class FragmentBankTransactionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FormInfoBanner consentBanner;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Form dummyForm;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FATabLayout tabLayout;

  private FragmentBankTransactionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FormInfoBanner consentBanner, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Form dummyForm, @NonNull ViewPager pager, @NonNull FATabLayout tabLayout) {
    this.rootView = rootView;
    this.consentBanner = consentBanner;
    this.coordinatorLayout = coordinatorLayout;
    this.dummyForm = dummyForm;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout root, which the casts in bind require to
    // be a CoordinatorLayout. Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_bank_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankTransactionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consent_banner;
      FormInfoBanner consentBanner = rootView.findViewById(id);
      if (consentBanner == null) {
        break missingId;
      }

      // No ID is assigned for this step, so it cannot trigger the missing-view error. A root of
      // another class throws a ClassCastException here, after consent_banner has already been
      // found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.dummy_form;
      Form dummyForm = rootView.findViewById(id);
      if (dummyForm == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      FATabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the earlier cast at the
      // coordinatorLayout step has succeeded, so both fields hold one object.
      return new FragmentBankTransactionsBinding((CoordinatorLayout) rootView, consentBanner,
          coordinatorLayout, dummyForm, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
