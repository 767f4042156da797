/*
 * Inflates or binds the layout whose top view is a ConstraintLayout holding a title, a top image,
 * a switch line, a main area, a channel area and a bottom notification. inflate always passes the
 * inflated view to bind. bind resolves six ids in a fixed order and throws a NullPointerException
 * naming the first missing field. After a successful bind, all six public fields and the root are
 * non-null.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvibex.huicheng.R;

public final class FragmentTp2Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomNotification;

  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final ImageView commonTop;

  @NonNull
  public final ImageView switchLine;

  @NonNull
  public final RelativeLayout tpMain;

  @NonNull
  public final TextView tpTitle;

  private FragmentTp2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomNotification, @NonNull ConstraintLayout channelLayout,
      @NonNull ImageView commonTop, @NonNull ImageView switchLine,
      @NonNull RelativeLayout tpMain, @NonNull TextView tpTitle) {
    this.rootView = rootView;
    this.bottomNotification = bottomNotification;
    this.channelLayout = channelLayout;
    this.commonTop = commonTop;
    this.switchLine = switchLine;
    this.tpMain = tpMain;
    this.tpTitle = tpTitle;
  }

  /**
   * Returns the ConstraintLayout passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTp2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own top view, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_tp2, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTp2Binding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "bottomNotification";
      TextView bottomNotification = (TextView) rootView.findViewById(R.id.bottom_notification);
      if (bottomNotification == null) {
        break missingId;
      }

      missingId = "channelLayout";
      // findViewById also checks rootView itself. If the root carried channel_layout, this field
      // would be the root, not an inner ConstraintLayout.
      ConstraintLayout channelLayout = (ConstraintLayout) rootView.findViewById(R.id.channel_layout);
      if (channelLayout == null) {
        break missingId;
      }

      missingId = "commonTop";
      ImageView commonTop = (ImageView) rootView.findViewById(R.id.common_top);
      if (commonTop == null) {
        break missingId;
      }

      missingId = "switchLine";
      ImageView switchLine = (ImageView) rootView.findViewById(R.id.switch_line);
      if (switchLine == null) {
        break missingId;
      }

      missingId = "tpMain";
      RelativeLayout tpMain = (RelativeLayout) rootView.findViewById(R.id.tp_main);
      if (tpMain == null) {
        break missingId;
      }

      missingId = "tpTitle";
      TextView tpTitle = (TextView) rootView.findViewById(R.id.tp_title);
      if (tpTitle == null) {
        break missingId;
      }

      // Reached only when all six views exist. A top view other than ConstraintLayout throws
      // ClassCastException.
      return new FragmentTp2Binding((ConstraintLayout) rootView, bottomNotification, channelLayout,
          commonTop, switchLine, tpMain, tpTitle);
    }
    // For example, a missing R.id.tp_title is the last check and reports "tpTitle", after the
    // other five views were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
