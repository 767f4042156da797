/*
 * Inflates or binds the VPN-permission dialog and exposes its close icon and retry text, with a
 * LinearLayout root. inflate always hands the inflated view to bind. bind resolves three ids in a
 * fixed order and throws a NullPointerException naming the first field missing.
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

import com.velvibex.huicheng.R;

public final class DialogVpnPermissionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView retryVpnPermission;

  private DialogVpnPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView failureText, @NonNull TextView retryVpnPermission) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.retryVpnPermission = retryVpnPermission;
  }

  /**
   * Returns the LinearLayout that bind received.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own top view, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_vpn_permission, parent, false);
    // When this is true, parent must be non-null. The view is added before bind checks it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnPermissionBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "closeBtn";
      ImageView closeBtn = (ImageView) rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      missingId = "failureText";
      TextView failureText = (TextView) rootView.findViewById(R.id.failure_text);
      if (failureText == null) {
        break missingId;
      }

      missingId = "retryVpnPermission";
      TextView retryVpnPermission = (TextView) rootView.findViewById(R.id.retry_vpn_permission);
      if (retryVpnPermission == null) {
        break missingId;
      }

      // Reached only when all three views exist. A non-LinearLayout top view throws
      // ClassCastException here.
      return new DialogVpnPermissionBinding((LinearLayout) rootView, closeBtn, failureText,
          retryVpnPermission);
    }
    // For example, a missing R.id.failure_text reports "failureText", and retryVpnPermission is
    // not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
