package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class ViewItemTodoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView todoItemIconImageView;

  @NonNull
  public final TextView todoItemTextView;

  private ViewItemTodoBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView todoItemIconImageView, @NonNull final TextView todoItemTextView) {
    this.rootView = rootView;
    this.todoItemIconImageView = todoItemIconImageView;
    this.todoItemTextView = todoItemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemTodoBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemTodoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False makes the inflater return the ConstraintLayout root rather than parent, which bind
    // expects; parent is used for its layout params.
    final View view = inflater.inflate(R.layout.view_item_todo, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent whenever attachToParent is true.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewItemTodoBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so after a break it names the first view not found.
    missingId:{
      id = R.id.todo_item_icon_image_view;
      final ImageView todoItemIconImageView = rootView.findViewById(id);
      if (todoItemIconImageView == null) {
        break missingId;
      }
      id = R.id.todo_item_text_view;
      final TextView todoItemTextView = rootView.findViewById(id);
      if (todoItemTextView == null) {
        break missingId;
      }

      return new ViewItemTodoBinding((ConstraintLayout) rootView, todoItemIconImageView,
          todoItemTextView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
