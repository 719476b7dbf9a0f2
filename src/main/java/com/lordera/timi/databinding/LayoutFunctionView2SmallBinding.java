/*
 * Wraps the RelativeLayout inflated from layout_function_view2_small and keeps final references to
 * two views in it: the ImageView paintSmall and the RelativeLayout paintSmallLayout. Both inflate
 * overloads pass the new tree to bind, which looks up paintSmall before paintSmallLayout and
 * throws an exception naming the first one that is absent.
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

public final class LayoutFunctionView2SmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView paintSmall;

  @NonNull
  public final RelativeLayout paintSmallLayout;

  private LayoutFunctionView2SmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView paintSmall, @NonNull RelativeLayout paintSmallLayout) {
    this.rootView = rootView;
    this.paintSmall = paintSmall;
    this.paintSmallLayout = paintSmallLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionView2SmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added through addView
   * after inflation.
   */
  @NonNull
  public static LayoutFunctionView2SmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_function_view2_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionView2SmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paintSmall;
      ImageView paintSmall = rootView.findViewById(id);
      if (paintSmall == null) {
        break missingId;
      }

      id = R.id.paintSmallLayout;
      // Assigning to RelativeLayout throws ClassCastException if the view with this id is of
      // another class.
      RelativeLayout paintSmallLayout = rootView.findViewById(id);
      if (paintSmallLayout == null) {
        break missingId;
      }

      return new LayoutFunctionView2SmallBinding((RelativeLayout) rootView, paintSmall,
          paintSmallLayout);
    }
    // Runs only after a break; id then holds whichever of the two ids was not found, converted
    // here to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
