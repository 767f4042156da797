/*
 * Inflates the privacy agreement dialog layout, or binds one already inflated, and exposes its
 * four text views and its ConstraintLayout root. Both inflate overloads end in bind. bind checks
 * five ids in a fixed order and throws a NullPointerException naming the first missing field. Any
 * caller that wants the whole dialog uses getRoot, and the individual texts come from the public
 * fields.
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

public final class DialogPrivacyAgreementBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final TextView privacyAgreementContent;

  @NonNull
  public final TextView readPrivacyAgreement;

  /**
   * verticalCenterLine must exist for bind to succeed, but no field keeps it.
   */
  private DialogPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agree, @NonNull TextView disagree,
      @NonNull TextView privacyAgreementContent, @NonNull TextView readPrivacyAgreement,
      @NonNull Guideline verticalCenterLine) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.privacyAgreementContent = privacyAgreementContent;
    this.readPrivacyAgreement = readPrivacyAgreement;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the top view of the layout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own top view rather than parent, which
    // bind needs for its cast. A non-null parent still supplies layout params for that view.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    // Setting attachToParent to true needs a non-null parent, because addView is called on it. The
    // view is attached before bind runs, so a failing bind leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "agree";
      TextView agree = (TextView) rootView.findViewById(R.id.agree);
      if (agree == null) {
        break missingId;
      }

      missingId = "disagree";
      TextView disagree = (TextView) rootView.findViewById(R.id.disagree);
      if (disagree == null) {
        break missingId;
      }

      missingId = "privacyAgreementContent";
      TextView privacyAgreementContent =
          (TextView) rootView.findViewById(R.id.privacy_agreement_content);
      if (privacyAgreementContent == null) {
        break missingId;
      }

      missingId = "readPrivacyAgreement";
      TextView readPrivacyAgreement = (TextView) rootView.findViewById(R.id.read_privacy_agreement);
      if (readPrivacyAgreement == null) {
        break missingId;
      }

      missingId = "verticalCenterLine";
      Guideline verticalCenterLine = (Guideline) rootView.findViewById(R.id.vertical_center_line);
      if (verticalCenterLine == null) {
        break missingId;
      }

      // Reached only when all five views exist. The cast needs the layout's top view to be a
      // ConstraintLayout, otherwise ClassCastException.
      return new DialogPrivacyAgreementBinding((ConstraintLayout) rootView, agree, disagree,
          privacyAgreementContent, readPrivacyAgreement, verticalCenterLine);
    }
    // For example, a layout without R.id.read_privacy_agreement reports "readPrivacyAgreement".
    // verticalCenterLine is then never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
