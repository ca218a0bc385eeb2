/*
 * Binds the duration picker form field: hour and minute NumberPickers with their unit labels
 * inside two LinearLayouts, a Group over the pickers, a record image and a running-timer text.
 * inflate adds the layout's views to a caller-supplied parent and binds that parent, so getRoot
 * returns the caller's container. bind looks up the nine IDs in a fixed order. It throws a
 * NullPointerException naming the first missing one, so a returned binding always has every field
 * set.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#view_form_duration_picker} layout file.
 */
public final class ViewFormDurationPickerBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the parent, not a view created from the
   * layout.
   */
  @NonNull
  private final View rootView;

  /**
   * A framework NumberPicker; its value range is not set in this class and is left to the layout
   * or the caller.
   */
  @NonNull
  public final NumberPicker formHoursNumberPicker;

  @NonNull
  public final TextView formHoursUnitTextView;

  @NonNull
  public final NumberPicker formMinutesNumberPicker;

  @NonNull
  public final TextView formMinutesUnitTextView;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references, so the
   * views it covers can be shown or hidden together.
   */
  @NonNull
  public final Group formPickersContainer;

  @NonNull
  public final ImageView formRecordImageView;

  @NonNull
  public final TextView formRunningTimer;

  /**
   * Holds the hour picker and its unit label; like minutesGroup it is bound as a whole so both can
   * be handled together.
   */
  @NonNull
  public final LinearLayout hoursGroup;

  @NonNull
  public final LinearLayout minutesGroup;

  private ViewFormDurationPickerBinding(@NonNull View rootView,
      @NonNull NumberPicker formHoursNumberPicker, @NonNull TextView formHoursUnitTextView,
      @NonNull NumberPicker formMinutesNumberPicker, @NonNull TextView formMinutesUnitTextView,
      @NonNull Group formPickersContainer, @NonNull ImageView formRecordImageView,
      @NonNull TextView formRunningTimer, @NonNull LinearLayout hoursGroup,
      @NonNull LinearLayout minutesGroup) {
    this.rootView = rootView;
    this.formHoursNumberPicker = formHoursNumberPicker;
    this.formHoursUnitTextView = formHoursUnitTextView;
    this.formMinutesNumberPicker = formMinutesNumberPicker;
    this.formMinutesUnitTextView = formMinutesUnitTextView;
    this.formPickersContainer = formPickersContainer;
    this.formRecordImageView = formRecordImageView;
    this.formRunningTimer = formRunningTimer;
    this.hoursGroup = hoursGroup;
    this.minutesGroup = minutesGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null at once with the argument name, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent instead
    // of returning a separate root.
    inflater.inflate(R.layout.view_form_duration_picker, parent);
    // Binding parent means each lookup searches the whole parent subtree; with duplicate IDs,
    // findViewById returns the first match in its traversal.
    return bind(parent);
  }

  @NonNull
  public static ViewFormDurationPickerBinding bind(@NonNull View rootView) {
    // Each lookup sets id before its null check, so a break leaves id holding the missing ID. If
    // the four picker and unit views are found but form_pickers_container is absent, id equals
    // R.id.form_pickers_container and the message names that view.
    int id;
    missingId: {
      id = R.id.form_hours_number_picker;
      // findViewById is generic, so a view with this ID that is not a NumberPicker fails with
      // ClassCastException at assignment instead of reaching the null check.
      NumberPicker formHoursNumberPicker = rootView.findViewById(id);
      if (formHoursNumberPicker == null) {
        break missingId;
      }

      id = R.id.form_hours_unit_text_view;
      TextView formHoursUnitTextView = rootView.findViewById(id);
      if (formHoursUnitTextView == null) {
        break missingId;
      }

      id = R.id.form_minutes_number_picker;
      NumberPicker formMinutesNumberPicker = rootView.findViewById(id);
      if (formMinutesNumberPicker == null) {
        break missingId;
      }

      id = R.id.form_minutes_unit_text_view;
      TextView formMinutesUnitTextView = rootView.findViewById(id);
      if (formMinutesUnitTextView == null) {
        break missingId;
      }

      id = R.id.form_pickers_container;
      Group formPickersContainer = rootView.findViewById(id);
      if (formPickersContainer == null) {
        break missingId;
      }

      id = R.id.form_record_image_view;
      ImageView formRecordImageView = rootView.findViewById(id);
      if (formRecordImageView == null) {
        break missingId;
      }

      id = R.id.form_running_timer;
      TextView formRunningTimer = rootView.findViewById(id);
      if (formRunningTimer == null) {
        break missingId;
      }

      id = R.id.hours_group;
      LinearLayout hoursGroup = rootView.findViewById(id);
      if (hoursGroup == null) {
        break missingId;
      }

      id = R.id.minutes_group;
      LinearLayout minutesGroup = rootView.findViewById(id);
      if (minutesGroup == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; rootView is stored without a cast, so any
      // View type is accepted as the root.
      return new ViewFormDurationPickerBinding(rootView, formHoursNumberPicker,
          formHoursUnitTextView, formMinutesNumberPicker, formMinutesUnitTextView,
          formPickersContainer, formRecordImageView, formRunningTimer, hoursGroup, minutesGroup);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
