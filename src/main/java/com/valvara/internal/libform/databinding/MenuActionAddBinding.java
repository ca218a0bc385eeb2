/*
 * Wraps the menu_action_add layout, whose root is one TextView that getRoot and the selectorClear
 * field both return. Both inflate overloads create the view, optionally add it to a parent and
 * hand it to bind. bind checks the view for null and casts it without searching for any children.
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
 * A view binding for {@link R.layout#menu_action_add} layout file.
 */
public final class MenuActionAddBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView selectorClear;

  private MenuActionAddBinding(@NonNull TextView rootView, @NonNull TextView selectorClear) {
    this.rootView = rootView;
    this.selectorClear = selectorClear;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is left unattached and gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below only when asked for; a true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.menu_action_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so it is cast instead of looked up; a root that is not a TextView
    // throws ClassCastException.
    TextView selectorClear = (TextView) rootView;

    return new MenuActionAddBinding((TextView) rootView, selectorClear);
  }
}
