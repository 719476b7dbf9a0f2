/*
 * Wraps the RelativeLayout inflated from layout_function_view3 and keeps final references to five
 * views found in it: the app's CameraView, a TextureView and three ImageViews. The inflate
 * overloads create the tree and pass it to bind. bind resolves the ids in a fixed order and either
 * builds the instance or throws an exception naming the first id it could not find.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;
import com.lordera.timi.ui.view.CameraView;

public final class LayoutFunctionView3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be the app's CameraView class in the layout; bind fails with ClassCastException for any
   * other view under this id.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivSize;

  @NonNull
  public final ImageView ivSwitch;

  /**
   * A platform TextureView separate from cameraView; both must be present for bind to succeed.
   */
  @NonNull
  public final TextureView textureViewC;

  private LayoutFunctionView3Binding(@NonNull RelativeLayout rootView,
      @NonNull CameraView cameraView, @NonNull ImageView ivCancel, @NonNull ImageView ivSize,
      @NonNull ImageView ivSwitch, @NonNull TextureView textureViewC) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.ivCancel = ivCancel;
    this.ivSize = ivSize;
    this.ivSwitch = ivSwitch;
    this.textureViewC = textureViewC;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionView3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is then added with addView
   * rather than during inflation.
   */
  @NonNull
  public static LayoutFunctionView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_function_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionView3Binding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the missing view. For example, a
    // layout without ivSwitch fails with id equal to R.id.ivSwitch after cameraView, ivCancel and
    // ivSize are found.
    int id;
    missingId: {
      id = R.id.cameraView;
      CameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivSize;
      ImageView ivSize = rootView.findViewById(id);
      if (ivSize == null) {
        break missingId;
      }

      id = R.id.ivSwitch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.textureViewC;
      TextureView textureViewC = rootView.findViewById(id);
      if (textureViewC == null) {
        break missingId;
      }

      return new LayoutFunctionView3Binding((RelativeLayout) rootView, cameraView, ivCancel, ivSize,
          ivSwitch, textureViewC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
