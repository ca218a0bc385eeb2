/*
 * Binds the ping_drawer_sections layout, a CardView root holding a LinearLayout that is found by
 * ID and exposed as drawerSectionsContent. inflate creates the view and calls bind, which looks up
 * the child and throws when it is absent, so every binding object carries a non-null content view.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingDrawerSectionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout drawerSectionsContent;

  private PingDrawerSectionsBinding(@NonNull final CardView rootView,
      @NonNull final LinearLayout drawerSectionsContent) {
    this.rootView = rootView;
    this.drawerSectionsContent = drawerSectionsContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PingDrawerSectionsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingDrawerSectionsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False keeps the inflated CardView as the return value for bind, with parent only supplying
    // its layout params.
    final View view = inflater.inflate(R.layout.ping_drawer_sections, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingDrawerSectionsBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final int id;
    // Breaking out of this labeled block skips the return and leaves id set to the ID that was not
    // found, for the error below.
    missingId:{
      id = R.id.drawer_sections_content;
      final LinearLayout drawerSectionsContent = rootView.findViewById(id);
      if (drawerSectionsContent == null) {
        break missingId;
      }

      return new PingDrawerSectionsBinding((CardView) rootView,
          drawerSectionsContent);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception
    // message names the view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
