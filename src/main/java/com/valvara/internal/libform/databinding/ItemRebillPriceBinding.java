/*
 * Gives typed access to the views of the item_rebill_price layout: a check image, an amount field
 * and a label under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind
 * resolves all three children or throws, naming the first absent one.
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

public final class ItemRebillPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final AmountEditText rebillAmountField;

  @NonNull
  public final TextView rebillLabel;

  private ItemRebillPriceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkImage,
      @NonNull AmountEditText rebillAmountField, @NonNull TextView rebillLabel) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.rebillAmountField = rebillAmountField;
    this.rebillLabel = rebillLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRebillPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRebillPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching follows below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rebill_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRebillPriceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Order is check_image, rebill_amount_field, rebill_label. With the image and the label both
    // missing, the error names check_image.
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

      // The root is cast after the lookups; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemRebillPriceBinding((ConstraintLayout) rootView, checkImage, rebillAmountField,
          rebillLabel);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
