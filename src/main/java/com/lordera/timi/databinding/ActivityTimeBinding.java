/*
 * Binds the activity_time layout, exposing only its root: inflate builds the tree, adds it to a
 * parent when asked, and passes the root to bind, which wraps it without looking up any child
 * views.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTimeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(com.lordera.timi.R.layout.activity_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeBinding bind(@NonNull View rootView) {
    // This is bind's only check; a root that is not a ConstraintLayout fails at the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTimeBinding((ConstraintLayout) rootView);
  }
}
