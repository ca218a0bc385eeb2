/*
 * Exposes the fifteen controls of the horizontal editor toolbar (block quote, bold, lists, colour,
 * erase, three heading levels, rule, indent, outdent, image, link, italic) as final fields under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind resolves every
 * control by id in a fixed order and either returns a complete binding or throws for the first id
 * it cannot find. No field can therefore be null on a returned instance.
 */
package com.github.quatavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.quatavex.R;

public final class EditorToolbarLinearlayoutHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBlockquote;

  @NonNull
  public final ImageButton actionBold;

  @NonNull
  public final ImageButton actionBulleted;

  @NonNull
  public final ImageButton actionColor;

  @NonNull
  public final ImageButton actionErase;

  /**
   * Unlike the twelve ImageButton actions, the three heading actions are Buttons. Their only
   * shared supertype is View, so code that treats all fifteen controls alike must work at that
   * level.
   */
  @NonNull
  public final Button actionH1;

  @NonNull
  public final Button actionH2;

  @NonNull
  public final Button actionH3;

  @NonNull
  public final ImageButton actionHr;

  @NonNull
  public final ImageButton actionIndent;

  @NonNull
  public final ImageButton actionInsertImage;

  @NonNull
  public final ImageButton actionInsertLink;

  @NonNull
  public final ImageButton actionItalic;

  @NonNull
  public final ImageButton actionOutdent;

  @NonNull
  public final ImageButton actionUnorderedNumbered;

  /**
   * Private, so instances come only from bind. Many neighbouring parameters share a type, so
   * swapping two arguments in the call from bind would still compile but wire the wrong view to a
   * field.
   */
  private EditorToolbarLinearlayoutHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBlockquote, @NonNull ImageButton actionBold,
      @NonNull ImageButton actionBulleted, @NonNull ImageButton actionColor,
      @NonNull ImageButton actionErase, @NonNull Button actionH1, @NonNull Button actionH2,
      @NonNull Button actionH3, @NonNull ImageButton actionHr, @NonNull ImageButton actionIndent,
      @NonNull ImageButton actionInsertImage, @NonNull ImageButton actionInsertLink,
      @NonNull ImageButton actionItalic, @NonNull ImageButton actionOutdent,
      @NonNull ImageButton actionUnorderedNumbered) {
    this.rootView = rootView;
    this.actionBlockquote = actionBlockquote;
    this.actionBold = actionBold;
    this.actionBulleted = actionBulleted;
    this.actionColor = actionColor;
    this.actionErase = actionErase;
    this.actionH1 = actionH1;
    this.actionH2 = actionH2;
    this.actionH3 = actionH3;
    this.actionHr = actionHr;
    this.actionIndent = actionIndent;
    this.actionInsertImage = actionInsertImage;
    this.actionInsertLink = actionInsertLink;
    this.actionItalic = actionItalic;
    this.actionOutdent = actionOutdent;
    this.actionUnorderedNumbered = actionUnorderedNumbered;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorToolbarLinearlayoutHorizontalBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorToolbarLinearlayoutHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the toolbar's LinearLayout root, which bind casts, while a
    // non-null parent still supplies layout params. The optional addView afterwards is the only
    // step that attaches the root.
    View root = inflater.inflate(R.layout.editor_toolbar_linearlayout_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up in field order. The first lookup that yields null breaks out of the labelled
   * block with id still set to that view's id, so the later lookups are skipped. When all fifteen
   * succeed, the return inside the block means the code after it never runs.
   */
  @NonNull
  public static EditorToolbarLinearlayoutHorizontalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_blockquote;
      ImageButton actionBlockquote = rootView.findViewById(id);
      if (actionBlockquote == null) {
        break missingId;
      }

      id = R.id.action_bold;
      ImageButton actionBold = rootView.findViewById(id);
      if (actionBold == null) {
        break missingId;
      }

      id = R.id.action_bulleted;
      ImageButton actionBulleted = rootView.findViewById(id);
      if (actionBulleted == null) {
        break missingId;
      }

      id = R.id.action_color;
      ImageButton actionColor = rootView.findViewById(id);
      if (actionColor == null) {
        break missingId;
      }

      id = R.id.action_erase;
      ImageButton actionErase = rootView.findViewById(id);
      if (actionErase == null) {
        break missingId;
      }

      id = R.id.action_h1;
      Button actionH1 = rootView.findViewById(id);
      if (actionH1 == null) {
        break missingId;
      }

      id = R.id.action_h2;
      Button actionH2 = rootView.findViewById(id);
      if (actionH2 == null) {
        break missingId;
      }

      id = R.id.action_h3;
      Button actionH3 = rootView.findViewById(id);
      if (actionH3 == null) {
        break missingId;
      }

      id = R.id.action_hr;
      ImageButton actionHr = rootView.findViewById(id);
      if (actionHr == null) {
        break missingId;
      }

      id = R.id.action_indent;
      ImageButton actionIndent = rootView.findViewById(id);
      if (actionIndent == null) {
        break missingId;
      }

      id = R.id.action_insert_image;
      ImageButton actionInsertImage = rootView.findViewById(id);
      if (actionInsertImage == null) {
        break missingId;
      }

      id = R.id.action_insert_link;
      ImageButton actionInsertLink = rootView.findViewById(id);
      if (actionInsertLink == null) {
        break missingId;
      }

      // The id is action_Italic with a capital I, unlike its neighbours. Resource names are
      // case-sensitive, so the layout must use exactly this spelling.
      id = R.id.action_Italic;
      ImageButton actionItalic = rootView.findViewById(id);
      if (actionItalic == null) {
        break missingId;
      }

      id = R.id.action_outdent;
      ImageButton actionOutdent = rootView.findViewById(id);
      if (actionOutdent == null) {
        break missingId;
      }

      id = R.id.action_unordered_numbered;
      ImageButton actionUnorderedNumbered = rootView.findViewById(id);
      if (actionUnorderedNumbered == null) {
        break missingId;
      }

      return new EditorToolbarLinearlayoutHorizontalBinding((LinearLayout) rootView,
          actionBlockquote, actionBold, actionBulleted, actionColor, actionErase, actionH1, actionH2,
          actionH3, actionHr, actionIndent, actionInsertImage, actionInsertLink, actionItalic,
          actionOutdent, actionUnorderedNumbered);
    }
    // For example, if action_color is absent, the four earlier lookups succeed, the fifth breaks
    // out, and the exception names action_color. Views after it in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
