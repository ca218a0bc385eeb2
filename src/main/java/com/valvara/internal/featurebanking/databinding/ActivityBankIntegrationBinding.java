/*
 * Binds the activity_bank_integration layout to typed fields on one immutable instance. The fields
 * cover the app bar, the toolbar and its title and subtitle, a form with its header and info
 * banner, the update, cancel and connect buttons, a disclosure container, a progress view and a
 * list. The inflate overloads inflate the layout and pass the root to bind. bind resolves each of
 * the thirteen children by ID in a fixed order and throws, naming the ID, on the first one absent.
 * Instances come only from bind, so every field refers to a view that was present at bind time.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.view.ProgressGears;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBankIntegrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Form bankIntegrationForm;

  @NonNull
  public final TextView bankIntegrationHeader;

  @NonNull
  public final FormInfoBanner bankIntegrationInfoBanner;

  @NonNull
  public final Button buttonUpdateConnection;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final LinearLayout connectionDisclosureContainer;

  @NonNull
  public final ProgressGears integrationProgress;

  @NonNull
  public final RecyclerView integrationRecycler;

  @NonNull
  public final TextView textViewToolbarSubtitle;

  @NonNull
  public final TextView textViewToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBankIntegrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Form bankIntegrationForm,
      @NonNull TextView bankIntegrationHeader,
      @NonNull FormInfoBanner bankIntegrationInfoBanner,
      @NonNull Button buttonUpdateConnection, @NonNull Button cancelButton,
      @NonNull Button connectButton, @NonNull LinearLayout connectionDisclosureContainer,
      @NonNull ProgressGears integrationProgress, @NonNull RecyclerView integrationRecycler,
      @NonNull TextView textViewToolbarSubtitle, @NonNull TextView textViewToolbarTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bankIntegrationForm = bankIntegrationForm;
    this.bankIntegrationHeader = bankIntegrationHeader;
    this.bankIntegrationInfoBanner = bankIntegrationInfoBanner;
    this.buttonUpdateConnection = buttonUpdateConnection;
    this.cancelButton = cancelButton;
    this.connectButton = connectButton;
    this.connectionDisclosureContainer = connectionDisclosureContainer;
    this.integrationProgress = integrationProgress;
    this.integrationRecycler = integrationRecycler;
    this.textViewToolbarSubtitle = textViewToolbarSubtitle;
    this.textViewToolbarTitle = textViewToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the result carries no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching is done by hand
    // below, and with attachToParent true a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_bank_integration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankIntegrationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming exactly the
    // view that failed; for example, if both cancel_button and toolbar are missing, the sixth
    // lookup fails first and the message names cancel_button, never reaching the thirteenth.
    missingId: {
      id = R.id.appbar;
      // findViewById searches the root and all descendants, so these views may sit at any depth;
      // with duplicated IDs the first match wins.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bank_integration_form;
      Form bankIntegrationForm = rootView.findViewById(id);
      if (bankIntegrationForm == null) {
        break missingId;
      }

      id = R.id.bank_integration_header;
      TextView bankIntegrationHeader = rootView.findViewById(id);
      if (bankIntegrationHeader == null) {
        break missingId;
      }

      id = R.id.bank_integration_info_banner;
      FormInfoBanner bankIntegrationInfoBanner = rootView.findViewById(id);
      if (bankIntegrationInfoBanner == null) {
        break missingId;
      }

      id = R.id.button_update_connection;
      Button buttonUpdateConnection = rootView.findViewById(id);
      if (buttonUpdateConnection == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.connect_button;
      Button connectButton = rootView.findViewById(id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.connection_disclosure_container;
      LinearLayout connectionDisclosureContainer = rootView.findViewById(id);
      if (connectionDisclosureContainer == null) {
        break missingId;
      }

      id = R.id.integration_progress;
      ProgressGears integrationProgress = rootView.findViewById(id);
      if (integrationProgress == null) {
        break missingId;
      }

      id = R.id.integration_recycler;
      RecyclerView integrationRecycler = rootView.findViewById(id);
      if (integrationRecycler == null) {
        break missingId;
      }

      id = R.id.text_view_toolbar_subtitle;
      TextView textViewToolbarSubtitle = rootView.findViewById(id);
      if (textViewToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_toolbar_title;
      TextView textViewToolbarTitle = rootView.findViewById(id);
      if (textViewToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only after all thirteen lookups succeed, so a
      // wrongly typed root throws a ClassCastException instead of the missing-view error.
      return new ActivityBankIntegrationBinding((ConstraintLayout) rootView, appbar,
          bankIntegrationForm, bankIntegrationHeader, bankIntegrationInfoBanner,
          buttonUpdateConnection, cancelButton, connectButton, connectionDisclosureContainer,
          integrationProgress, integrationRecycler, textViewToolbarSubtitle, textViewToolbarTitle,
          toolbar);
    }
    // getResourceName gives the ID's package:type/name form, which goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
