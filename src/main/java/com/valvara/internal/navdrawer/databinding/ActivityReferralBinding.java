/*
 * Binds the activity_referral layout. bind resolves it into six AppCompatTextView fields for the
 * three header and body pairs, plus a message text view, a progress view and a share button.
 * inflate creates the tree and hands it to bind. bind either returns a binding with all nine
 * children set or throws for the first one it cannot find.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityReferralBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; holds the view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView body1;

  @NonNull
  public final AppCompatTextView body2;

  @NonNull
  public final AppCompatTextView body3;

  @NonNull
  public final AppCompatTextView header1;

  @NonNull
  public final AppCompatTextView header2;

  @NonNull
  public final AppCompatTextView header3;

  @NonNull
  public final AppCompatTextView referMessage;

  @NonNull
  public final ProgressGears referralProgress;

  @NonNull
  public final Button referralShareButton;

  /**
   * Six parameters share the AppCompatTextView type, so their order here must match the call in
   * bind. A swap would still compile and silently bind, say, header1 to the body_1 view.
   */
  private ActivityReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView body1, @NonNull AppCompatTextView body2,
      @NonNull AppCompatTextView body3, @NonNull AppCompatTextView header1,
      @NonNull AppCompatTextView header2, @NonNull AppCompatTextView header3,
      @NonNull AppCompatTextView referMessage, @NonNull ProgressGears referralProgress,
      @NonNull Button referralShareButton) {
    this.rootView = rootView;
    this.body1 = body1;
    this.body2 = body2;
    this.body3 = body3;
    this.header1 = header1;
    this.header2 = header2;
    this.header3 = header3;
    this.referMessage = referMessage;
    this.referralProgress = referralProgress;
    this.referralShareButton = referralShareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached and gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned. The next lines attach it and
    // need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // All bodies are looked up before any header (body_1 to body_3, then header_1 to header_3). So
    // if several are absent, the error names the lowest-numbered missing body before any header.
    missingId: {
      id = R.id.body_1;
      AppCompatTextView body1 = rootView.findViewById(id);
      if (body1 == null) {
        break missingId;
      }

      id = R.id.body_2;
      AppCompatTextView body2 = rootView.findViewById(id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.body_3;
      AppCompatTextView body3 = rootView.findViewById(id);
      if (body3 == null) {
        break missingId;
      }

      id = R.id.header_1;
      AppCompatTextView header1 = rootView.findViewById(id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header_2;
      AppCompatTextView header2 = rootView.findViewById(id);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.header_3;
      AppCompatTextView header3 = rootView.findViewById(id);
      if (header3 == null) {
        break missingId;
      }

      id = R.id.refer_message;
      AppCompatTextView referMessage = rootView.findViewById(id);
      if (referMessage == null) {
        break missingId;
      }

      id = R.id.referral_progress;
      ProgressGears referralProgress = rootView.findViewById(id);
      if (referralProgress == null) {
        break missingId;
      }

      id = R.id.referral_share_button;
      // Declared as Button, so an element with this id of an unrelated class throws
      // ClassCastException at the assignment rather than breaking out.
      Button referralShareButton = rootView.findViewById(id);
      if (referralShareButton == null) {
        break missingId;
      }

      // Reached only with all nine children found. The root cast throws ClassCastException if the
      // top element is not a ConstraintLayout.
      return new ActivityReferralBinding((ConstraintLayout) rootView, body1, body2, body3, header1,
          header2, header3, referMessage, referralProgress, referralShareButton);
    }
    // Runs only after a break, with id holding the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
