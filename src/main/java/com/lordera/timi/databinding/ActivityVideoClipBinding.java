/*
 * Binds the activity_video_clip layout to 36 public, final, typed view fields plus a private root
 * that must be a LinearLayout. inflate builds the tree from the layout resource, adds it to a
 * parent when asked, and passes the root to bind. bind looks up every child view by ID in a fixed
 * order and stops at the first one absent, throwing with that ID's resource name. A binding
 * therefore exists only when all 36 views were found. The fields are assigned only in the private
 * constructor, so callers can read them but cannot replace a view.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lordera.timi.R;
import com.lordera.timi.ui.view.AutoRecyclerView;
import com.lordera.timi.ui.view.seekbar.BubbleSeekBar;
import com.lordera.timi.utils.RangeSeekBarView;
import com.yc.video.player.VideoPlayer;

public final class ActivityVideoClipBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root it receives to LinearLayout before storing
   * it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from ID clip_brightness_bubble_seek_bar. Like every public field here, bind checks it
   * for null before the constructor runs, so code holding a binding need not null-check it.
   */
  @NonNull
  public final BubbleSeekBar clipBrightnessBubbleSeekBar;

  @NonNull
  public final ImageView clipBrightnessCancel;

  @NonNull
  public final ImageView clipBrightnessSuccess;

  /**
   * One of three BubbleSeekBar fields; bind looks up each of them just before its two ImageView
   * fields, first the brightness IDs, then contrast, then volume.
   */
  @NonNull
  public final BubbleSeekBar clipContrastBubbleSeekBar;

  @NonNull
  public final ImageView clipContrastCancel;

  @NonNull
  public final ImageView clipContrastSuccess;

  @NonNull
  public final ImageView clipFAdd;

  @NonNull
  public final ImageView clipFEye;

  @NonNull
  public final LinearLayout clipFItem;

  @NonNull
  public final LinearLayout clipHomeTools;

  @NonNull
  public final LinearLayout clipHomeToolsBrightnessItem;

  @NonNull
  public final LinearLayout clipHomeToolsContrastItem;

  /**
   * A plain RecyclerView, unlike clipRecycler, which is held as the AutoRecyclerView subtype so
   * that subtype's own methods are reachable without a cast.
   */
  @NonNull
  public final RecyclerView clipHomeToolsRecycler;

  @NonNull
  public final LinearLayout clipHomeToolsVolumeItem;

  /**
   * Typed as com.lordera.timi.utils.RangeSeekBarView, a class from this app's utils package rather
   * than a framework widget.
   */
  @NonNull
  public final RangeSeekBarView clipRangeSeekBarView;

  @NonNull
  public final AutoRecyclerView clipRecycler;

  @NonNull
  public final RelativeLayout clipRecyclerItem;

  @NonNull
  public final RelativeLayout clipRlToolbar;

  @NonNull
  public final Button clipSuccess;

  @NonNull
  public final TextView clipTime;

  @NonNull
  public final Toolbar clipToolbar;

  /**
   * Typed as ImageButton, so a plain ImageView placed under clip_toolbar_left_image_back fails
   * with ClassCastException in bind instead of binding.
   */
  @NonNull
  public final ImageButton clipToolbarLeftImageBack;

  @NonNull
  public final ImageView clipToolbarSubtitleImage;

  @NonNull
  public final TextView clipToolbarTitle;

  @NonNull
  public final LinearLayout clipTopAdd;

  @NonNull
  public final LinearLayout clipTopDel;

  @NonNull
  public final LinearLayout clipTopFullScreen;

  /**
   * Typed as the VideoPlayer class from com.yc.video.player; if clip_video_player names a view of
   * another type, bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final VideoPlayer clipVideoPlayer;

  @NonNull
  public final ImageView clipVideoPlayerImage;

  @NonNull
  public final LinearLayout clipVideoPlayerItem;

  @NonNull
  public final BubbleSeekBar clipVolumeBubbleSeekBar;

  @NonNull
  public final ImageView clipVolumeCancel;

  @NonNull
  public final ImageView clipVolumeSuccess;

  /**
   * One of three RecyclerView-typed fields, with clipHomeToolsRecycler and clipRecycler; each is
   * bound from its own ID.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout mRecyclerViewItem;

  /**
   * One of four RelativeLayout fields, with clipRecyclerItem, clipRlToolbar and mRecyclerViewItem.
   */
  @NonNull
  public final RelativeLayout videoLin;

  /**
   * Reached only from bind after all lookups succeed. The 37 parameters are positional and many
   * share a type: ten are ImageView, and ten are LinearLayout counting the root. An argument moved
   * out of order could still compile and bind a view to the wrong field, so the call in bind must
   * follow this list exactly.
   */
  private ActivityVideoClipBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleSeekBar clipBrightnessBubbleSeekBar, @NonNull ImageView clipBrightnessCancel,
      @NonNull ImageView clipBrightnessSuccess,
      @NonNull BubbleSeekBar clipContrastBubbleSeekBar, @NonNull ImageView clipContrastCancel,
      @NonNull ImageView clipContrastSuccess, @NonNull ImageView clipFAdd,
      @NonNull ImageView clipFEye, @NonNull LinearLayout clipFItem,
      @NonNull LinearLayout clipHomeTools,
      @NonNull LinearLayout clipHomeToolsBrightnessItem,
      @NonNull LinearLayout clipHomeToolsContrastItem, @NonNull RecyclerView clipHomeToolsRecycler,
      @NonNull LinearLayout clipHomeToolsVolumeItem,
      @NonNull RangeSeekBarView clipRangeSeekBarView, @NonNull AutoRecyclerView clipRecycler,
      @NonNull RelativeLayout clipRecyclerItem, @NonNull RelativeLayout clipRlToolbar,
      @NonNull Button clipSuccess, @NonNull TextView clipTime, @NonNull Toolbar clipToolbar,
      @NonNull ImageButton clipToolbarLeftImageBack,
      @NonNull ImageView clipToolbarSubtitleImage, @NonNull TextView clipToolbarTitle,
      @NonNull LinearLayout clipTopAdd, @NonNull LinearLayout clipTopDel,
      @NonNull LinearLayout clipTopFullScreen, @NonNull VideoPlayer clipVideoPlayer,
      @NonNull ImageView clipVideoPlayerImage, @NonNull LinearLayout clipVideoPlayerItem,
      @NonNull BubbleSeekBar clipVolumeBubbleSeekBar, @NonNull ImageView clipVolumeCancel,
      @NonNull ImageView clipVolumeSuccess, @NonNull RecyclerView mRecyclerView,
      @NonNull RelativeLayout mRecyclerViewItem, @NonNull RelativeLayout videoLin) {
    this.rootView = rootView;
    this.clipBrightnessBubbleSeekBar = clipBrightnessBubbleSeekBar;
    this.clipBrightnessCancel = clipBrightnessCancel;
    this.clipBrightnessSuccess = clipBrightnessSuccess;
    this.clipContrastBubbleSeekBar = clipContrastBubbleSeekBar;
    this.clipContrastCancel = clipContrastCancel;
    this.clipContrastSuccess = clipContrastSuccess;
    this.clipFAdd = clipFAdd;
    this.clipFEye = clipFEye;
    this.clipFItem = clipFItem;
    this.clipHomeTools = clipHomeTools;
    this.clipHomeToolsBrightnessItem = clipHomeToolsBrightnessItem;
    this.clipHomeToolsContrastItem = clipHomeToolsContrastItem;
    this.clipHomeToolsRecycler = clipHomeToolsRecycler;
    this.clipHomeToolsVolumeItem = clipHomeToolsVolumeItem;
    this.clipRangeSeekBarView = clipRangeSeekBarView;
    this.clipRecycler = clipRecycler;
    this.clipRecyclerItem = clipRecyclerItem;
    this.clipRlToolbar = clipRlToolbar;
    this.clipSuccess = clipSuccess;
    this.clipTime = clipTime;
    this.clipToolbar = clipToolbar;
    this.clipToolbarLeftImageBack = clipToolbarLeftImageBack;
    this.clipToolbarSubtitleImage = clipToolbarSubtitleImage;
    this.clipToolbarTitle = clipToolbarTitle;
    this.clipTopAdd = clipTopAdd;
    this.clipTopDel = clipTopDel;
    this.clipTopFullScreen = clipTopFullScreen;
    this.clipVideoPlayer = clipVideoPlayer;
    this.clipVideoPlayerImage = clipVideoPlayerImage;
    this.clipVideoPlayerItem = clipVideoPlayerItem;
    this.clipVolumeBubbleSeekBar = clipVolumeBubbleSeekBar;
    this.clipVolumeCancel = clipVolumeCancel;
    this.clipVolumeSuccess = clipVolumeSuccess;
    this.mRecyclerView = mRecyclerView;
    this.mRecyclerViewItem = mRecyclerViewItem;
    this.videoLin = videoLin;
  }

  /**
   * Returns the stored root typed as LinearLayout, narrower than the View that the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the layout's root element are not turned into
   * layout parameters at inflate time.
   */
  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and then calls addView itself, so the parent supplies layout
   * parameters during inflation and the root is attached only once. A null parent with
   * attachToParent true throws at addView.
   */
  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.lordera.timi.R.layout.activity_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of a tree that is already inflated, so it also works on views inflated
   * elsewhere, as long as every ID below exists under that root.
   */
  @NonNull
  public static ActivityVideoClipBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id naming the view that
    // was not found; the block ends normally only through the return.
    missingId: {
      id = R.id.clip_brightness_bubble_seek_bar;
      BubbleSeekBar clipBrightnessBubbleSeekBar = rootView.findViewById(id);
      if (clipBrightnessBubbleSeekBar == null) {
        break missingId;
      }

      id = R.id.clip_brightness_cancel;
      ImageView clipBrightnessCancel = rootView.findViewById(id);
      if (clipBrightnessCancel == null) {
        break missingId;
      }

      id = R.id.clip_brightness_success;
      ImageView clipBrightnessSuccess = rootView.findViewById(id);
      if (clipBrightnessSuccess == null) {
        break missingId;
      }

      id = R.id.clip_contrast_bubble_seek_bar;
      BubbleSeekBar clipContrastBubbleSeekBar = rootView.findViewById(id);
      if (clipContrastBubbleSeekBar == null) {
        break missingId;
      }

      id = R.id.clip_contrast_cancel;
      ImageView clipContrastCancel = rootView.findViewById(id);
      if (clipContrastCancel == null) {
        break missingId;
      }

      id = R.id.clip_contrast_success;
      ImageView clipContrastSuccess = rootView.findViewById(id);
      if (clipContrastSuccess == null) {
        break missingId;
      }

      id = R.id.clip_f_add;
      ImageView clipFAdd = rootView.findViewById(id);
      if (clipFAdd == null) {
        break missingId;
      }

      id = R.id.clip_f_eye;
      ImageView clipFEye = rootView.findViewById(id);
      if (clipFEye == null) {
        break missingId;
      }

      id = R.id.clip_f_item;
      LinearLayout clipFItem = rootView.findViewById(id);
      if (clipFItem == null) {
        break missingId;
      }

      id = R.id.clip_home_tools;
      LinearLayout clipHomeTools = rootView.findViewById(id);
      if (clipHomeTools == null) {
        break missingId;
      }

      id = R.id.clip_home_tools_brightness_item;
      LinearLayout clipHomeToolsBrightnessItem = rootView.findViewById(id);
      if (clipHomeToolsBrightnessItem == null) {
        break missingId;
      }

      id = R.id.clip_home_tools_contrast_item;
      LinearLayout clipHomeToolsContrastItem = rootView.findViewById(id);
      if (clipHomeToolsContrastItem == null) {
        break missingId;
      }

      id = R.id.clip_home_tools_recycler;
      RecyclerView clipHomeToolsRecycler = rootView.findViewById(id);
      if (clipHomeToolsRecycler == null) {
        break missingId;
      }

      id = R.id.clip_home_tools_volume_item;
      LinearLayout clipHomeToolsVolumeItem = rootView.findViewById(id);
      if (clipHomeToolsVolumeItem == null) {
        break missingId;
      }

      // findViewById is generic, so each assignment also casts; a view under this ID that is not a
      // RangeSeekBarView throws ClassCastException here, not the missing-view error.
      id = R.id.clip_rangeSeekBarView;
      RangeSeekBarView clipRangeSeekBarView = rootView.findViewById(id);
      if (clipRangeSeekBarView == null) {
        break missingId;
      }

      id = R.id.clip_recycler;
      AutoRecyclerView clipRecycler = rootView.findViewById(id);
      if (clipRecycler == null) {
        break missingId;
      }

      id = R.id.clip_recycler_item;
      RelativeLayout clipRecyclerItem = rootView.findViewById(id);
      if (clipRecyclerItem == null) {
        break missingId;
      }

      id = R.id.clip_rl_toolbar;
      RelativeLayout clipRlToolbar = rootView.findViewById(id);
      if (clipRlToolbar == null) {
        break missingId;
      }

      id = R.id.clip_success;
      Button clipSuccess = rootView.findViewById(id);
      if (clipSuccess == null) {
        break missingId;
      }

      id = R.id.clip_time;
      TextView clipTime = rootView.findViewById(id);
      if (clipTime == null) {
        break missingId;
      }

      id = R.id.clip_toolbar;
      Toolbar clipToolbar = rootView.findViewById(id);
      if (clipToolbar == null) {
        break missingId;
      }

      id = R.id.clip_toolbar_left_image_back;
      ImageButton clipToolbarLeftImageBack = rootView.findViewById(id);
      if (clipToolbarLeftImageBack == null) {
        break missingId;
      }

      id = R.id.clip_toolbar_subtitle_image;
      ImageView clipToolbarSubtitleImage = rootView.findViewById(id);
      if (clipToolbarSubtitleImage == null) {
        break missingId;
      }

      id = R.id.clip_toolbar_title;
      TextView clipToolbarTitle = rootView.findViewById(id);
      if (clipToolbarTitle == null) {
        break missingId;
      }

      id = R.id.clip_top_add;
      LinearLayout clipTopAdd = rootView.findViewById(id);
      if (clipTopAdd == null) {
        break missingId;
      }

      id = R.id.clip_top_del;
      LinearLayout clipTopDel = rootView.findViewById(id);
      if (clipTopDel == null) {
        break missingId;
      }

      id = R.id.clip_top_full_screen;
      LinearLayout clipTopFullScreen = rootView.findViewById(id);
      if (clipTopFullScreen == null) {
        break missingId;
      }

      id = R.id.clip_video_player;
      VideoPlayer clipVideoPlayer = rootView.findViewById(id);
      if (clipVideoPlayer == null) {
        break missingId;
      }

      id = R.id.clip_video_player_image;
      ImageView clipVideoPlayerImage = rootView.findViewById(id);
      if (clipVideoPlayerImage == null) {
        break missingId;
      }

      id = R.id.clip_video_player_item;
      LinearLayout clipVideoPlayerItem = rootView.findViewById(id);
      if (clipVideoPlayerItem == null) {
        break missingId;
      }

      id = R.id.clip_volume_bubble_seek_bar;
      BubbleSeekBar clipVolumeBubbleSeekBar = rootView.findViewById(id);
      if (clipVolumeBubbleSeekBar == null) {
        break missingId;
      }

      id = R.id.clip_volume_cancel;
      ImageView clipVolumeCancel = rootView.findViewById(id);
      if (clipVolumeCancel == null) {
        break missingId;
      }

      id = R.id.clip_volume_success;
      ImageView clipVolumeSuccess = rootView.findViewById(id);
      if (clipVolumeSuccess == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mRecyclerViewItem;
      RelativeLayout mRecyclerViewItem = rootView.findViewById(id);
      if (mRecyclerViewItem == null) {
        break missingId;
      }

      // This is the last lookup, so passing it is the only way to reach the return below.
      id = R.id.video_lin;
      RelativeLayout videoLin = rootView.findViewById(id);
      if (videoLin == null) {
        break missingId;
      }

      // Every argument is non-null here. The cast of rootView to LinearLayout is the one check no
      // lookup makes, and it throws ClassCastException for any other root type.
      return new ActivityVideoClipBinding((LinearLayout) rootView, clipBrightnessBubbleSeekBar,
          clipBrightnessCancel, clipBrightnessSuccess, clipContrastBubbleSeekBar,
          clipContrastCancel, clipContrastSuccess, clipFAdd, clipFEye, clipFItem, clipHomeTools,
          clipHomeToolsBrightnessItem, clipHomeToolsContrastItem, clipHomeToolsRecycler,
          clipHomeToolsVolumeItem, clipRangeSeekBarView, clipRecycler, clipRecyclerItem,
          clipRlToolbar, clipSuccess, clipTime, clipToolbar, clipToolbarLeftImageBack,
          clipToolbarSubtitleImage, clipToolbarTitle, clipTopAdd, clipTopDel, clipTopFullScreen,
          clipVideoPlayer, clipVideoPlayerImage, clipVideoPlayerItem, clipVolumeBubbleSeekBar,
          clipVolumeCancel, clipVolumeSuccess, mRecyclerView, mRecyclerViewItem, videoLin);
    }
    // Worked case: if clip_time is the only absent view, the first 19 lookups succeed and the 20th
    // breaks with id equal to R.id.clip_time, so the message ends with a name of the form
    // package:id/clip_time. getResourceName throws Resources.NotFoundException for an ID that has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
