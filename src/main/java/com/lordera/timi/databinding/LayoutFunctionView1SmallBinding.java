/*
 * Wraps the RelativeLayout inflated from layout_function_view1_small and keeps one typed, final
 * reference for each of eleven views found in it by id, so callers use fields instead of repeated
 * findViewById calls. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up every id once, in a fixed order, and creates the instance only when all of them are found;
 * otherwise it throws. Each field is set only in the private constructor, so an instance always
 * points into a single tree.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;

public final class LayoutFunctionView1SmallBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is typed as RelativeLayout because bind casts the given
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View clickView;

  @NonNull
  public final ImageView endRecordSmall;

  @NonNull
  public final LinearLayout lvTime;

  @NonNull
  public final ImageView pantSmall;

  @NonNull
  public final RelativeLayout rvVideo;

  @NonNull
  public final ImageView screenShotsSmall;

  @NonNull
  public final Chronometer smallChronometer;

  @NonNull
  public final ImageView startRecordSmall;

  @NonNull
  public final ImageView videoSmall;

  @NonNull
  public final LinearLayout videoSmallLayout;

  @NonNull
  public final LinearLayout videoTool;

  /**
   * Only bind calls this. The arguments are positional and several share a type, such as the five
   * ImageViews, so swapping two still compiles but connects the wrong views.
   */
  private LayoutFunctionView1SmallBinding(@NonNull RelativeLayout rootView, @NonNull View clickView,
      @NonNull ImageView endRecordSmall, @NonNull LinearLayout lvTime,
      @NonNull ImageView pantSmall, @NonNull RelativeLayout rvVideo,
      @NonNull ImageView screenShotsSmall, @NonNull Chronometer smallChronometer,
      @NonNull ImageView startRecordSmall, @NonNull ImageView videoSmall,
      @NonNull LinearLayout videoSmallLayout, @NonNull LinearLayout videoTool) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.endRecordSmall = endRecordSmall;
    this.lvTime = lvTime;
    this.pantSmall = pantSmall;
    this.rvVideo = rvVideo;
    this.screenShotsSmall = screenShotsSmall;
    this.smallChronometer = smallChronometer;
    this.startRecordSmall = startRecordSmall;
    this.videoSmall = videoSmall;
    this.videoSmallLayout = videoSmallLayout;
    this.videoTool = videoTool;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is neither attached to a parent nor given
   * layout params from one.
   */
  @NonNull
  public static LayoutFunctionView1SmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, when attachToParent is true, adds the root itself
   * with addView, so parent must be non-null in that case. A non-null parent also supplies the
   * root's layout params during inflation.
   */
  @NonNull
  public static LayoutFunctionView1SmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_function_view1_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionView1SmallBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // absent. For example, if lv_time is missing, clickView and endRecord_small are found, id
    // stays at R.id.lv_time and the message names that resource.
    int id;
    missingId: {
      id = R.id.clickView;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.endRecord_small;
      // findViewById also matches rootView itself. If a view of another class has this id, this
      // assignment throws ClassCastException before the null check runs.
      ImageView endRecordSmall = rootView.findViewById(id);
      if (endRecordSmall == null) {
        break missingId;
      }

      id = R.id.lv_time;
      LinearLayout lvTime = rootView.findViewById(id);
      if (lvTime == null) {
        break missingId;
      }

      id = R.id.pant_small;
      ImageView pantSmall = rootView.findViewById(id);
      if (pantSmall == null) {
        break missingId;
      }

      id = R.id.rvVideo;
      RelativeLayout rvVideo = rootView.findViewById(id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.screenShots_small;
      ImageView screenShotsSmall = rootView.findViewById(id);
      if (screenShotsSmall == null) {
        break missingId;
      }

      id = R.id.small_chronometer;
      Chronometer smallChronometer = rootView.findViewById(id);
      if (smallChronometer == null) {
        break missingId;
      }

      id = R.id.startRecord_small;
      ImageView startRecordSmall = rootView.findViewById(id);
      if (startRecordSmall == null) {
        break missingId;
      }

      id = R.id.videoSmall;
      ImageView videoSmall = rootView.findViewById(id);
      if (videoSmall == null) {
        break missingId;
      }

      id = R.id.videoSmallLayout;
      LinearLayout videoSmallLayout = rootView.findViewById(id);
      if (videoSmallLayout == null) {
        break missingId;
      }

      id = R.id.video_tool;
      LinearLayout videoTool = rootView.findViewById(id);
      if (videoTool == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new LayoutFunctionView1SmallBinding((RelativeLayout) rootView, clickView,
          endRecordSmall, lvTime, pantSmall, rvVideo, screenShotsSmall, smallChronometer,
          startRecordSmall, videoSmall, videoSmallLayout, videoTool);
    }
    // getResourceName turns the numeric id into its resource name for the message; callers get a
    // NullPointerException rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
