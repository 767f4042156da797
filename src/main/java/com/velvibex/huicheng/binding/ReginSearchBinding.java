/*
 * Inflates activity_regin_search and binds a RelativeLayout root with a search EditText, a title
 * bar and a RecyclerView, all exposed as fields. bind looks them up in that order and throws a
 * NullPointerException with the name of the first one missing.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.huicheng.R;

public final class ReginSearchBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etReginSearch;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final RecyclerView lineList;

  private ReginSearchBinding(@NonNull RelativeLayout rootView, @NonNull EditText etReginSearch,
      @NonNull LinearLayout layTitle, @NonNull RecyclerView lineList) {
    this.rootView = rootView;
    this.etReginSearch = etReginSearch;
    this.layTitle = layTitle;
    this.lineList = lineList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReginSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReginSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only through addView when attachToParent is true; that path
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_regin_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReginSearchBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "etReginSearch";
      EditText etReginSearch = rootView.findViewById(R.id.et_regin_search);
      if (etReginSearch == null) {
        break missingId;
      }

      missingId = "layTitle";
      // lay_title and line_list are id names other bindings also look up. findViewById searches
      // only within rootView's own subtree, so lookups here never reach views of another layout.
      LinearLayout layTitle = rootView.findViewById(R.id.lay_title);
      if (layTitle == null) {
        break missingId;
      }

      missingId = "lineList";
      RecyclerView lineList = rootView.findViewById(R.id.line_list);
      if (lineList == null) {
        break missingId;
      }

      // All three views resolved; the root must be a RelativeLayout for this cast.
      return new ReginSearchBinding((RelativeLayout) rootView, etReginSearch, layTitle, lineList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
