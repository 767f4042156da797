/*
 * Inflates or binds the update dialog and exposes its download progress bar, update button, close
 * icon and message text, with a LinearLayout as root. Both inflate overloads pass the inflated
 * view straight to bind. bind looks the four views up in a fixed order and throws a
 * NullPointerException naming the first field it cannot find.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;

public final class DialogUpdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final ImageView updateCloseBtn;

  @NonNull
  public final TextView updateText;

  private DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull TextView updateBtn,
      @NonNull ImageView updateCloseBtn, @NonNull TextView updateText) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.updateBtn = updateBtn;
    this.updateCloseBtn = updateCloseBtn;
    this.updateText = updateText;
  }

  /**
   * Returns the LinearLayout that bind received, the top view of R.layout.dialog_update.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes root the layout's own LinearLayout, so the cast in bind applies
    // to it and not to parent.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "downloadProgress";
      ProgressBar downloadProgress = (ProgressBar) rootView.findViewById(R.id.download_progress);
      if (downloadProgress == null) {
        break missingId;
      }

      missingId = "updateBtn";
      TextView updateBtn = (TextView) rootView.findViewById(R.id.update_btn);
      if (updateBtn == null) {
        break missingId;
      }

      missingId = "updateCloseBtn";
      ImageView updateCloseBtn = (ImageView) rootView.findViewById(R.id.update_close_btn);
      if (updateCloseBtn == null) {
        break missingId;
      }

      missingId = "updateText";
      TextView updateText = (TextView) rootView.findViewById(R.id.update_text);
      if (updateText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A top view other than LinearLayout throws
      // ClassCastException here.
      return new DialogUpdateBinding((LinearLayout) rootView, downloadProgress, updateBtn,
          updateCloseBtn, updateText);
    }
    // For example, a layout whose progress bar lacks R.id.download_progress fails at the first
    // check with "Missing required view with ID: downloadProgress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
