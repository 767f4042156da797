/*
 * Inflates dialog_failure and binds its confirm and failure-text views under a ConstraintLayout
 * root. bind checks confirm before failure_text, so when both ids are absent the exception names
 * confirm.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvibex.huicheng.R;

public final class DialogFailureBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView failureText;

  private DialogFailureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirm,
      @NonNull TextView failureText) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.failureText = failureText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; the root is added to it only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFailureBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "confirm";
      TextView confirm = rootView.findViewById(R.id.confirm);
      if (confirm == null) {
        break missingId;
      }

      missingId = "failureText";
      TextView failureText = rootView.findViewById(R.id.failure_text);
      if (failureText == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must still be a ConstraintLayout for this cast.
      return new DialogFailureBinding((ConstraintLayout) rootView, confirm, failureText);
    }
    // If only failure_text is absent, the message reads "Missing required view with ID:
    // failureText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
