/*
 * Wraps the inflated activity_file_store layout in an object holding a typed, final reference to
 * the root and to each of its thirteen identified child views. Callers either use inflate, which
 * builds the tree and passes it to bind, or call bind on a tree they already have. bind looks each
 * view up once and either returns a complete binding or throws, so no field is ever null. Fields
 * are not re-queried later, so a view swapped into the tree after binding is not seen through
 * them.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityFileStoreBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is typed as ConstraintLayout because bind casts
   * the root to that class before constructing the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final TextView fileStorageTotalUsedTextView;

  @NonNull
  public final Form fileUploadForm;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final Group groupFilesAvailable;

  @NonNull
  public final Group groupNoFiles;

  @NonNull
  public final Button noFilesButtonUpload;

  @NonNull
  public final AppCompatTextView noFilesDescription;

  @NonNull
  public final ImageView noFilesImageView;

  @NonNull
  public final AppCompatTextView noFilesTitle;

  @NonNull
  public final AppCompatTextView noFilesUploadDescription;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked to
   * be non-null.
   */
  private ActivityFileStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull TextView fileStorageTotalUsedTextView,
      @NonNull Form fileUploadForm, @NonNull RecyclerView filesRecyclerView,
      @NonNull Group groupFilesAvailable, @NonNull Group groupNoFiles,
      @NonNull Button noFilesButtonUpload, @NonNull AppCompatTextView noFilesDescription,
      @NonNull ImageView noFilesImageView, @NonNull AppCompatTextView noFilesTitle,
      @NonNull AppCompatTextView noFilesUploadDescription, @NonNull ProgressGears progress,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.fileStorageTotalUsedTextView = fileStorageTotalUsedTextView;
    this.fileUploadForm = fileUploadForm;
    this.filesRecyclerView = filesRecyclerView;
    this.groupFilesAvailable = groupFilesAvailable;
    this.groupNoFiles = groupNoFiles;
    this.noFilesButtonUpload = noFilesButtonUpload;
    this.noFilesDescription = noFilesDescription;
    this.noFilesImageView = noFilesImageView;
    this.noFilesTitle = noFilesTitle;
    this.noFilesUploadDescription = noFilesUploadDescription;
    this.progress = progress;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to that container.
    // Attachment is always left false here and done on the next lines, which need a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_store, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps the return value the inflated layout itself, whereas letting
      // LayoutInflater attach would make it return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileStoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Lookups run in a fixed order and id is overwritten just before each one. After a break, id
    // holds exactly the first view that was not found, and the views after it are never searched.
    missingId: {
      id = R.id.add_button;
      // findViewById searches the root and all its descendants and returns the first match. Its
      // result is cast to the variable's type on assignment, so an element with this id but
      // another class throws ClassCastException rather than breaking out.
      FloatingActionButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.file_storage_total_used_text_view;
      TextView fileStorageTotalUsedTextView = rootView.findViewById(id);
      if (fileStorageTotalUsedTextView == null) {
        break missingId;
      }

      id = R.id.file_upload_form;
      Form fileUploadForm = rootView.findViewById(id);
      if (fileUploadForm == null) {
        break missingId;
      }

      id = R.id.files_recycler_view;
      RecyclerView filesRecyclerView = rootView.findViewById(id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.group_files_available;
      Group groupFilesAvailable = rootView.findViewById(id);
      if (groupFilesAvailable == null) {
        break missingId;
      }

      id = R.id.group_no_files;
      Group groupNoFiles = rootView.findViewById(id);
      if (groupNoFiles == null) {
        break missingId;
      }

      id = R.id.no_files_button_upload;
      Button noFilesButtonUpload = rootView.findViewById(id);
      if (noFilesButtonUpload == null) {
        break missingId;
      }

      id = R.id.no_files_description;
      AppCompatTextView noFilesDescription = rootView.findViewById(id);
      if (noFilesDescription == null) {
        break missingId;
      }

      id = R.id.no_files_image_view;
      ImageView noFilesImageView = rootView.findViewById(id);
      if (noFilesImageView == null) {
        break missingId;
      }

      id = R.id.no_files_title;
      AppCompatTextView noFilesTitle = rootView.findViewById(id);
      if (noFilesTitle == null) {
        break missingId;
      }

      id = R.id.no_files_upload_description;
      AppCompatTextView noFilesUploadDescription = rootView.findViewById(id);
      if (noFilesUploadDescription == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast then throws
      // ClassCastException if the layout's top-level element is not a ConstraintLayout.
      return new ActivityFileStoreBinding((ConstraintLayout) rootView, addButton,
          fileStorageTotalUsedTextView, fileUploadForm, filesRecyclerView, groupFilesAvailable,
          groupNoFiles, noFilesButtonUpload, noFilesDescription, noFilesImageView, noFilesTitle,
          noFilesUploadDescription, progress, swipeRefresh);
    }
    // Resolved only on failure. For example, if swipe_refresh is the only absent view, the twelve
    // earlier lookups pass, id still holds R.id.swipe_refresh, and the message ends with its full
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
