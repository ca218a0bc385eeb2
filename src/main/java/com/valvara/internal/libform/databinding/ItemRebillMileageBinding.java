/*
 * Gives typed access to the views of the item_rebill_mileage layout: a check image, an amount
 * field and two labels under a ConstraintLayout root. inflate builds the tree and passes it to
 * bind. bind looks up all four children and throws, naming the first missing one, if any lookup
 * fails.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.amount.AmountEditText;
import com.valvara.internal.libform.R;

public final class ItemRebillMileageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final AmountEditText rebillAmountField;

  @NonNull
  public final TextView rebillLabel;

  @NonNull
  public final TextView rebillMileLabel;

  private ItemRebillMileageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImage, @NonNull AmountEditText rebillAmountField,
      @NonNull TextView rebillLabel, @NonNull TextView rebillMileLabel) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.rebillAmountField = rebillAmountField;
    this.rebillLabel = rebillLabel;
    this.rebillMileLabel = rebillMileLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRebillMileageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRebillMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters, and adding the view is a separate step below;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_rebill_mileage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRebillMileageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run check_image, rebill_amount_field, rebill_label, rebill_mile_label. If the amount
    // field and the mile label are both absent, the message names rebill_amount_field.
    missingId: {
      id = R.id.check_image;
      ImageView checkImage = rootView.findViewById(id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.rebill_amount_field;
      AmountEditText rebillAmountField = rootView.findViewById(id);
      if (rebillAmountField == null) {
        break missingId;
      }

      id = R.id.rebill_label;
      TextView rebillLabel = rootView.findViewById(id);
      if (rebillLabel == null) {
        break missingId;
      }

      id = R.id.rebill_mile_label;
      TextView rebillMileLabel = rootView.findViewById(id);
      if (rebillMileLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all four lookups succeed, so a root of the
      // wrong type gives ClassCastException.
      return new ItemRebillMileageBinding((ConstraintLayout) rootView, checkImage,
          rebillAmountField, rebillLabel, rebillMileLabel);
    }
    // Reports the failed lookup's id as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
