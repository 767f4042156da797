/*
 * Inflates activity_login and binds a ScrollView root. It exposes eight views, among them the
 * phone and verify-code EditTexts, the get-code and login/register texts and the user agreement
 * text. bind resolves fourteen ids in a fixed order before it builds the object, so every one of
 * them must exist in the layout. The first absent id aborts with a NullPointerException carrying
 * its name.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;

public final class LoginBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView getVerifyCode;

  @NonNull
  public final ImageView ivRegin;

  @NonNull
  public final TextView loginRegisterButton;

  /**
   * phoneNumberEdit and verifyCodeEdit are typed EditText, so the views with those ids must be
   * EditText or a subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final EditText phoneNumberEdit;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final EditText verifyCodeEdit;

  /**
   * Takes the root and then all fourteen looked-up views in lookup order. Only bind calls it,
   * after every argument has been checked against null.
   */
  private LoginBinding(@NonNull ScrollView rootView, @NonNull ImageView back,
      @NonNull TextView countryCode, @NonNull TextView getVerifyCode, @NonNull ImageView ivRegin,
      @NonNull ImageView loginPhoneIcon, @NonNull LinearLayout loginPhoneInputLayout,
      @NonNull TextView loginRegisterButton, @NonNull ImageView loginVerifyCodeIcon,
      @NonNull LinearLayout loginVerifyCodeLayout, @NonNull EditText phoneNumberEdit,
      @NonNull TextView topSubTitle, @NonNull TextView topTitle, @NonNull TextView userAgreement,
      @NonNull EditText verifyCodeEdit) {
    this.rootView = rootView;
    this.back = back;
    this.countryCode = countryCode;
    this.getVerifyCode = getVerifyCode;
    this.ivRegin = ivRegin;
    this.loginRegisterButton = loginRegisterButton;
    this.phoneNumberEdit = phoneNumberEdit;
    this.userAgreement = userAgreement;
    this.verifyCodeEdit = verifyCodeEdit;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and receives no parent-derived layout params.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false; attachment is left to addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "countryCode";
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      missingId = "getVerifyCode";
      TextView getVerifyCode = rootView.findViewById(R.id.get_verify_code);
      if (getVerifyCode == null) {
        break missingId;
      }

      missingId = "ivRegin";
      ImageView ivRegin = rootView.findViewById(R.id.iv_regin);
      if (ivRegin == null) {
        break missingId;
      }

      missingId = "loginPhoneIcon";
      ImageView loginPhoneIcon = rootView.findViewById(R.id.login_phone_icon);
      if (loginPhoneIcon == null) {
        break missingId;
      }

      missingId = "loginPhoneInputLayout";
      LinearLayout loginPhoneInputLayout = rootView.findViewById(R.id.login_phone_input_layout);
      if (loginPhoneInputLayout == null) {
        break missingId;
      }

      // The reported name here is loginRegisterBtn, matching the layout id login_register_btn
      // rather than the field name, so a failure reads "Missing required view with ID:
      // loginRegisterBtn".
      missingId = "loginRegisterBtn";
      TextView loginRegisterButton = rootView.findViewById(R.id.login_register_btn);
      if (loginRegisterButton == null) {
        break missingId;
      }

      missingId = "loginVerifyCodeIcon";
      ImageView loginVerifyCodeIcon = rootView.findViewById(R.id.login_verify_code_icon);
      if (loginVerifyCodeIcon == null) {
        break missingId;
      }

      missingId = "loginVerifyCodeLayout";
      LinearLayout loginVerifyCodeLayout = rootView.findViewById(R.id.login_verify_code_layout);
      if (loginVerifyCodeLayout == null) {
        break missingId;
      }

      missingId = "phoneNumberEdit";
      EditText phoneNumberEdit = rootView.findViewById(R.id.phone_number_edit);
      if (phoneNumberEdit == null) {
        break missingId;
      }

      missingId = "topSubTitle";
      TextView topSubTitle = rootView.findViewById(R.id.top_sub_title);
      if (topSubTitle == null) {
        break missingId;
      }

      missingId = "topTitle";
      TextView topTitle = rootView.findViewById(R.id.top_title);
      if (topTitle == null) {
        break missingId;
      }

      missingId = "userAgreement";
      TextView userAgreement = rootView.findViewById(R.id.user_agreement);
      if (userAgreement == null) {
        break missingId;
      }

      missingId = "verifyCodeEdit";
      EditText verifyCodeEdit = rootView.findViewById(R.id.verify_code_edit);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several neighbours
      // share a type (ImageView, TextView, LinearLayout, EditText), so a swapped pair would still
      // compile but bind views to the wrong fields.
      return new LoginBinding((ScrollView) rootView, back, countryCode, getVerifyCode, ivRegin,
          loginPhoneIcon, loginPhoneInputLayout, loginRegisterButton, loginVerifyCodeIcon,
          loginVerifyCodeLayout, phoneNumberEdit, topSubTitle, topTitle, userAgreement,
          verifyCodeEdit);
    }
    // missingId holds the name set just before the failing lookup, for example "topTitle" when
    // only top_title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
