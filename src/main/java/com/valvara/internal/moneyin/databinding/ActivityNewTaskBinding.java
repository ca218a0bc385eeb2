/*
 * Binds the views of the activity_new_task layout to typed fields, so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree from that layout and hand
 * its root to bind. bind finds each required child by id under that root. If a child is absent it
 * throws a NullPointerException naming that child; otherwise it passes every view to the private
 * constructor. The resulting object only holds the references and never changes any view itself.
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
import com.valvara.internal.form.FormBillingPeriodSelector;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormTaskStatusSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

/**
 * Instances come only from bind, so each public field refers to a view that was found under the
 * root; the fields are final and are set once in the constructor.
 */
public final class ActivityNewTaskBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final Form taskForm;

  @NonNull
  public final FormCheckbox taskFormBillable;

  @NonNull
  public final FormBillingPeriodSelector taskFormBillingPeriod;

  @NonNull
  public final FormAmount taskFormBillingRate;

  @NonNull
  public final LinearLayout taskFormContainer;

  @NonNull
  public final FormEditText taskFormName;

  @NonNull
  public final FormTaskStatusSelector taskFormStatus;

  @NonNull
  public final ProgressGears taskProgress;

  /**
   * Only stores the references; every null check has already happened in bind before this runs.
   */
  private ActivityNewTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull Form taskForm,
      @NonNull FormCheckbox taskFormBillable, @NonNull FormBillingPeriodSelector taskFormBillingPeriod,
      @NonNull FormAmount taskFormBillingRate, @NonNull LinearLayout taskFormContainer,
      @NonNull FormEditText taskFormName, @NonNull FormTaskStatusSelector taskFormStatus,
      @NonNull ProgressGears taskProgress) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.taskForm = taskForm;
    this.taskFormBillable = taskFormBillable;
    this.taskFormBillingPeriod = taskFormBillingPeriod;
    this.taskFormBillingRate = taskFormBillingRate;
    this.taskFormContainer = taskFormContainer;
    this.taskFormName = taskFormName;
    this.taskFormStatus = taskFormStatus;
    this.taskProgress = taskProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller places getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than parent;
    // with true it would return parent, and bind would search and cast the wrong view. The parent
    // is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.activity_new_task, parent, false);
    // Attaching is done by hand instead; attachToParent true needs a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTaskBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break from any check skips the return below and lands on the throw, with id still holding
    // the id whose lookup failed.
    missingId: {
      // Lookups run in a fixed order, so if both task_form and task_progress are absent, the
      // message names task_form because its check fails first.
      id = R.id.content_scroll_view;
      // findViewById is generic, so a view with this id that is not a ScrollView makes the
      // implicit cast throw ClassCastException here instead of being reported as missing.
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.task_form;
      Form taskForm = rootView.findViewById(id);
      if (taskForm == null) {
        break missingId;
      }

      id = R.id.task_form_billable;
      FormCheckbox taskFormBillable = rootView.findViewById(id);
      if (taskFormBillable == null) {
        break missingId;
      }

      id = R.id.task_form_billing_period;
      FormBillingPeriodSelector taskFormBillingPeriod = rootView.findViewById(id);
      if (taskFormBillingPeriod == null) {
        break missingId;
      }

      id = R.id.task_form_billing_rate;
      FormAmount taskFormBillingRate = rootView.findViewById(id);
      if (taskFormBillingRate == null) {
        break missingId;
      }

      id = R.id.task_form_container;
      LinearLayout taskFormContainer = rootView.findViewById(id);
      if (taskFormContainer == null) {
        break missingId;
      }

      id = R.id.task_form_name;
      FormEditText taskFormName = rootView.findViewById(id);
      if (taskFormName == null) {
        break missingId;
      }

      id = R.id.task_form_status;
      FormTaskStatusSelector taskFormStatus = rootView.findViewById(id);
      if (taskFormStatus == null) {
        break missingId;
      }

      id = R.id.task_progress;
      ProgressGears taskProgress = rootView.findViewById(id);
      if (taskProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class throws
      // ClassCastException here, after all children were found.
      return new ActivityNewTaskBinding((ConstraintLayout) rootView, contentScrollView, taskForm,
          taskFormBillable, taskFormBillingPeriod, taskFormBillingRate, taskFormContainer,
          taskFormName, taskFormStatus, taskProgress);
    }
    // getResourceName turns the bare int into the full package:type/entry name, so the message
    // identifies which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
