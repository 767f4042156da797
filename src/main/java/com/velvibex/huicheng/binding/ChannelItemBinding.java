/*
 * Wraps a channel row that is already inflated and holds its name text and icon row as final
 * fields. bind is the only way to build one. It looks up both children in order, fails fast with a
 * NullPointerException naming the first missing field, and needs the row's top view to be a
 * LinearLayout. No inflate method exists, so another binding, such as ChannelSwitchBinding, passes
 * in a view it has already found.
 */
package com.velvibex.huicheng.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvibex.huicheng.R;

public final class ChannelItemBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final LinearLayout subIconLayout;

  private ChannelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView channelName,
      @NonNull LinearLayout subIconLayout) {
    this.channelName = channelName;
    this.subIconLayout = subIconLayout;
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "channelName";
      TextView channelName = (TextView) rootView.findViewById(R.id.channel_name);
      if (channelName == null) {
        break missingId;
      }

      missingId = "subIconLayout";
      LinearLayout subIconLayout = (LinearLayout) rootView.findViewById(R.id.sub_icon_layout);
      if (subIconLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ChannelItemBinding((LinearLayout) rootView, channelName, subIconLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
