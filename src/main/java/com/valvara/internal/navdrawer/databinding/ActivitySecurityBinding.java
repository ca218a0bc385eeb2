/*
 * Holds typed references to the activity_security layout's form, its scroll view, a biometric
 * checkbox, a timeout selector and a container, all resolved once by bind after inflate creates
 * the tree. Construction happens only inside bind, after every lookup has returned a view. A
 * missing id ends in a NullPointerException naming that id rather than a partly filled binding.
 */
package com.valvara.internal.navdrawer.databinding;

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
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormSecurityTimeoutSelector;
import com.valvara.internal.navdrawer.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormCheckbox enableBiometricCheckbox;

  @NonNull
  public final FormSecurityTimeoutSelector lockTimerSpinner;

  @NonNull
  public final Form securityForm;

  /**
   * Required like every other field. If the layout drops vat_container, bind throws for it after
   * the four earlier lookups have succeeded.
   */
  @NonNull
  public final LinearLayout vatContainer;

  private ActivitySecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull FormCheckbox enableBiometricCheckbox,
      @NonNull FormSecurityTimeoutSelector lockTimerSpinner, @NonNull Form securityForm,
      @NonNull LinearLayout vatContainer) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.enableBiometricCheckbox = enableBiometricCheckbox;
    this.lockTimerSpinner = lockTimerSpinner;
    this.securityForm = securityForm;
    this.vatContainer = vatContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but attaching is left to the explicit step
    // below.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    // parent must be non-null when attaching, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    // The block is left early by the first failed lookup; only a full pass reaches the
    // constructor.
    missingId: {
      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.enable_biometric_checkbox;
      FormCheckbox enableBiometricCheckbox = rootView.findViewById(id);
      if (enableBiometricCheckbox == null) {
        break missingId;
      }

      id = R.id.lock_timer_spinner;
      // The variable's type drives findViewById's result type, so a view of a different class
      // under this id throws ClassCastException here.
      FormSecurityTimeoutSelector lockTimerSpinner = rootView.findViewById(id);
      if (lockTimerSpinner == null) {
        break missingId;
      }

      id = R.id.security_form;
      Form securityForm = rootView.findViewById(id);
      if (securityForm == null) {
        break missingId;
      }

      id = R.id.vat_container;
      LinearLayout vatContainer = rootView.findViewById(id);
      if (vatContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new ActivitySecurityBinding((ConstraintLayout) rootView, contentScrollView,
          enableBiometricCheckbox, lockTimerSpinner, securityForm, vatContainer);
    }
    // Converts the id still held in id, which is the first one not found, into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
