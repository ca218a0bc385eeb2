/*
 * Binds the views of the activity_timeslip layout to typed fields for the timeslip form. inflate
 * builds the tree from that layout, optionally adds it to a parent, and always passes the new root
 * to bind. bind resolves each required child by id under that root and throws NullPointerException
 * with the resource name of the first one absent. When all are present, it calls the private
 * constructor with them and the root. The binding only holds references; it adds no behaviour to
 * the views.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormDurationPicker;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.chooseproject.FormChooseProject;
import com.valvara.internal.form.choosetask.FormChooseTask;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

/**
 * Built only through bind, so every public field is guaranteed non-null and fixed for the life of
 * the object.
 */
public final class ActivityTimeslipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormEditText timeslipComment;

  @NonNull
  public final FormDateField timeslipDateSelector;

  @NonNull
  public final Form timeslipForm;

  @NonNull
  public final LinearLayout timeslipFormContainer;

  @NonNull
  public final FormInfoBanner timeslipInfoBanner;

  @NonNull
  public final FormDurationPicker timeslipNumbersPicker;

  @NonNull
  public final ProgressGears timeslipProgress;

  @NonNull
  public final FormChooseProject timeslipSelectProject;

  @NonNull
  public final FormChooseTask timeslipSelectTask;

  /**
   * Stores references only; presence of each view was verified in bind before this is reached.
   */
  private ActivityTimeslipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull FormEditText timeslipComment,
      @NonNull FormDateField timeslipDateSelector, @NonNull Form timeslipForm,
      @NonNull LinearLayout timeslipFormContainer, @NonNull FormInfoBanner timeslipInfoBanner,
      @NonNull FormDurationPicker timeslipNumbersPicker, @NonNull ProgressGears timeslipProgress,
      @NonNull FormChooseProject timeslipSelectProject, @NonNull FormChooseTask timeslipSelectTask) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.timeslipComment = timeslipComment;
    this.timeslipDateSelector = timeslipDateSelector;
    this.timeslipForm = timeslipForm;
    this.timeslipFormContainer = timeslipFormContainer;
    this.timeslipInfoBanner = timeslipInfoBanner;
    this.timeslipNumbersPicker = timeslipNumbersPicker;
    this.timeslipProgress = timeslipProgress;
    this.timeslipSelectProject = timeslipSelectProject;
    this.timeslipSelectTask = timeslipSelectTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeslipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeslipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, which bind needs; true would
    // return parent, and bind would search from and cast that view instead. Passing parent still
    // yields matching layout params.
    View root = inflater.inflate(R.layout.activity_timeslip, parent, false);
    // Manual attach; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeslipBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any break jumps past the return to the throw, carrying in id the lookup that came back null.
    missingId: {
      // The same id is used in the activity_new_task binding, but each lookup searches only below
      // the rootView given here, so the two layouts do not interfere.
      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.timeslip_comment;
      FormEditText timeslipComment = rootView.findViewById(id);
      if (timeslipComment == null) {
        break missingId;
      }

      id = R.id.timeslip_date_selector;
      FormDateField timeslipDateSelector = rootView.findViewById(id);
      if (timeslipDateSelector == null) {
        break missingId;
      }

      id = R.id.timeslip_form;
      Form timeslipForm = rootView.findViewById(id);
      if (timeslipForm == null) {
        break missingId;
      }

      id = R.id.timeslip_form_container;
      LinearLayout timeslipFormContainer = rootView.findViewById(id);
      if (timeslipFormContainer == null) {
        break missingId;
      }

      id = R.id.timeslip_info_banner;
      FormInfoBanner timeslipInfoBanner = rootView.findViewById(id);
      if (timeslipInfoBanner == null) {
        break missingId;
      }

      // findViewById is generic; if this id names a view that is not a FormDurationPicker,
      // assignment throws ClassCastException rather than reaching the missing-view path.
      id = R.id.timeslip_numbers_picker;
      FormDurationPicker timeslipNumbersPicker = rootView.findViewById(id);
      if (timeslipNumbersPicker == null) {
        break missingId;
      }

      id = R.id.timeslip_progress;
      ProgressGears timeslipProgress = rootView.findViewById(id);
      if (timeslipProgress == null) {
        break missingId;
      }

      // The project and task choosers are checked in that order, so if both are absent,
      // timeslip_select_project is the one named in the exception.
      id = R.id.timeslip_select_project;
      FormChooseProject timeslipSelectProject = rootView.findViewById(id);
      if (timeslipSelectProject == null) {
        break missingId;
      }

      id = R.id.timeslip_select_task;
      FormChooseTask timeslipSelectTask = rootView.findViewById(id);
      if (timeslipSelectTask == null) {
        break missingId;
      }

      // Requires the root view itself to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException after all lookups passed.
      return new ActivityTimeslipBinding((ConstraintLayout) rootView, contentScrollView,
          timeslipComment, timeslipDateSelector, timeslipForm, timeslipFormContainer,
          timeslipInfoBanner, timeslipNumbersPicker, timeslipProgress, timeslipSelectProject,
          timeslipSelectTask);
    }
    // getResourceName gives the package:type/entry form of the failed id, making the message
    // readable without the int value.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers handling a layout that lacks one of
    // these views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
