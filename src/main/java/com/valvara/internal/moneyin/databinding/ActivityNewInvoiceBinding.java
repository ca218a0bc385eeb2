/*
 * Collects the views of the activity_new_invoice layout into final, non-null fields so callers use
 * them directly. Control runs from inflate to bind to the private constructor. inflate builds the
 * tree and optionally adds it to a parent. bind finds twenty-five children by id and casts the top
 * view to ConstraintLayout, and the constructor only stores what bind found. If any child is
 * absent, bind throws and no instance is created, so holding an instance means every field points
 * at a view in the tree returned by getRoot.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormSubheading;
import com.valvara.internal.form.chooseproject.FormChooseProject;
import com.valvara.internal.form.choosetask.FormChooseTask;
import com.valvara.internal.form.contacts.FormSelectContact;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

/**
 * After construction the references do not change; the views behind them remain mutable and belong
 * to the tree under rootView.
 */
public final class ActivityNewInvoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public root field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormSubheading contactLabel;

  @NonNull
  public final TextView contactsNoButtonMessage;

  @NonNull
  public final Button createContactButton;

  @NonNull
  public final Button createInvoiceButton;

  @NonNull
  public final Button createProjectButton;

  @NonNull
  public final Button createTaskButton;

  @NonNull
  public final NestedScrollView invoiceFormContainer;

  @NonNull
  public final ProgressGears invoiceProgressGears;

  @NonNull
  public final FormSelectContact newInvoiceContact;

  @NonNull
  public final Form newInvoiceForm;

  @NonNull
  public final FormInfoBanner newInvoiceInfoBanner;

  @NonNull
  public final FormChooseProject newInvoiceProject;

  @NonNull
  public final FormChooseTask newInvoiceTask;

  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsMessage;

  @NonNull
  public final LinearLayout noProjectsLayout;

  @NonNull
  public final TextView noProjectsMessage;

  @NonNull
  public final LinearLayout noTasksLayout;

  @NonNull
  public final TextView noTasksMessage;

  @NonNull
  public final FormSubheading projectLabel;

  @NonNull
  public final LinearLayout projectSection;

  @NonNull
  public final TextView projectsNoButtonMessage;

  /**
   * Taken from the view passed to bind rather than found by id, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FormSubheading taskLabel;

  @NonNull
  public final LinearLayout taskSection;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before calling here.
   */
  private ActivityNewInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormSubheading contactLabel, @NonNull TextView contactsNoButtonMessage,
      @NonNull Button createContactButton, @NonNull Button createInvoiceButton,
      @NonNull Button createProjectButton, @NonNull Button createTaskButton,
      @NonNull NestedScrollView invoiceFormContainer, @NonNull ProgressGears invoiceProgressGears,
      @NonNull FormSelectContact newInvoiceContact, @NonNull Form newInvoiceForm,
      @NonNull FormInfoBanner newInvoiceInfoBanner, @NonNull FormChooseProject newInvoiceProject,
      @NonNull FormChooseTask newInvoiceTask, @NonNull LinearLayout noContactsLayout,
      @NonNull TextView noContactsMessage, @NonNull LinearLayout noProjectsLayout,
      @NonNull TextView noProjectsMessage, @NonNull LinearLayout noTasksLayout,
      @NonNull TextView noTasksMessage, @NonNull FormSubheading projectLabel,
      @NonNull LinearLayout projectSection, @NonNull TextView projectsNoButtonMessage,
      @NonNull ConstraintLayout root, @NonNull FormSubheading taskLabel,
      @NonNull LinearLayout taskSection, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contactLabel = contactLabel;
    this.contactsNoButtonMessage = contactsNoButtonMessage;
    this.createContactButton = createContactButton;
    this.createInvoiceButton = createInvoiceButton;
    this.createProjectButton = createProjectButton;
    this.createTaskButton = createTaskButton;
    this.invoiceFormContainer = invoiceFormContainer;
    this.invoiceProgressGears = invoiceProgressGears;
    this.newInvoiceContact = newInvoiceContact;
    this.newInvoiceForm = newInvoiceForm;
    this.newInvoiceInfoBanner = newInvoiceInfoBanner;
    this.newInvoiceProject = newInvoiceProject;
    this.newInvoiceTask = newInvoiceTask;
    this.noContactsLayout = noContactsLayout;
    this.noContactsMessage = noContactsMessage;
    this.noProjectsLayout = noProjectsLayout;
    this.noProjectsMessage = noProjectsMessage;
    this.noTasksLayout = noTasksLayout;
    this.noTasksMessage = noTasksMessage;
    this.projectLabel = projectLabel;
    this.projectSection = projectSection;
    this.projectsNoButtonMessage = projectsNoButtonMessage;
    this.root = root;
    this.taskLabel = taskLabel;
    this.taskSection = taskSection;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view that bind received, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the top-level view gets no layout params from a parent
   * and is returned detached for the caller to place.
   */
  @NonNull
  public static ActivityNewInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, parent.addView is
   * called on it.
   */
  @NonNull
  public static ActivityNewInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the new layout root rather than parent,
    // which is the view bind must receive; parent only supplies that root's layout params.
    View root = inflater.inflate(R.layout.activity_new_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent was true, the root is already inside parent when bind runs, and it stays
    // there if bind throws.
    return bind(root);
  }

  /**
   * Accepts any view; it must be a ConstraintLayout whose subtree contains every id looked up
   * below.
   */
  @NonNull
  public static ActivityNewInvoiceBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a failed lookup leaves the offending id here for the error
    // message.
    int id;
    // Lookups go in the alphabetical order of their id names, with root taking its place in that
    // order, and the first absent view ends the block. For example, with both no_tasks_message and
    // task_label missing, only no_tasks_message is reported.
    missingId: {
      id = R.id.contact_label;
      // findViewById returns null for an id absent from the subtree, which triggers the break; a
      // view of an incompatible class under this id fails the implicit cast with
      // ClassCastException instead of giving the missing-view error.
      FormSubheading contactLabel = rootView.findViewById(id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.contacts_no_button_message;
      TextView contactsNoButtonMessage = rootView.findViewById(id);
      if (contactsNoButtonMessage == null) {
        break missingId;
      }

      id = R.id.create_contact_button;
      Button createContactButton = rootView.findViewById(id);
      if (createContactButton == null) {
        break missingId;
      }

      id = R.id.create_invoice_button;
      Button createInvoiceButton = rootView.findViewById(id);
      if (createInvoiceButton == null) {
        break missingId;
      }

      id = R.id.create_project_button;
      Button createProjectButton = rootView.findViewById(id);
      if (createProjectButton == null) {
        break missingId;
      }

      id = R.id.create_task_button;
      Button createTaskButton = rootView.findViewById(id);
      if (createTaskButton == null) {
        break missingId;
      }

      id = R.id.invoice_form_container;
      NestedScrollView invoiceFormContainer = rootView.findViewById(id);
      if (invoiceFormContainer == null) {
        break missingId;
      }

      id = R.id.invoice_progress_gears;
      ProgressGears invoiceProgressGears = rootView.findViewById(id);
      if (invoiceProgressGears == null) {
        break missingId;
      }

      id = R.id.new_invoice_contact;
      FormSelectContact newInvoiceContact = rootView.findViewById(id);
      if (newInvoiceContact == null) {
        break missingId;
      }

      id = R.id.new_invoice_form;
      Form newInvoiceForm = rootView.findViewById(id);
      if (newInvoiceForm == null) {
        break missingId;
      }

      id = R.id.new_invoice_info_banner;
      FormInfoBanner newInvoiceInfoBanner = rootView.findViewById(id);
      if (newInvoiceInfoBanner == null) {
        break missingId;
      }

      id = R.id.new_invoice_project;
      FormChooseProject newInvoiceProject = rootView.findViewById(id);
      if (newInvoiceProject == null) {
        break missingId;
      }

      id = R.id.new_invoice_task;
      FormChooseTask newInvoiceTask = rootView.findViewById(id);
      if (newInvoiceTask == null) {
        break missingId;
      }

      id = R.id.no_contacts_layout;
      LinearLayout noContactsLayout = rootView.findViewById(id);
      if (noContactsLayout == null) {
        break missingId;
      }

      id = R.id.no_contacts_message;
      TextView noContactsMessage = rootView.findViewById(id);
      if (noContactsMessage == null) {
        break missingId;
      }

      id = R.id.no_projects_layout;
      LinearLayout noProjectsLayout = rootView.findViewById(id);
      if (noProjectsLayout == null) {
        break missingId;
      }

      id = R.id.no_projects_message;
      TextView noProjectsMessage = rootView.findViewById(id);
      if (noProjectsMessage == null) {
        break missingId;
      }

      id = R.id.no_tasks_layout;
      LinearLayout noTasksLayout = rootView.findViewById(id);
      if (noTasksLayout == null) {
        break missingId;
      }

      id = R.id.no_tasks_message;
      TextView noTasksMessage = rootView.findViewById(id);
      if (noTasksMessage == null) {
        break missingId;
      }

      id = R.id.project_label;
      FormSubheading projectLabel = rootView.findViewById(id);
      if (projectLabel == null) {
        break missingId;
      }

      id = R.id.project_section;
      LinearLayout projectSection = rootView.findViewById(id);
      if (projectSection == null) {
        break missingId;
      }

      id = R.id.projects_no_button_message;
      TextView projectsNoButtonMessage = rootView.findViewById(id);
      if (projectsNoButtonMessage == null) {
        break missingId;
      }

      // Cast instead of looked up; a rootView that is not a ConstraintLayout throws
      // ClassCastException here, but only after all earlier lookups have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.task_label;
      FormSubheading taskLabel = rootView.findViewById(id);
      if (taskLabel == null) {
        break missingId;
      }

      id = R.id.task_section;
      LinearLayout taskSection = rootView.findViewById(id);
      if (taskSection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reachable only when all twenty-five lookups returned views, so every argument is non-null;
      // rootView is cast again for the constructor's first parameter.
      return new ActivityNewInvoiceBinding((ConstraintLayout) rootView, contactLabel,
          contactsNoButtonMessage, createContactButton, createInvoiceButton, createProjectButton,
          createTaskButton, invoiceFormContainer, invoiceProgressGears, newInvoiceContact, newInvoiceForm,
          newInvoiceInfoBanner, newInvoiceProject, newInvoiceTask, noContactsLayout, noContactsMessage,
          noProjectsLayout, noProjectsMessage, noTasksLayout, noTasksMessage, projectLabel,
          projectSection, projectsNoButtonMessage, root, taskLabel, taskSection, toolbar);
    }
    // getResourceName gives the id's name in package:type/entry form, which tells more in the
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported by throwing, never by returning null or a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
