/*
 * Binds the activity_time_vip layout, exposing only its root, which must be a ConstraintLayout.
 * inflate builds the tree and bind wraps the root without any child lookups, so a binding holds
 * nothing but what getRoot returns.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTimeVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTimeVipBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters during inflation but is attached only through addView,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(com.lordera.timi.R.layout.activity_time_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeVipBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView; any non-null root passes, and only the
    // cast below checks its type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTimeVipBinding((ConstraintLayout) rootView);
  }
}
