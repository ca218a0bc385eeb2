/*
 * Wraps the tab_item layout, whose root is a single TextView that getRoot and the tabItemText
 * field both return. Both inflate overloads create the view, attach it only when asked, and pass
 * it to bind. bind rejects null and casts the root without any child lookups.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#tab_item} layout file.
 */
public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabItemText;

  private TabItemBinding(@NonNull TextView rootView, @NonNull TextView tabItemText) {
    this.rootView = rootView;
    this.tabItemText = tabItemText;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created unattached and without parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done below only when asked for; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the whole layout, so it is cast directly; a root that is not a TextView throws
    // ClassCastException.
    TextView tabItemText = (TextView) rootView;

    return new TabItemBinding((TextView) rootView, tabItemText);
  }
}
