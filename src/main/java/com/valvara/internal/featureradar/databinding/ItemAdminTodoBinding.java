package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;
import com.valvara.internal.featureradar.view.TodoItemView;

public final class ItemAdminTodoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TodoItemView adminTodoItem;

  private ItemAdminTodoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TodoItemView adminTodoItem) {
    this.rootView = rootView;
    this.adminTodoItem = adminTodoItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params without
    // adding it; the caller or the flag below decides placement, and attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_admin_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminTodoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.admin_todo_item;
      TodoItemView adminTodoItem = rootView.findViewById(id);
      if (adminTodoItem == null) {
        break missingId;
      }

      return new ItemAdminTodoBinding((ConstraintLayout) rootView, adminTodoItem);
    }
    // admin_todo_item is the only id looked up, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
