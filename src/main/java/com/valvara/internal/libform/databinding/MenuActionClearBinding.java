/*
 * Wraps the menu_action_clear layout, whose root is one TextView that getRoot and the
 * selectorClear field both return. Both inflate overloads create the view, optionally add it to a
 * parent and pass it to bind. bind rejects null and casts the root, with no child lookups.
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
 * A view binding for {@link R.layout#menu_action_clear} layout file.
 */
public final class MenuActionClearBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView selectorClear;

  private MenuActionClearBinding(@NonNull TextView rootView, @NonNull TextView selectorClear) {
    this.rootView = rootView;
    this.selectorClear = selectorClear;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionClearBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays unattached and has no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below only on request; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.menu_action_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionClearBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so it is cast instead of looked up; a root of any other class
    // throws ClassCastException.
    TextView selectorClear = (TextView) rootView;

    return new MenuActionClearBinding((TextView) rootView, selectorClear);
  }
}
