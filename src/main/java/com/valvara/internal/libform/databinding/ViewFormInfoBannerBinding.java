/*
 * Keeps typed references to the eight child views of the info-banner layout, which include a
 * constraint Barrier, a chevron and a click pane beside the header and detail texts. inflate adds
 * the layout's children directly into the given parent and binds against that parent, which then
 * serves as the root. bind resolves every view in declaration order and throws, naming the ID, at
 * the first one missing. The constructor is private, so a binding exists only when all eight views
 * were found.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ViewFormInfoBannerBinding implements ViewBinding {
  /**
   * Refers to the parent supplied to inflate when created that way, because the banner's children
   * are added to it rather than under a new view.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout helper that lines itself up with the views it references; it is itself a
   * child view, so the layout must give it an ID just like the visible views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final View clickPane;

  @NonNull
  public final LinearLayout infoAdditionalTextLayout;

  @NonNull
  public final AppCompatTextView infoDetail;

  @NonNull
  public final AppCompatTextView infoHeader;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final View infoUnderline;

  private ViewFormInfoBannerBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ImageView chevron, @NonNull View clickPane,
      @NonNull LinearLayout infoAdditionalTextLayout, @NonNull AppCompatTextView infoDetail,
      @NonNull AppCompatTextView infoHeader, @NonNull ImageView infoIcon,
      @NonNull View infoUnderline) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.chevron = chevron;
    this.clickPane = clickPane;
    this.infoAdditionalTextLayout = infoAdditionalTextLayout;
    this.infoDetail = infoDetail;
    this.infoHeader = infoHeader;
    this.infoIcon = infoIcon;
    this.infoUnderline = infoUnderline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormInfoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent because a root is given and no attach flag is passed; the
    // lookups then search parent for them.
    inflater.inflate(R.layout.view_form_info_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormInfoBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so on a break it holds the first missing ID; for example, if
    // barrier and chevron are found but click_pane is not, the exception names click_pane and the
    // remaining five views are never searched for.
    missingId: {
      id = R.id.barrier;
      // findViewById searches the whole subtree of rootView; a view with this ID but another class
      // throws ClassCastException here rather than at the null check.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.click_pane;
      // Only the plain View type is required here, so any widget class carrying this ID passes the
      // check.
      View clickPane = rootView.findViewById(id);
      if (clickPane == null) {
        break missingId;
      }

      id = R.id.info_additional_text_layout;
      // Typed as LinearLayout, so the view with this ID must be a LinearLayout or a subclass of
      // it, or the assignment fails with ClassCastException.
      LinearLayout infoAdditionalTextLayout = rootView.findViewById(id);
      if (infoAdditionalTextLayout == null) {
        break missingId;
      }

      id = R.id.info_detail;
      AppCompatTextView infoDetail = rootView.findViewById(id);
      if (infoDetail == null) {
        break missingId;
      }

      id = R.id.info_header;
      AppCompatTextView infoHeader = rootView.findViewById(id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_underline;
      View infoUnderline = rootView.findViewById(id);
      if (infoUnderline == null) {
        break missingId;
      }

      // This is reached only when all eight views were found, which is why the constructor can
      // take them all as non-null.
      return new ViewFormInfoBannerBinding(rootView, barrier, chevron, clickPane,
          infoAdditionalTextLayout, infoDetail, infoHeader, infoIcon, infoUnderline);
    }
    // The full resource name of the failed ID is put into the message so it names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
