/*
 * Binds the capture screen's layout, giving typed access to a form, an image view, a progress view
 * and a RegionSelectorView inside a ConstraintLayout. Views come either from inflate, which builds
 * the tree and forwards its root, or from bind on an existing tree. bind resolves each child by ID
 * and constructs the binding only once all of them are present, so no field is left null.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.navdrawer.capture.cropper.RegionSelectorView;
import com.valvara.internal.view.ProgressGears;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Form dummyForm;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressGears progressGears;

  @NonNull
  public final RegionSelectorView regionSelector;

  private ActivityCaptureBinding(@NonNull ConstraintLayout rootView, @NonNull Form dummyForm,
      @NonNull AppCompatImageView image, @NonNull ProgressGears progressGears,
      @NonNull RegionSelectorView regionSelector) {
    this.rootView = rootView;
    this.dummyForm = dummyForm;
    this.image = image;
    this.progressGears = progressGears;
    this.regionSelector = regionSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root tag are not applied; use the overload
    // below when they are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      // This is the only place parent is dereferenced, so a null parent is acceptable only when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in alphabetical ID order, from dummy_form to region_selector. If image and
    // region_selector are both absent, the message names image.
    missingId: {
      id = R.id.dummy_form;
      Form dummyForm = rootView.findViewById(id);
      if (dummyForm == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_gears;
      ProgressGears progressGears = rootView.findViewById(id);
      if (progressGears == null) {
        break missingId;
      }

      id = R.id.region_selector;
      RegionSelectorView regionSelector = rootView.findViewById(id);
      if (regionSelector == null) {
        break missingId;
      }

      return new ActivityCaptureBinding((ConstraintLayout) rootView, dummyForm, image,
          progressGears, regionSelector);
    }
    // id still holds the ID of the failed lookup, because break leaves the block straight after
    // that assignment and its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
