/*
 * Inflates activity_main and binds a ConstraintLayout root, exposing only the bottom_layout
 * LinearLayout as a field. bind still requires the container and fragment_container ids to
 * resolve, checked in that order after bottom_layout. It throws a NullPointerException naming the
 * first one missing.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvibex.huicheng.R;

public final class MainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull ConstraintLayout container, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root joins parent only through addView, and only when attachToParent is true; parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "bottomLayout";
      LinearLayout bottomLayout = rootView.findViewById(R.id.bottom_layout);
      if (bottomLayout == null) {
        break missingId;
      }

      missingId = "container";
      // container is looked up within rootView's own subtree and must be a ConstraintLayout or a
      // subclass, or the assignment throws ClassCastException.
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "fragmentContainer";
      // fragment_container must be a FrameLayout or a subclass; otherwise the assignment throws
      // ClassCastException before the null check.
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      // All three lookups succeeded; the root itself must be a ConstraintLayout.
      return new MainBinding((ConstraintLayout) rootView, bottomLayout, container, fragmentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
