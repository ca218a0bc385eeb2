/*
 * Inflates the activity_login layout and exposes four child views as final fields: two image
 * views, the instruction text view and the ProgressGears view loginProgress. Inflation never
 * attaches directly; the three-argument inflate adds the root to the parent itself only when
 * asked, and every path ends in bind. bind resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID that is not found.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFaLogo;

  @NonNull
  public final ImageView imageWinston;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final ProgressGears loginProgress;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageFaLogo,
      @NonNull ImageView imageWinston, @NonNull TextView instruction,
      @NonNull ProgressGears loginProgress) {
    this.rootView = rootView;
    this.imageFaLogo = imageFaLogo;
    this.imageWinston = imageWinston;
    this.instruction = instruction;
    this.loginProgress = loginProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here; with the one-argument inflate it is
    // null, so the root gets no layout parameters from a parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image_fa_logo;
      ImageView imageFaLogo = rootView.findViewById(id);
      if (imageFaLogo == null) {
        break missingId;
      }

      id = R.id.image_winston;
      ImageView imageWinston = rootView.findViewById(id);
      if (imageWinston == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = rootView.findViewById(id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.login_progress;
      // The assignment relies on findViewById's generic return type, so if the view with
      // login_progress has another type a ClassCastException is thrown rather than the missing-ID
      // error.
      ProgressGears loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, imageFaLogo, imageWinston,
          instruction, loginProgress);
    }
    // Reached only through a break, with id naming the view that was absent, for example
    // instruction when the layout lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
