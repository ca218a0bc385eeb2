/*
 * Binds one authorised-account list row, holding its three text views, a logo image and the
 * ConstraintLayout root. inflate creates the row from its layout and then calls bind, which checks
 * each child ID in turn. bind builds the holder only when all four children exist; otherwise it
 * throws, naming the first missing ID.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;

public final class ItemAuthorisedAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authAccountInfo;

  @NonNull
  public final AppCompatTextView authAccountName;

  @NonNull
  public final AppCompatTextView authAccountStatus;

  @NonNull
  public final ImageView bankFeedLogo;

  private ItemAuthorisedAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authAccountInfo, @NonNull AppCompatTextView authAccountName,
      @NonNull AppCompatTextView authAccountStatus, @NonNull ImageView bankFeedLogo) {
    this.rootView = rootView;
    this.authAccountInfo = authAccountInfo;
    this.authAccountName = authAccountName;
    this.authAccountStatus = authAccountStatus;
    this.bankFeedLogo = bankFeedLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthorisedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorisedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps the return value the row root even when
    // attaching; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_authorised_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorisedAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break always leaves it holding the ID that just
    // failed. If auth_account_status is absent, the message names that ID even though the two
    // earlier lookups succeeded.
    missingId: {
      id = R.id.auth_account_info;
      AppCompatTextView authAccountInfo = rootView.findViewById(id);
      if (authAccountInfo == null) {
        break missingId;
      }

      id = R.id.auth_account_name;
      AppCompatTextView authAccountName = rootView.findViewById(id);
      if (authAccountName == null) {
        break missingId;
      }

      id = R.id.auth_account_status;
      AppCompatTextView authAccountStatus = rootView.findViewById(id);
      if (authAccountStatus == null) {
        break missingId;
      }

      id = R.id.bank_feed_logo;
      ImageView bankFeedLogo = rootView.findViewById(id);
      if (bankFeedLogo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a row layout with another root
      // type throws ClassCastException here.
      return new ItemAuthorisedAccountBinding((ConstraintLayout) rootView, authAccountInfo,
          authAccountName, authAccountStatus, bankFeedLogo);
    }
    // Converts the failing numeric ID to its resource name so the NullPointerException message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
