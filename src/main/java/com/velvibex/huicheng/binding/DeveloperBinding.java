/*
 * Inflates activity_developer and binds six views under a ScrollView root, every one of which is
 * exposed as a public field. bind resolves the ids in a fixed order and builds the object only
 * when each is found. Otherwise it throws a NullPointerException naming the first id that failed.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;

public final class DeveloperBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView buildInfo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final Button debugMode;

  @NonNull
  public final TextView isJenkins;

  @NonNull
  public final TextView spTgyId;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private DeveloperBinding(@NonNull ScrollView rootView, @NonNull ImageView back,
      @NonNull TextView buildInfo, @NonNull TextView channelName, @NonNull Button debugMode,
      @NonNull TextView isJenkins, @NonNull TextView spTgyId) {
    this.rootView = rootView;
    this.back = back;
    this.buildInfo = buildInfo;
    this.channelName = channelName;
    this.debugMode = debugMode;
    this.isJenkins = isJenkins;
    this.spTgyId = spTgyId;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the addView call does that, and it throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "buildInfo";
      TextView buildInfo = rootView.findViewById(R.id.build_info);
      if (buildInfo == null) {
        break missingId;
      }

      missingId = "channelName";
      TextView channelName = rootView.findViewById(R.id.channel_name);
      if (channelName == null) {
        break missingId;
      }

      missingId = "debugMode";
      // findViewById returns a generic View type that is cast on assignment. The view with id
      // debug_mode must therefore be a Button or a subclass, or this line throws
      // ClassCastException before the null check.
      Button debugMode = rootView.findViewById(R.id.debug_mode);
      if (debugMode == null) {
        break missingId;
      }

      missingId = "isJenkins";
      TextView isJenkins = rootView.findViewById(R.id.is_jenkins);
      if (isJenkins == null) {
        break missingId;
      }

      missingId = "spTgyId";
      TextView spTgyId = rootView.findViewById(R.id.sp_tgy_id);
      if (spTgyId == null) {
        break missingId;
      }

      // The ScrollView cast of the root is the final check, after all six ids have resolved.
      return new DeveloperBinding((ScrollView) rootView, back, buildInfo, channelName, debugMode,
          isJenkins, spTgyId);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
