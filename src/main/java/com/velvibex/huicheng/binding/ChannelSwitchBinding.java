/*
 * Finds the views of the free and VIP channel switcher inside an existing view and keeps them as
 * final fields. bind checks nine ids in a fixed order and stops at the first one missing. The two
 * included channel rows are each bound through ChannelItemBinding.bind as soon as their container
 * is found, so the nested check runs in the middle of this one. The root is neither cast nor
 * stored, so rootView may be any View type, and there is no inflate method or getRoot here.
 */
package com.velvibex.huicheng.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvibex.huicheng.R;
import com.velvibex.huicheng.ui.widget.StrokeLinearLayout;

public final class ChannelSwitchBinding {
  @NonNull
  public final View channelShadow;

  @NonNull
  public final StrokeLinearLayout freeChannel;

  @NonNull
  public final ChannelItemBinding freeChannelLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final StrokeLinearLayout vipChannel;

  @NonNull
  public final ChannelItemBinding vipChannelLayout;

  @NonNull
  public final TextView vipChannelTip;

  private ChannelSwitchBinding(@NonNull View rootView, @NonNull View channelShadow,
      @NonNull StrokeLinearLayout freeChannel, @NonNull ChannelItemBinding freeChannelLayout,
      @NonNull Space shadowLine, @NonNull TextView tipText,
      @NonNull StrokeLinearLayout vipChannel, @NonNull ChannelItemBinding vipChannelLayout,
      @NonNull TextView vipChannelTip, @NonNull Space vipTipMarginLine) {
    this.channelShadow = channelShadow;
    this.freeChannel = freeChannel;
    this.freeChannelLayout = freeChannelLayout;
    this.tipText = tipText;
    this.vipChannel = vipChannel;
    this.vipChannelLayout = vipChannelLayout;
    this.vipChannelTip = vipChannelTip;
  }

  @NonNull
  public static ChannelSwitchBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // A full pass returns from inside this labeled block, so only a break reaches the throw below.
    // missingId then still holds the name set just before the failed lookup.
    missingId: {
      missingId = "channelShadow";
      View channelShadow = rootView.findViewById(R.id.channel_shadow);
      if (channelShadow == null) {
        break missingId;
      }

      missingId = "freeChannel";
      // Casting to StrokeLinearLayout means a view with this id of another class throws
      // ClassCastException rather than the missing-view exception.
      StrokeLinearLayout freeChannel = (StrokeLinearLayout) rootView.findViewById(R.id.free_channel);
      if (freeChannel == null) {
        break missingId;
      }

      missingId = "freeChannelLayout";
      View freeChannelLayout = rootView.findViewById(R.id.free_channel_layout);
      if (freeChannelLayout == null) {
        break missingId;
      }
      // A free row that lacks its own channel_name fails inside the nested bind with "Missing
      // required view with ID: channelName". It does not report freeChannelLayout, and shadowLine
      // and the later ids are never checked.
      ChannelItemBinding binding_freeChannelLayout = ChannelItemBinding.bind(freeChannelLayout);

      missingId = "shadowLine";
      Space shadowLine = (Space) rootView.findViewById(R.id.shadow_line);
      if (shadowLine == null) {
        break missingId;
      }

      missingId = "tipText";
      TextView tipText = (TextView) rootView.findViewById(R.id.tip_text);
      if (tipText == null) {
        break missingId;
      }

      missingId = "vipChannel";
      StrokeLinearLayout vipChannel = (StrokeLinearLayout) rootView.findViewById(R.id.vip_channel);
      if (vipChannel == null) {
        break missingId;
      }

      missingId = "vipChannelLayout";
      View vipChannelLayout = rootView.findViewById(R.id.vip_channel_layout);
      if (vipChannelLayout == null) {
        break missingId;
      }
      // The nested bind also casts this view to LinearLayout, so the included VIP row must have a
      // LinearLayout at its top, as the free row must.
      ChannelItemBinding binding_vipChannelLayout = ChannelItemBinding.bind(vipChannelLayout);

      missingId = "vipChannelTip";
      TextView vipChannelTip = (TextView) rootView.findViewById(R.id.vip_channel_tip);
      if (vipChannelTip == null) {
        break missingId;
      }

      missingId = "vipTipMarginLine";
      Space vipTipMarginLine = (Space) rootView.findViewById(R.id.vip_tip_margin_line);
      if (vipTipMarginLine == null) {
        break missingId;
      }

      // Reached only after all nine lookups and both nested binds succeed.
      return new ChannelSwitchBinding(rootView, channelShadow, freeChannel,
          binding_freeChannelLayout, shadowLine, tipText, vipChannel, binding_vipChannelLayout,
          vipChannelTip, vipTipMarginLine);
    }
    // The message names the Java field, not the resource id. A missing R.id.tip_text reports
    // "Missing required view with ID: tipText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
