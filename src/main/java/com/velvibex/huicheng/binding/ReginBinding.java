/*
 * Inflates activity_regin and binds a RelativeLayout root with five views, all kept as fields,
 * including a RecyclerView and a SideBarLayout from the ui.widget package. bind resolves them in a
 * fixed order and creates the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.huicheng.R;
import com.velvibex.huicheng.ui.widget.SideBarLayout;

public final class ReginBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layReginSearch;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final RecyclerView lineList;

  @NonNull
  public final SideBarLayout sideBarLayout;

  @NonNull
  public final TextView tvMainTitle;

  private ReginBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout layReginSearch,
      @NonNull LinearLayout layTitle, @NonNull RecyclerView lineList,
      @NonNull SideBarLayout sideBarLayout, @NonNull TextView tvMainTitle) {
    this.rootView = rootView;
    this.layReginSearch = layReginSearch;
    this.layTitle = layTitle;
    this.lineList = lineList;
    this.sideBarLayout = sideBarLayout;
    this.tvMainTitle = tvMainTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment to parent happens only in the addView call, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_regin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReginBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "layReginSearch";
      FrameLayout layReginSearch = rootView.findViewById(R.id.lay_regin_search);
      if (layReginSearch == null) {
        break missingId;
      }

      missingId = "layTitle";
      LinearLayout layTitle = rootView.findViewById(R.id.lay_title);
      if (layTitle == null) {
        break missingId;
      }

      missingId = "lineList";
      RecyclerView lineList = rootView.findViewById(R.id.line_list);
      if (lineList == null) {
        break missingId;
      }

      missingId = "sideBarLayout";
      // This id is spelled sideBarLayout in camel case in R.id, unlike the snake-case ids around
      // it, so the layout must declare exactly that spelling.
      SideBarLayout sideBarLayout = rootView.findViewById(R.id.sideBarLayout);
      if (sideBarLayout == null) {
        break missingId;
      }

      missingId = "tvMainTitle";
      TextView tvMainTitle = rootView.findViewById(R.id.tv_main_title);
      if (tvMainTitle == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a RelativeLayout for the cast.
      return new ReginBinding((RelativeLayout) rootView, layReginSearch, layTitle, lineList,
          sideBarLayout, tvMainTitle);
    }
    // For example, a layout lacking tv_main_title passes the first four checks and throws "Missing
    // required view with ID: tvMainTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
