/*
 * Inflates or binds the web fragment layout: a LinearLayout root that holds one ProgressWebView.
 * inflate always ends in bind. bind requires the web_view id and throws a NullPointerException
 * naming "webView" if it is absent.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;
import com.velvibex.huicheng.ui.widget.ProgressWebView;

public final class FragmentHcWebBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressWebView webView;

  private FragmentHcWebBinding(@NonNull LinearLayout rootView, @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  /**
   * Returns the LinearLayout that bind received.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHcWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHcWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own LinearLayout, which is what bind casts and
    // stores.
    View root = inflater.inflate(R.layout.fragment_hc_web, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHcWebBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "webView";
      // The view must be the custom ProgressWebView. A plain WebView with this id throws
      // ClassCastException.
      ProgressWebView webView = (ProgressWebView) rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the web view was
      // found.
      return new FragmentHcWebBinding((LinearLayout) rootView, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
