/*
 * Binds the activity_my_details layout: inflate builds the tree and passes it to bind. bind
 * fetches the scroll view, the three FormEditText fields, the form, the info banner and the
 * progress view by id into final fields. An instance exists only when all seven lookups succeed,
 * so callers can use every field without a null check.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityMyDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormEditText emailField;

  @NonNull
  public final FormEditText firstNameField;

  @NonNull
  public final FormEditText lastNameField;

  @NonNull
  public final Form myDetailsForm;

  @NonNull
  public final FormInfoBanner myDetailsInfoBanner;

  @NonNull
  public final ProgressGears progress;

  /**
   * Private; bind is its only caller and supplies every argument already checked to be non-null.
   */
  private ActivityMyDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull FormEditText emailField,
      @NonNull FormEditText firstNameField, @NonNull FormEditText lastNameField,
      @NonNull Form myDetailsForm, @NonNull FormInfoBanner myDetailsInfoBanner,
      @NonNull ProgressGears progress) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.emailField = emailField;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.myDetailsForm = myDetailsForm;
    this.myDetailsInfoBanner = myDetailsInfoBanner;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityMyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added on the next
    // line, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // A null lookup jumps past the return below with id still set to that view's id. For example,
    // if both name fields are missing, the error names first_name_field because it is checked
    // before last_name_field.
    missingId: {
      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.email_field;
      FormEditText emailField = rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.first_name_field;
      FormEditText firstNameField = rootView.findViewById(id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.last_name_field;
      FormEditText lastNameField = rootView.findViewById(id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.my_details_form;
      Form myDetailsForm = rootView.findViewById(id);
      if (myDetailsForm == null) {
        break missingId;
      }

      id = R.id.my_details_info_banner;
      FormInfoBanner myDetailsInfoBanner = rootView.findViewById(id);
      if (myDetailsInfoBanner == null) {
        break missingId;
      }

      // Other layouts also use R.id.progress, but the search covers only this rootView's tree, so
      // the match comes from this layout.
      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root cast is checked only after all seven views were found. It throws
      // ClassCastException if the top element is not a ConstraintLayout.
      return new ActivityMyDetailsBinding((ConstraintLayout) rootView, contentScrollView,
          emailField, firstNameField, lastNameField, myDetailsForm, myDetailsInfoBanner, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
