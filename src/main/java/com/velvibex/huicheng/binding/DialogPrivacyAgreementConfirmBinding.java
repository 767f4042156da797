/*
 * Inflates or binds the privacy confirmation dialog and exposes its no and yes text views together
 * with the ConstraintLayout root. inflate always goes through bind. bind requires four ids, checks
 * them in alphabetical field order, and throws a NullPointerException naming the first one
 * missing.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velvibex.huicheng.R;

public final class DialogPrivacyAgreementConfirmBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView yes;

  private DialogPrivacyAgreementConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreePrivacyAgreementContent,
      @NonNull TextView no, @NonNull Guideline verticalCenterLine,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.no = no;
    this.yes = yes;
  }

  /**
   * Returns the ConstraintLayout given to bind, which is the top view of the inflated layout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own top view. Attaching to parent, if asked for,
    // is done separately below.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement_confirm, parent, false);
    // When this is true, parent must be non-null, since addView is called on it before bind checks
    // the views.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementConfirmBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "agreePrivacyAgreementContent";
      TextView agreePrivacyAgreementContent =
          (TextView) rootView.findViewById(R.id.agree_privacy_agreement_content);
      if (agreePrivacyAgreementContent == null) {
        break missingId;
      }

      missingId = "no";
      TextView no = (TextView) rootView.findViewById(R.id.no);
      if (no == null) {
        break missingId;
      }

      missingId = "verticalCenterLine";
      Guideline verticalCenterLine = (Guideline) rootView.findViewById(R.id.vertical_center_line);
      if (verticalCenterLine == null) {
        break missingId;
      }

      missingId = "yes";
      TextView yes = (TextView) rootView.findViewById(R.id.yes);
      if (yes == null) {
        break missingId;
      }

      // The order of the arguments follows the constructor, which takes the content text before
      // no.
      return new DialogPrivacyAgreementConfirmBinding((ConstraintLayout) rootView,
          agreePrivacyAgreementContent, no, verticalCenterLine, yes);
    }
    // If both no and yes are missing, only "no" is reported, because the lookup stops at the first
    // gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
