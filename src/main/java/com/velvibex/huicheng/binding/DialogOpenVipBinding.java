/*
 * Inflates dialog_open_vip and binds it, exposing the close button and the get_vip container as
 * fields. bind requires six ids, including center_guide_line, a ConstraintLayout Guideline. It
 * builds the object only after all of them resolve; otherwise the first absent one, in lookup
 * order, is named in a NullPointerException. The root must be a ConstraintLayout.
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

public final class DialogOpenVipBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout getVip;

  private DialogOpenVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideLine, @NonNull ImageView closeBtn,
      @NonNull LinearLayout freeTip, @NonNull LinearLayout getVip, @NonNull TextView updateBtn,
      @NonNull LinearLayout vipTip) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.getVip = getVip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root detached; addView attaches it only on request and throws
    // NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.dialog_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenVipBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "centerGuideLine";
      // A Guideline is a View child of the ConstraintLayout, so findViewById finds it like any
      // other view; its id must still be present or bind fails.
      Guideline centerGuideLine = rootView.findViewById(R.id.center_guide_line);
      if (centerGuideLine == null) {
        break missingId;
      }

      missingId = "closeBtn";
      ImageView closeBtn = rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      missingId = "freeTip";
      LinearLayout freeTip = rootView.findViewById(R.id.free_tip);
      if (freeTip == null) {
        break missingId;
      }

      missingId = "getVip";
      LinearLayout getVip = rootView.findViewById(R.id.get_vip);
      if (getVip == null) {
        break missingId;
      }

      missingId = "updateBtn";
      // updateBtn is typed TextView, so the update_btn view must be a TextView or a subclass such
      // as Button; otherwise the assignment throws ClassCastException.
      TextView updateBtn = rootView.findViewById(R.id.update_btn);
      if (updateBtn == null) {
        break missingId;
      }

      missingId = "vipTip";
      LinearLayout vipTip = rootView.findViewById(R.id.vip_tip);
      if (vipTip == null) {
        break missingId;
      }

      // All six ids resolved; the root is cast to ConstraintLayout as the last step.
      return new DialogOpenVipBinding((ConstraintLayout) rootView, centerGuideLine, closeBtn,
          freeTip, getVip, updateBtn, vipTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
