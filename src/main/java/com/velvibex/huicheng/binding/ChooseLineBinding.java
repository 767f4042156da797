/*
 * Inflates activity_choose_line and binds its views, exposing the back icon, the RecyclerView of
 * lines and the line switch. bind looks up eight ids in order, from auto_switch_layout to
 * node_server_status, and builds the binding only when all are present. A layout edit that drops
 * or renames any of them therefore fails at bind time, with the name of the first missing one. The
 * root view must be a RelativeLayout.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.huicheng.R;

public final class ChooseLineBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView lineList;

  @NonNull
  public final Switch lineSwitch;

  private ChooseLineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout autoSwitchLayout, @NonNull ImageView back, @NonNull View line,
      @NonNull RecyclerView lineList, @NonNull Switch lineSwitch,
      @NonNull ConstraintLayout listTitle, @NonNull TextView nodeServerName,
      @NonNull TextView nodeServerStatus) {
    this.rootView = rootView;
    this.back = back;
    this.lineList = lineList;
    this.lineSwitch = lineSwitch;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent, so the root gets no parent-derived layout
   * params and stays detached.
   */
  @NonNull
  public static ChooseLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens solely through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLineBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "autoSwitchLayout";
      RelativeLayout autoSwitchLayout = rootView.findViewById(R.id.auto_switch_layout);
      if (autoSwitchLayout == null) {
        break missingId;
      }

      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "line";
      // line is looked up as a plain View, so a widget of any type with that id satisfies the
      // check.
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "lineList";
      RecyclerView lineList = rootView.findViewById(R.id.line_list);
      if (lineList == null) {
        break missingId;
      }

      missingId = "lineSwitch";
      Switch lineSwitch = rootView.findViewById(R.id.line_switch);
      if (lineSwitch == null) {
        break missingId;
      }

      missingId = "listTitle";
      ConstraintLayout listTitle = rootView.findViewById(R.id.list_title);
      if (listTitle == null) {
        break missingId;
      }

      missingId = "nodeServerName";
      TextView nodeServerName = rootView.findViewById(R.id.node_server_name);
      if (nodeServerName == null) {
        break missingId;
      }

      missingId = "nodeServerStatus";
      TextView nodeServerStatus = rootView.findViewById(R.id.node_server_status);
      if (nodeServerStatus == null) {
        break missingId;
      }

      // Reaching here means all eight lookups returned non-null; the cast of the root to
      // RelativeLayout is the last check.
      return new ChooseLineBinding((RelativeLayout) rootView, autoSwitchLayout, back, line,
          lineList, lineSwitch, listTitle, nodeServerName, nodeServerStatus);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
