/*
 * Binds the activity_taiben_folder layout to typed view fields. inflate builds the tree from the
 * layout resource, adds it to a parent when asked, and hands the root to bind. bind finds seven
 * child views by ID and either builds a binding holding all of them or throws, so no public field
 * of a returned binding is null. The root must be a RelativeLayout, since bind casts it to that
 * type.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTaibenFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addTo;

  @NonNull
  public final RecyclerView recyList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarLeftImageBack;

  @NonNull
  public final ImageView toolbarLoading;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind once every lookup has passed; the argument order in
   * bind must keep matching this parameter list.
   */
  private ActivityTaibenFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addTo,
      @NonNull RecyclerView recyList, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolbar, @NonNull ImageButton toolbarLeftImageBack,
      @NonNull ImageView toolbarLoading, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addTo = addTo;
    this.recyList = recyList;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.toolbarLeftImageBack = toolbarLeftImageBack;
    this.toolbarLoading = toolbarLoading;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and no attach, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityTaibenFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaibenFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true: the parent only supplies layout
    // parameters during inflation, and addView below does the attaching. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(com.lordera.timi.R.layout.activity_taiben_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaibenFolderBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each break leaves id holding the ID whose lookup just returned null.
    missingId: {
      id = R.id.add_to;
      ImageView addTo = rootView.findViewById(id);
      if (addTo == null) {
        break missingId;
      }

      id = R.id.recy_list;
      RecyclerView recyList = rootView.findViewById(id);
      if (recyList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_left_image_back;
      ImageButton toolbarLeftImageBack = rootView.findViewById(id);
      if (toolbarLeftImageBack == null) {
        break missingId;
      }

      id = R.id.toolbar_loading;
      ImageView toolbarLoading = rootView.findViewById(id);
      if (toolbarLoading == null) {
        break missingId;
      }

      // This ID comes from com.rain.crow.R, not this app's R, so the title view in the layout must
      // carry that class's ID.
      id = com.rain.crow.R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityTaibenFolderBinding((RelativeLayout) rootView, addTo, recyList,
          refreshLayout, toolbar, toolbarLeftImageBack, toolbarLoading, toolbarTitle);
    }
    // Worked case: if only the toolbar is absent, the first three lookups pass and id is
    // R.id.toolbar, so the message ends with a name of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
