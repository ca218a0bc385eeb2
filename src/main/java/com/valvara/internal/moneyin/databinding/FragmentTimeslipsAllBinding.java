/*
 * Inflates the fragment_timeslips_all layout and keeps its progress indicator, error text view and
 * RecyclerView in typed final fields, so callers look each view up only once. Both inflate
 * overloads end in bind, which either returns a binding with every field set or throws. No binding
 * is ever built with a null field. The layout's root must be a ConstraintLayout, because bind
 * casts it without checking.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

/**
 * Holds only the view references captured when bind ran; later changes to the view hierarchy are
 * not reflected in these fields.
 */
public final class FragmentTimeslipsAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final ErrorTextView tsaErrorTextView;

  @NonNull
  public final RecyclerView tsaRecyclerView;

  private FragmentTimeslipsAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressGears progressBar, @NonNull ErrorTextView tsaErrorTextView,
      @NonNull RecyclerView tsaRecyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tsaErrorTextView = tsaErrorTextView;
    this.tsaRecyclerView = tsaRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeslipsAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no parent LayoutParams, so whoever
    // adds the view later must supply suitable ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeslipsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies LayoutParams. Attaching through
    // the inflater would return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_timeslips_all, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeslipsAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so the first null breaks out with id naming
    // that view, and the later views are not checked.
    missingId: {
      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tsa_error_text_view;
      ErrorTextView tsaErrorTextView = rootView.findViewById(id);
      if (tsaErrorTextView == null) {
        break missingId;
      }

      id = R.id.tsa_recycler_view;
      RecyclerView tsaRecyclerView = rootView.findViewById(id);
      if (tsaRecyclerView == null) {
        break missingId;
      }

      return new FragmentTimeslipsAllBinding((ConstraintLayout) rootView, progressBar,
          tsaErrorTextView, tsaRecyclerView);
    }
    // getResourceName turns the numeric ID into a package:type/name string, so the message names
    // the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
