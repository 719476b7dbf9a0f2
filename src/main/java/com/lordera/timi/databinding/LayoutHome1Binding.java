/*
 * Wraps the RelativeLayout inflated from layout_home_1 and keeps final, typed references to
 * twenty-eight views inside it. These include a Toolbar, a Banner, two RecyclerViews, two
 * SmartRefreshLayouts and twelve LinearLayouts. Both inflate overloads create the tree and pass it
 * to bind. bind looks up every id once, in a fixed order, and either calls the private constructor
 * with all of them or throws an exception naming the first one missing. Nothing is looked up again
 * later, so the fields stay tied to the tree that was bound when the instance was created.
 */
package com.lordera.timi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public final class LayoutHome1Binding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts whatever root it receives to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Shares its name with a field in LayoutFunctionView4AnimBinding but is resolved only in this
   * binding's own tree.
   */
  @NonNull
  public final RelativeLayout animLayout;

  /**
   * Banner comes from the com.youth.banner library; the view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView btRecording;

  @NonNull
  public final ImageView btSuspension;

  @NonNull
  public final ImageView btTranscoding;

  @NonNull
  public final ImageView btVideo;

  @NonNull
  public final TextView createScript;

  /**
   * The eight homeClip fields are all LinearLayouts, so bind checks only that each is present and
   * has that type.
   */
  @NonNull
  public final LinearLayout homeClipAdd;

  @NonNull
  public final LinearLayout homeClipIn;

  @NonNull
  public final LinearLayout homeClipMirrorImage;

  @NonNull
  public final LinearLayout homeClipPicture;

  @NonNull
  public final LinearLayout homeClipSegmentation;

  @NonNull
  public final LinearLayout homeClipSticker;

  @NonNull
  public final LinearLayout homeClipVolume;

  @NonNull
  public final LinearLayout homeClipWhirl;

  @NonNull
  public final LinearLayout homeMore;

  /**
   * Field names drop the underscores from the ids and capitalise the letter that follows:
   * home_Record gives homeRecord, and home_script_Record gives homeScriptRecord.
   */
  @NonNull
  public final RecyclerView homeRecord;

  @NonNull
  public final LinearLayout homeScriptLayout;

  @NonNull
  public final LinearLayout homeScriptMore;

  @NonNull
  public final RecyclerView homeScriptRecord;

  @NonNull
  public final LinearLayout homeVideoLayout;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final ImageView lvCountdown;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayoutScript;

  /**
   * This is the androidx.appcompat Toolbar. A layout that declares the platform
   * android.widget.Toolbar under this id fails in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMore;

  @NonNull
  public final TextView toolbarVip;

  /**
   * Called only from bind, with the twenty-eight views in the same positional order as the fields.
   * Twelve LinearLayout parameters share one type, so a swapped argument still compiles but
   * connects the wrong view.
   */
  private LayoutHome1Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout animLayout,
      @NonNull Banner banner, @NonNull ImageView btRecording, @NonNull ImageView btSuspension,
      @NonNull ImageView btTranscoding, @NonNull ImageView btVideo, @NonNull TextView createScript,
      @NonNull LinearLayout homeClipAdd, @NonNull LinearLayout homeClipIn,
      @NonNull LinearLayout homeClipMirrorImage, @NonNull LinearLayout homeClipPicture,
      @NonNull LinearLayout homeClipSegmentation, @NonNull LinearLayout homeClipSticker,
      @NonNull LinearLayout homeClipVolume, @NonNull LinearLayout homeClipWhirl,
      @NonNull LinearLayout homeMore, @NonNull RecyclerView homeRecord,
      @NonNull LinearLayout homeScriptLayout, @NonNull LinearLayout homeScriptMore,
      @NonNull RecyclerView homeScriptRecord, @NonNull LinearLayout homeVideoLayout,
      @NonNull ImageView ivAnim, @NonNull ImageView lvCountdown,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SmartRefreshLayout refreshLayoutScript,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMore, @NonNull TextView toolbarVip) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.banner = banner;
    this.btRecording = btRecording;
    this.btSuspension = btSuspension;
    this.btTranscoding = btTranscoding;
    this.btVideo = btVideo;
    this.createScript = createScript;
    this.homeClipAdd = homeClipAdd;
    this.homeClipIn = homeClipIn;
    this.homeClipMirrorImage = homeClipMirrorImage;
    this.homeClipPicture = homeClipPicture;
    this.homeClipSegmentation = homeClipSegmentation;
    this.homeClipSticker = homeClipSticker;
    this.homeClipVolume = homeClipVolume;
    this.homeClipWhirl = homeClipWhirl;
    this.homeMore = homeMore;
    this.homeRecord = homeRecord;
    this.homeScriptLayout = homeScriptLayout;
    this.homeScriptMore = homeScriptMore;
    this.homeScriptRecord = homeScriptRecord;
    this.homeVideoLayout = homeVideoLayout;
    this.ivAnim = ivAnim;
    this.lvCountdown = lvCountdown;
    this.refreshLayout = refreshLayout;
    this.refreshLayoutScript = refreshLayoutScript;
    this.toolbar = toolbar;
    this.toolbarMore = toolbarMore;
    this.toolbarVip = toolbarVip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached to a parent nor given layout params
   * from one.
   */
  @NonNull
  public static LayoutHome1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root; when attachToParent is true it is added afterwards with
   * addView, which requires a non-null parent. A non-null parent still supplies the root's layout
   * params even when attachToParent is false.
   */
  @NonNull
  public static LayoutHome1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHome1Binding bind(@NonNull View rootView) {
    // Reassigned before each of the twenty-eight lookups, so after a break it names the first
    // missing view. For example, if create_script is absent, the six lookups before it succeed and
    // the exception names that id.
    int id;
    missingId: {
      id = R.id.animLayout;
      RelativeLayout animLayout = rootView.findViewById(id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bt_recording;
      // Each lookup assigns to the declared field type, so a view of a different class under that
      // id throws ClassCastException here before the null check runs.
      ImageView btRecording = rootView.findViewById(id);
      if (btRecording == null) {
        break missingId;
      }

      id = R.id.bt_suspension;
      ImageView btSuspension = rootView.findViewById(id);
      if (btSuspension == null) {
        break missingId;
      }

      id = R.id.bt_transcoding;
      ImageView btTranscoding = rootView.findViewById(id);
      if (btTranscoding == null) {
        break missingId;
      }

      id = R.id.bt_video;
      ImageView btVideo = rootView.findViewById(id);
      if (btVideo == null) {
        break missingId;
      }

      id = R.id.create_script;
      TextView createScript = rootView.findViewById(id);
      if (createScript == null) {
        break missingId;
      }

      id = R.id.home_clip_add;
      LinearLayout homeClipAdd = rootView.findViewById(id);
      if (homeClipAdd == null) {
        break missingId;
      }

      id = R.id.home_clip_in;
      LinearLayout homeClipIn = rootView.findViewById(id);
      if (homeClipIn == null) {
        break missingId;
      }

      id = R.id.home_clip_mirror_image;
      LinearLayout homeClipMirrorImage = rootView.findViewById(id);
      if (homeClipMirrorImage == null) {
        break missingId;
      }

      id = R.id.home_clip_picture;
      LinearLayout homeClipPicture = rootView.findViewById(id);
      if (homeClipPicture == null) {
        break missingId;
      }

      id = R.id.home_clip_segmentation;
      LinearLayout homeClipSegmentation = rootView.findViewById(id);
      if (homeClipSegmentation == null) {
        break missingId;
      }

      id = R.id.home_clip_sticker;
      LinearLayout homeClipSticker = rootView.findViewById(id);
      if (homeClipSticker == null) {
        break missingId;
      }

      id = R.id.home_clip_volume;
      LinearLayout homeClipVolume = rootView.findViewById(id);
      if (homeClipVolume == null) {
        break missingId;
      }

      id = R.id.home_clip_whirl;
      LinearLayout homeClipWhirl = rootView.findViewById(id);
      if (homeClipWhirl == null) {
        break missingId;
      }

      id = R.id.home_more;
      LinearLayout homeMore = rootView.findViewById(id);
      if (homeMore == null) {
        break missingId;
      }

      // The capital R is part of the resource name, so the layout must spell this id exactly as
      // home_Record.
      id = R.id.home_Record;
      RecyclerView homeRecord = rootView.findViewById(id);
      if (homeRecord == null) {
        break missingId;
      }

      id = R.id.home_script_layout;
      LinearLayout homeScriptLayout = rootView.findViewById(id);
      if (homeScriptLayout == null) {
        break missingId;
      }

      id = R.id.home_script_more;
      LinearLayout homeScriptMore = rootView.findViewById(id);
      if (homeScriptMore == null) {
        break missingId;
      }

      id = R.id.home_script_Record;
      RecyclerView homeScriptRecord = rootView.findViewById(id);
      if (homeScriptRecord == null) {
        break missingId;
      }

      id = R.id.home_video_layout;
      LinearLayout homeVideoLayout = rootView.findViewById(id);
      if (homeVideoLayout == null) {
        break missingId;
      }

      id = R.id.ivAnim;
      ImageView ivAnim = rootView.findViewById(id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.lvCountdown;
      ImageView lvCountdown = rootView.findViewById(id);
      if (lvCountdown == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // SmartRefreshLayout comes from the scwang library. Both refreshLayout and
      // refreshLayout_script must be declared as that class.
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout_script;
      SmartRefreshLayout refreshLayoutScript = rootView.findViewById(id);
      if (refreshLayoutScript == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      ImageView toolbarMore = rootView.findViewById(id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.toolbar_vip;
      TextView toolbarVip = rootView.findViewById(id);
      if (toolbarVip == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. The arguments follow the constructor's parameter
      // order, and the cast throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutHome1Binding((RelativeLayout) rootView, animLayout, banner, btRecording,
          btSuspension, btTranscoding, btVideo, createScript, homeClipAdd, homeClipIn,
          homeClipMirrorImage, homeClipPicture, homeClipSegmentation, homeClipSticker,
          homeClipVolume, homeClipWhirl, homeMore, homeRecord, homeScriptLayout, homeScriptMore,
          homeScriptRecord, homeVideoLayout, ivAnim, lvCountdown, refreshLayout, refreshLayoutScript,
          toolbar, toolbarMore, toolbarVip);
    }
    // Converts the saved numeric id to its resource name, so the exception message identifies the
    // missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
