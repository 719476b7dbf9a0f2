/*
 * Binds the activity_test layout, whose root must be a LinearLayout, to typed view fields. inflate
 * builds the tree, adds it to a parent when asked, and passes the root to bind. bind finds five
 * child views by ID and throws naming the first one absent. rootLayout is not looked up: it is the
 * root cast to LinearLayout, so it and getRoot return the same object.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;
import com.lordera.timi.ui.view.RadarView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout animLayout;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextureView textureView;

  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout animLayout,
      @NonNull ImageView ivAnim, @NonNull FrameLayout middleContainer,
      @NonNull RadarView radarView, @NonNull LinearLayout rootLayout,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.ivAnim = ivAnim;
    this.middleContainer = middleContainer;
    this.radarView = radarView;
    this.rootLayout = rootLayout;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout parameters; attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(com.lordera.timi.R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the ID that just returned null; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.animLayout;
      RelativeLayout animLayout = rootView.findViewById(id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.ivAnim;
      ImageView ivAnim = rootView.findViewById(id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.middleContainer;
      FrameLayout middleContainer = rootView.findViewById(id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.radarView;
      RadarView radarView = rootView.findViewById(id);
      if (radarView == null) {
        break missingId;
      }

      // No lookup and no null check here, so id still holds R.id.radarView; a root of any other
      // type throws ClassCastException at this cast.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.textureView;
      TextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      return new ActivityTestBinding((LinearLayout) rootView, animLayout, ivAnim, middleContainer,
          radarView, rootLayout, textureView);
    }
    // Worked case: if only textureView is absent, the four earlier lookups pass and the message
    // ends with a name of the form package:id/textureView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
