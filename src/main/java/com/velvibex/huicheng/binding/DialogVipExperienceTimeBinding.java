/*
 * Inflates or binds the VIP experience-time dialog and exposes its close icon and its get-VIP row,
 * with a ConstraintLayout as root. inflate always ends in bind. bind needs six ids to resolve in a
 * fixed order and throws a NullPointerException naming the first missing field.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velvibex.huicheng.R;

public final class DialogVipExperienceTimeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout getVip;

  private DialogVipExperienceTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideLine, @NonNull ImageView closeBtn,
      @NonNull LinearLayout freeTip, @NonNull LinearLayout getVip, @NonNull TextView updateBtn,
      @NonNull LinearLayout vipTip) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.getVip = getVip;
  }

  /**
   * Returns the ConstraintLayout passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExperienceTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExperienceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own top view, so bind can cast it. The parent, if given,
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.dialog_vip_experience_time, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExperienceTimeBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      // The guideline is checked first, so a layout without it fails with "centerGuideLine" before
      // the close icon or any tip is looked at.
      missingId = "centerGuideLine";
      Guideline centerGuideLine = (Guideline) rootView.findViewById(R.id.center_guide_line);
      if (centerGuideLine == null) {
        break missingId;
      }

      missingId = "closeBtn";
      ImageView closeBtn = (ImageView) rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      missingId = "freeTip";
      LinearLayout freeTip = (LinearLayout) rootView.findViewById(R.id.free_tip);
      if (freeTip == null) {
        break missingId;
      }

      missingId = "getVip";
      LinearLayout getVip = (LinearLayout) rootView.findViewById(R.id.get_vip);
      if (getVip == null) {
        break missingId;
      }

      // The field is named updateBtn, and its resource id is update_btn in this dialog's own
      // layout.
      missingId = "updateBtn";
      TextView updateBtn = (TextView) rootView.findViewById(R.id.update_btn);
      if (updateBtn == null) {
        break missingId;
      }

      missingId = "vipTip";
      LinearLayout vipTip = (LinearLayout) rootView.findViewById(R.id.vip_tip);
      if (vipTip == null) {
        break missingId;
      }

      // Reached only when all six views exist. The cast needs the top view to be a
      // ConstraintLayout.
      return new DialogVipExperienceTimeBinding((ConstraintLayout) rootView, centerGuideLine,
          closeBtn, freeTip, getVip, updateBtn, vipTip);
    }
    // missingId holds the name of the last lookup attempted, which is the one that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
