/*
 * Inflates activity_hc_web and binds a LinearLayout root together with its title bar and a
 * ProgressWebView from the ui.widget package. bind requires lay_title first, then web_view, and
 * throws a NullPointerException naming the first one missing.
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

public final class HcWebBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final ProgressWebView webView;

  private HcWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layTitle,
      @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.layTitle = layTitle;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HcWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HcWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is attached to parent only through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_hc_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HcWebBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "layTitle";
      LinearLayout layTitle = rootView.findViewById(R.id.lay_title);
      if (layTitle == null) {
        break missingId;
      }

      missingId = "webView";
      // The web_view view must be a ProgressWebView or a subclass; a plain WebView with that id
      // makes this assignment throw ClassCastException.
      ProgressWebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Both views resolved; the root must be a LinearLayout for this cast to succeed.
      return new HcWebBinding((LinearLayout) rootView, layTitle, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
