/*
 * Inflates activity_splash and binds a FrameLayout root, exposing the countdown text, the privacy
 * agreement layout and the splash ad image. bind also requires splash_layout, checked last, and
 * builds the binding only when all four ids resolve. Otherwise a NullPointerException names the
 * first missing one.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;

public final class SplashBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final RelativeLayout privacyAgreementLayout;

  @NonNull
  public final ImageView splashAd;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull TextView countdownText,
      @NonNull RelativeLayout privacyAgreementLayout, @NonNull ImageView splashAd,
      @NonNull RelativeLayout splashLayout) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.privacyAgreementLayout = privacyAgreementLayout;
    this.splashAd = splashAd;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by addView when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "countdownText";
      TextView countdownText = rootView.findViewById(R.id.countdown_text);
      if (countdownText == null) {
        break missingId;
      }

      missingId = "privacyAgreementLayout";
      // privacy_agreement_layout and splash_layout must both be RelativeLayout or a subclass, or
      // their assignments throw ClassCastException.
      RelativeLayout privacyAgreementLayout = rootView.findViewById(R.id.privacy_agreement_layout);
      if (privacyAgreementLayout == null) {
        break missingId;
      }

      missingId = "splashAd";
      ImageView splashAd = rootView.findViewById(R.id.splash_ad);
      if (splashAd == null) {
        break missingId;
      }

      missingId = "splashLayout";
      RelativeLayout splashLayout = rootView.findViewById(R.id.splash_layout);
      if (splashLayout == null) {
        break missingId;
      }

      // All four ids resolved; the root must be a FrameLayout for the cast.
      return new SplashBinding((FrameLayout) rootView, countdownText, privacyAgreementLayout,
          splashAd, splashLayout);
    }
    // If only splash_layout is absent, the message reads "Missing required view with ID:
    // splashLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
