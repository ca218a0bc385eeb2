/*
 * Holds references to the sixteen child views of the email-invoice screen and its ConstraintLayout
 * root: form fields, the attachment row, both body views, a progress indicator and an info banner.
 * An instance exists only after bind has found every one of them. The inflate overloads inflate
 * the layout and then call bind, and bind may also be used on a root inflated elsewhere. A missing
 * id ends in a NullPointerException that names it, so a layout change that drops or renames any of
 * these ids fails when bind runs instead of leaving a null field.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;
import com.github.quatavex.Editor;

public final class ActivityEmailInvoiceBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It comes from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ErrorTextView emailEmptyListMessage;

  @NonNull
  public final FormInfoBanner emailInfoBanner;

  @NonNull
  public final FormCheckbox emailInvoiceAttachReceipts;

  @NonNull
  public final ImageView emailInvoiceAttachmentIcon;

  @NonNull
  public final ConstraintLayout emailInvoiceAttachmentLayout;

  @NonNull
  public final TextView emailInvoiceAttachmentTitle;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View emailInvoiceAttachmentUnderline;

  /**
   * The Editor and the EditText body fields are both required. Removing either id from the layout
   * makes bind throw.
   */
  @NonNull
  public final Editor emailInvoiceBodyHtml;

  @NonNull
  public final EditText emailInvoiceBodyText;

  @NonNull
  public final Form emailInvoiceForm;

  @NonNull
  public final LinearLayout emailInvoiceFormContainer;

  @NonNull
  public final FormStringSelector emailInvoiceFrom;

  @NonNull
  public final ProgressGears emailInvoiceProgress;

  @NonNull
  public final FormEditText emailInvoiceSubject;

  @NonNull
  public final FormEditText emailInvoiceTo;

  /**
   * The constructor is private, so bind is the only way an instance is made, and only after every
   * lookup has returned non-null.
   */
  private ActivityEmailInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull ErrorTextView emailEmptyListMessage,
      @NonNull FormInfoBanner emailInfoBanner, @NonNull FormCheckbox emailInvoiceAttachReceipts,
      @NonNull ImageView emailInvoiceAttachmentIcon,
      @NonNull ConstraintLayout emailInvoiceAttachmentLayout,
      @NonNull TextView emailInvoiceAttachmentTitle, @NonNull View emailInvoiceAttachmentUnderline,
      @NonNull Editor emailInvoiceBodyHtml, @NonNull EditText emailInvoiceBodyText,
      @NonNull Form emailInvoiceForm, @NonNull LinearLayout emailInvoiceFormContainer,
      @NonNull FormStringSelector emailInvoiceFrom, @NonNull ProgressGears emailInvoiceProgress,
      @NonNull FormEditText emailInvoiceSubject, @NonNull FormEditText emailInvoiceTo) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.emailEmptyListMessage = emailEmptyListMessage;
    this.emailInfoBanner = emailInfoBanner;
    this.emailInvoiceAttachReceipts = emailInvoiceAttachReceipts;
    this.emailInvoiceAttachmentIcon = emailInvoiceAttachmentIcon;
    this.emailInvoiceAttachmentLayout = emailInvoiceAttachmentLayout;
    this.emailInvoiceAttachmentTitle = emailInvoiceAttachmentTitle;
    this.emailInvoiceAttachmentUnderline = emailInvoiceAttachmentUnderline;
    this.emailInvoiceBodyHtml = emailInvoiceBodyHtml;
    this.emailInvoiceBodyText = emailInvoiceBodyText;
    this.emailInvoiceForm = emailInvoiceForm;
    this.emailInvoiceFormContainer = emailInvoiceFormContainer;
    this.emailInvoiceFrom = emailInvoiceFrom;
    this.emailInvoiceProgress = emailInvoiceProgress;
    this.emailInvoiceSubject = emailInvoiceSubject;
    this.emailInvoiceTo = emailInvoiceTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ActivityEmailInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. Attaching is done
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_email_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups follow the alphabetical order of the field names, and the first null jumps past the
    // block with id still holding that view's id. For example, if both email_invoice_from and
    // email_invoice_to were missing, the message would name only email_invoice_from.
    missingId: {
      id = R.id.content_scroll_view;
      // findViewById searches this view and all its descendants, so nesting depth in the layout
      // does not matter. A view found with the right id but an unrelated class fails this
      // assignment with ClassCastException instead of the missing-view message.
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.email_empty_list_message;
      ErrorTextView emailEmptyListMessage = rootView.findViewById(id);
      if (emailEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.email_info_banner;
      FormInfoBanner emailInfoBanner = rootView.findViewById(id);
      if (emailInfoBanner == null) {
        break missingId;
      }

      id = R.id.email_invoice_attach_receipts;
      FormCheckbox emailInvoiceAttachReceipts = rootView.findViewById(id);
      if (emailInvoiceAttachReceipts == null) {
        break missingId;
      }

      id = R.id.email_invoice_attachment_icon;
      ImageView emailInvoiceAttachmentIcon = rootView.findViewById(id);
      if (emailInvoiceAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.email_invoice_attachment_layout;
      ConstraintLayout emailInvoiceAttachmentLayout = rootView.findViewById(id);
      if (emailInvoiceAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.email_invoice_attachment_title;
      TextView emailInvoiceAttachmentTitle = rootView.findViewById(id);
      if (emailInvoiceAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.email_invoice_attachment_underline;
      View emailInvoiceAttachmentUnderline = rootView.findViewById(id);
      if (emailInvoiceAttachmentUnderline == null) {
        break missingId;
      }

      id = R.id.email_invoice_body_html;
      Editor emailInvoiceBodyHtml = rootView.findViewById(id);
      if (emailInvoiceBodyHtml == null) {
        break missingId;
      }

      id = R.id.email_invoice_body_text;
      EditText emailInvoiceBodyText = rootView.findViewById(id);
      if (emailInvoiceBodyText == null) {
        break missingId;
      }

      id = R.id.email_invoice_form;
      Form emailInvoiceForm = rootView.findViewById(id);
      if (emailInvoiceForm == null) {
        break missingId;
      }

      id = R.id.email_invoice_form_container;
      LinearLayout emailInvoiceFormContainer = rootView.findViewById(id);
      if (emailInvoiceFormContainer == null) {
        break missingId;
      }

      id = R.id.email_invoice_from;
      FormStringSelector emailInvoiceFrom = rootView.findViewById(id);
      if (emailInvoiceFrom == null) {
        break missingId;
      }

      id = R.id.email_invoice_progress;
      ProgressGears emailInvoiceProgress = rootView.findViewById(id);
      if (emailInvoiceProgress == null) {
        break missingId;
      }

      id = R.id.email_invoice_subject;
      FormEditText emailInvoiceSubject = rootView.findViewById(id);
      if (emailInvoiceSubject == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all sixteen children were found.
      id = R.id.email_invoice_to;
      FormEditText emailInvoiceTo = rootView.findViewById(id);
      if (emailInvoiceTo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityEmailInvoiceBinding((ConstraintLayout) rootView, contentScrollView,
          emailEmptyListMessage, emailInfoBanner, emailInvoiceAttachReceipts,
          emailInvoiceAttachmentIcon, emailInvoiceAttachmentLayout, emailInvoiceAttachmentTitle,
          emailInvoiceAttachmentUnderline, emailInvoiceBodyHtml, emailInvoiceBodyText,
          emailInvoiceForm, emailInvoiceFormContainer, emailInvoiceFrom, emailInvoiceProgress,
          emailInvoiceSubject, emailInvoiceTo);
    }
    // Reached only through a break, so id holds the one lookup that failed. getResourceName gives
    // its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
