/*
 * Binds the activity_overview layout, whose root is a DrawerLayout, to typed fields. The fields
 * cover the action button, the bottom navigation, the coordinator, the floating menu, the flavour
 * label, the navigation host container and the drawer's navigation view. The inflate overloads
 * inflate the layout and delegate to bind. bind resolves each child by ID in a fixed order,
 * throwing on the first one missing. The drawer layout itself is taken from the root, not looked
 * up.
 */
package com.valvara.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.R;
import com.valvara.internal.libcommonui.FloatingFABMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public final class ActivityOverviewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingFABMenu fabMenu;

  @NonNull
  public final TextView flavourLabel;

  @NonNull
  public final FrameLayout navHostContainer;

  @NonNull
  public final NavigationView overviewDrawer;

  private ActivityOverviewBinding(@NonNull DrawerLayout rootView,
      @NonNull FloatingActionButton actionButton,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CoordinatorLayout coordinator,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingFABMenu fabMenu,
      @NonNull TextView flavourLabel, @NonNull FrameLayout navHostContainer,
      @NonNull NavigationView overviewDrawer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bottomNavigation = bottomNavigation;
    this.coordinator = coordinator;
    this.drawerLayout = drawerLayout;
    this.fabMenu = fabMenu;
    this.flavourLabel = flavourLabel;
    this.navHostContainer = navHostContainer;
    this.overviewDrawer = overviewDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters; the caller must place it, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters from it even though attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and only the first missing ID is reported, so several absent
      // views show up one at a time across runs.
      id = com.valvara.mobile.R.id.action_button;
      FloatingActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      // The drawer layout is the root itself, so drawerLayout and the private root field refer to
      // one object. Because this cast runs before the fab_menu lookup, a root of another type
      // throws a ClassCastException even if later views are missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = com.valvara.mobile.R.id.fab_menu;
      FloatingFABMenu fabMenu = rootView.findViewById(id);
      if (fabMenu == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.flavour_label;
      TextView flavourLabel = rootView.findViewById(id);
      if (flavourLabel == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.nav_host_container;
      FrameLayout navHostContainer = rootView.findViewById(id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = com.valvara.mobile.R.id.overview_drawer;
      NavigationView overviewDrawer = rootView.findViewById(id);
      if (overviewDrawer == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout a second time here for the root field; it is the same
      // object as drawerLayout.
      return new ActivityOverviewBinding((DrawerLayout) rootView, actionButton, bottomNavigation,
          coordinator, drawerLayout, fabMenu, flavourLabel, navHostContainer, overviewDrawer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
