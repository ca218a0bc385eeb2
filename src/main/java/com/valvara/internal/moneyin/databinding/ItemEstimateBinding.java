/*
 * Inflates item_estimate and binds its amount, description, reference and title text views as
 * final fields under a ConstraintLayout root. Every inflate call ends in bind, which looks the
 * views up in a fixed order. bind either returns a binding with all four fields set or throws
 * naming the first ID it could not find. Callers can also pass an already inflated view straight
 * to bind.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemEstimateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView estimateAmount;

  @NonNull
  public final AppCompatTextView estimateDescription;

  @NonNull
  public final AppCompatTextView estimateReference;

  @NonNull
  public final AppCompatTextView estimateTitle;

  private ItemEstimateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView estimateAmount, @NonNull AppCompatTextView estimateDescription,
      @NonNull AppCompatTextView estimateReference, @NonNull AppCompatTextView estimateTitle) {
    this.rootView = rootView;
    this.estimateAmount = estimateAmount;
    this.estimateDescription = estimateDescription;
    this.estimateReference = estimateReference;
    this.estimateTitle = estimateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEstimateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes create no LayoutParams, so the caller
    // attaching the view must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEstimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the estimate root itself. Attaching
    // happens separately and needs a non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEstimateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Trace: with estimate_reference absent, the amount and description are found, the third
    // lookup breaks out with id = R.id.estimate_reference, and the title is never searched.
    missingId: {
      id = R.id.estimate_amount;
      AppCompatTextView estimateAmount = rootView.findViewById(id);
      if (estimateAmount == null) {
        break missingId;
      }

      id = R.id.estimate_description;
      AppCompatTextView estimateDescription = rootView.findViewById(id);
      if (estimateDescription == null) {
        break missingId;
      }

      id = R.id.estimate_reference;
      AppCompatTextView estimateReference = rootView.findViewById(id);
      if (estimateReference == null) {
        break missingId;
      }

      id = R.id.estimate_title;
      AppCompatTextView estimateTitle = rootView.findViewById(id);
      if (estimateTitle == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root; another root type throws ClassCastException even
      // though every lookup above succeeded.
      return new ItemEstimateBinding((ConstraintLayout) rootView, estimateAmount,
          estimateDescription, estimateReference, estimateTitle);
    }
    // The message carries the package:type/name form of the first missing ID rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
