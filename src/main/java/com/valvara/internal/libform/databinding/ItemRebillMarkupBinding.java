/*
 * Gives typed access to the views of the item_rebill_markup layout: a check image, a label and a
 * suffixed number field under a ConstraintLayout root. inflate creates the tree and passes it to
 * bind, which requires all three children and builds the instance.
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

import com.valvara.internal.form.customsuffix.SuffixedNumberEditText;
import com.valvara.internal.libform.R;

public final class ItemRebillMarkupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView rebillLabel;

  @NonNull
  public final SuffixedNumberEditText rebillPercentageField;

  private ItemRebillMarkupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImage, @NonNull TextView rebillLabel,
      @NonNull SuffixedNumberEditText rebillPercentageField) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.rebillLabel = rebillLabel;
    this.rebillPercentageField = rebillPercentageField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRebillMarkupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRebillMarkupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens on the next line, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rebill_markup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRebillMarkupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Order is check_image, rebill_label, then rebill_percentage_field. If both the label and the
    // field are missing, the error names rebill_label.
    missingId: {
      id = R.id.check_image;
      ImageView checkImage = rootView.findViewById(id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.rebill_label;
      TextView rebillLabel = rootView.findViewById(id);
      if (rebillLabel == null) {
        break missingId;
      }

      id = R.id.rebill_percentage_field;
      SuffixedNumberEditText rebillPercentageField = rootView.findViewById(id);
      if (rebillPercentageField == null) {
        break missingId;
      }

      // The root is cast last; a non-ConstraintLayout root gives ClassCastException after the
      // children are found.
      return new ItemRebillMarkupBinding((ConstraintLayout) rootView, checkImage, rebillLabel,
          rebillPercentageField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
