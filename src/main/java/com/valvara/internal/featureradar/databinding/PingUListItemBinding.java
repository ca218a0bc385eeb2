/*
 * Binds the ping_u_list_item layout: a ConstraintLayout root with an image view exposed as bullet
 * and a text view exposed as textContent, both found by ID. inflate creates the view and calls
 * bind, which looks up the bullet first and the text second and throws on the first one not found.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingUListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bullet;

  @NonNull
  public final AppCompatTextView textContent;

  private PingUListItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView bullet, @NonNull final AppCompatTextView textContent) {
    this.rootView = rootView;
    this.bullet = bullet;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingUListItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingUListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False returns the ConstraintLayout root for bind instead of parent, while parent still
    // supplies its layout params.
    final View view = inflater.inflate(R.layout.ping_u_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingUListItemBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed; it is
    // reassigned, so it is not final.
    missingId:{
      id = R.id.bullet;
      final ImageView bullet = rootView.findViewById(id);
      if (bullet == null) {
        break missingId;
      }
      // Example: with the bullet found but no text_content, id holds R.id.text_content when the
      // break reaches the message code.
      id = R.id.text_content;
      final AppCompatTextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      return new PingUListItemBinding((ConstraintLayout) rootView, bullet, textContent);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
