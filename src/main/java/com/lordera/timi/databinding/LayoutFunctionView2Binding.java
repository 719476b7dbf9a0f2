/*
 * Wraps the RelativeLayout inflated from layout_function_view2 and keeps a typed, final reference
 * for each of nine views found in it by id, among them the app's TouchView and a RecyclerView.
 * Both inflate overloads build the tree and hand it to bind. bind resolves the ids in a fixed
 * order and builds the instance only when all are present; the first id not found ends the lookups
 * with an exception that names it.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;
import com.lordera.timi.ui.view.TouchView;

public final class LayoutFunctionView2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final LinearLayout rootLayout2View;

  @NonNull
  public final RecyclerView rvColor;

  /**
   * Must be declared in the layout as TouchView or a subclass; any other class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final TouchView touchView;

  @NonNull
  public final ImageView v2Camera;

  @NonNull
  public final ImageView v2Cancel;

  @NonNull
  public final ImageView v2Clear;

  @NonNull
  public final ImageView v2Color;

  @NonNull
  public final ImageView v2Paint;

  /**
   * Called only from bind. The five ImageView arguments share a type, so their order must match
   * the field assignments below or the wrong views are connected.
   */
  private LayoutFunctionView2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout middleContainer, @NonNull LinearLayout rootLayout2View,
      @NonNull RecyclerView rvColor, @NonNull TouchView touchView, @NonNull ImageView v2Camera,
      @NonNull ImageView v2Cancel, @NonNull ImageView v2Clear, @NonNull ImageView v2Color,
      @NonNull ImageView v2Paint) {
    this.rootView = rootView;
    this.middleContainer = middleContainer;
    this.rootLayout2View = rootLayout2View;
    this.rvColor = rvColor;
    this.touchView = touchView;
    this.v2Camera = v2Camera;
    this.v2Cancel = v2Cancel;
    this.v2Clear = v2Clear;
    this.v2Color = v2Color;
    this.v2Paint = v2Paint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches the root. With attachToParent true the root is added by
   * addView afterwards, which needs a non-null parent.
   */
  @NonNull
  public static LayoutFunctionView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_function_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionView2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so breaking out of the labelled block leaves it on
    // the missing view. For example, a layout without v2_clear fails after v2_camera and v2_cancel
    // are found, with id equal to R.id.v2_clear.
    int id;
    missingId: {
      // The XML id middleContainer is also the field's name.
      id = R.id.middleContainer;
      FrameLayout middleContainer = rootView.findViewById(id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.rootLayout2View;
      LinearLayout rootLayout2View = rootView.findViewById(id);
      if (rootLayout2View == null) {
        break missingId;
      }

      id = R.id.rvColor;
      RecyclerView rvColor = rootView.findViewById(id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.touchView;
      TouchView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.v2_camera;
      ImageView v2Camera = rootView.findViewById(id);
      if (v2Camera == null) {
        break missingId;
      }

      id = R.id.v2_cancel;
      ImageView v2Cancel = rootView.findViewById(id);
      if (v2Cancel == null) {
        break missingId;
      }

      id = R.id.v2_clear;
      ImageView v2Clear = rootView.findViewById(id);
      if (v2Clear == null) {
        break missingId;
      }

      id = R.id.v2_color;
      ImageView v2Color = rootView.findViewById(id);
      if (v2Color == null) {
        break missingId;
      }

      id = R.id.v2_paint;
      ImageView v2Paint = rootView.findViewById(id);
      if (v2Paint == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new LayoutFunctionView2Binding((RelativeLayout) rootView, middleContainer,
          rootLayout2View, rvColor, touchView, v2Camera, v2Cancel, v2Clear, v2Color, v2Paint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
