/*
 * Binds the ping_header layout: a ConstraintLayout root with an image view and two text views,
 * each found by ID and exposed as a public field. bind resolves the three children in a fixed
 * order and throws on the first one not found, so a built binding holds only non-null views.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView pingLogo;

  @NonNull
  public final AppCompatTextView pingStatus;

  @NonNull
  public final AppCompatTextView pingTitle;

  private PingHeaderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView pingLogo, @NonNull final AppCompatTextView pingStatus,
      @NonNull final AppCompatTextView pingTitle) {
    this.rootView = rootView;
    this.pingLogo = pingLogo;
    this.pingStatus = pingStatus;
    this.pingTitle = pingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with false returns the ConstraintLayout root itself, which bind needs; parent
    // supplies the root's layout params, and attaching is done below.
    final View view = inflater.inflate(R.layout.ping_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingHeaderBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // failed; id is not final because it is reassigned up to three times.
    missingId:{
      id = R.id.ping_logo;
      final AppCompatImageView pingLogo = rootView.findViewById(id);
      if (pingLogo == null) {
        break missingId;
      }
      id = R.id.ping_status;
      final AppCompatTextView pingStatus = rootView.findViewById(id);
      if (pingStatus == null) {
        break missingId;
      }
      // Example: if the logo and status are found but the title is not, id still holds
      // R.id.ping_title when the break jumps to the message code.
      id = R.id.ping_title;
      final AppCompatTextView pingTitle = rootView.findViewById(id);
      if (pingTitle == null) {
        break missingId;
      }

      return new PingHeaderBinding((ConstraintLayout) rootView, pingLogo, pingStatus,
          pingTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
