/*
 * Inflates or binds the whitelist address dialog and exposes its confirm text and address input,
 * with a ConstraintLayout root. Both inflate overloads end in bind. bind requires three ids in a
 * fixed order and throws a NullPointerException that names the first missing field.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvibex.huicheng.R;

public final class DialogWhitListAddressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText etWhiteList;

  private DialogWhitListAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirm, @NonNull EditText etWhiteList, @NonNull TextView failureText) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.etWhiteList = etWhiteList;
  }

  /**
   * Returns the ConstraintLayout passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhitListAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhitListAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes root the layout's own top view rather than parent, so the cast in bind
    // works on it.
    View root = inflater.inflate(R.layout.dialog_whit_list_address, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhitListAddressBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "confirm";
      TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
      if (confirm == null) {
        break missingId;
      }

      missingId = "etWhiteList";
      // The input must be an EditText. Another view class with this id throws ClassCastException
      // instead of the missing-view exception.
      EditText etWhiteList = (EditText) rootView.findViewById(R.id.et_white_list);
      if (etWhiteList == null) {
        break missingId;
      }

      missingId = "failureText";
      TextView failureText = (TextView) rootView.findViewById(R.id.failure_text);
      if (failureText == null) {
        break missingId;
      }

      // Reached only when confirm, the input and failure_text all exist.
      return new DialogWhitListAddressBinding((ConstraintLayout) rootView, confirm, etWhiteList,
          failureText);
    }
    // The reported name is the field, for example "etWhiteList" for a missing R.id.et_white_list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
