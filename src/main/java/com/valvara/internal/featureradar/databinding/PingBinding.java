/*
 * Binds the ping layout, a ConstraintLayout root holding four required views: ping_content,
 * ping_date, ping_logo and ping_title. inflate expands the layout and hands the root to bind,
 * which looks the views up in that order and throws a NullPointerException naming the first one
 * absent.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

public final class PingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ping_content is also used in other layouts, but findViewById searches only below this
   * binding's own root, so each binding gets the view from its own inflated tree.
   */
  @NonNull
  public final LinearLayout pingContent;

  @NonNull
  public final AppCompatTextView pingDate;

  @NonNull
  public final AppCompatImageView pingLogo;

  @NonNull
  public final AppCompatTextView pingTitle;

  private PingBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout pingContent,
      @NonNull AppCompatTextView pingDate, @NonNull AppCompatImageView pingLogo,
      @NonNull AppCompatTextView pingTitle) {
    this.rootView = rootView;
    this.pingContent = pingContent;
    this.pingDate = pingDate;
    this.pingLogo = pingLogo;
    this.pingTitle = pingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id at the failed lookup: with
    // ping_logo absent but ping_content and ping_date found, R.id.ping_logo is reported.
    missingId: {
      id = R.id.ping_content;
      LinearLayout pingContent = rootView.findViewById(id);
      if (pingContent == null) {
        break missingId;
      }

      id = R.id.ping_date;
      AppCompatTextView pingDate = rootView.findViewById(id);
      if (pingDate == null) {
        break missingId;
      }

      id = R.id.ping_logo;
      AppCompatImageView pingLogo = rootView.findViewById(id);
      if (pingLogo == null) {
        break missingId;
      }

      id = R.id.ping_title;
      AppCompatTextView pingTitle = rootView.findViewById(id);
      if (pingTitle == null) {
        break missingId;
      }

      // The root is cast here only after all four lookups succeed, so a non-ConstraintLayout root
      // that also lacks a view reports the missing id first.
      return new PingBinding((ConstraintLayout) rootView, pingContent, pingDate, pingLogo,
          pingTitle);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
