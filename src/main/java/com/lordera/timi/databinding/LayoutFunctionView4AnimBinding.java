/*
 * Wraps the RelativeLayout inflated from layout_function_view4_anim and keeps final references to
 * the RelativeLayout animLayout and the ImageView ivAnim inside it. The inflate overloads pass the
 * new tree to bind, which looks up both ids in that order and throws an exception naming the first
 * one that is absent.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;

public final class LayoutFunctionView4AnimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout animLayout;

  @NonNull
  public final ImageView ivAnim;

  private LayoutFunctionView4AnimBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animLayout, @NonNull ImageView ivAnim) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.ivAnim = ivAnim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionView4AnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only through addView when attachToParent is true, so parent must
   * then be non-null.
   */
  @NonNull
  public static LayoutFunctionView4AnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_function_view4_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionView4AnimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML id animLayout is also the field's name.
      id = R.id.animLayout;
      RelativeLayout animLayout = rootView.findViewById(id);
      if (animLayout == null) {
        break missingId;
      }

      // LayoutHome1Binding has fields with these same names, but each binding searches only the
      // tree passed to its own bind.
      id = R.id.ivAnim;
      ImageView ivAnim = rootView.findViewById(id);
      if (ivAnim == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the root view to be a
      // RelativeLayout.
      return new LayoutFunctionView4AnimBinding((RelativeLayout) rootView, animLayout, ivAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
