/*
 * Inflates the activity_about layout and resolves its views by id into one holder, so callers
 * reach the back icon, the copy-address icon and the version text without doing their own lookups.
 * Both inflate overloads end in bind. bind checks every required id in a fixed order and builds
 * the instance only when all are found; the first absent id aborts with a NullPointerException
 * naming it. The root must be a ConstraintLayout, since bind casts it.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvibex.huicheng.R;

public final class AboutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView copyAddress;

  @NonNull
  public final TextView version;

  private AboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutLogo,
      @NonNull TextView aboutText, @NonNull LinearLayout address, @NonNull ImageView back,
      @NonNull ImageView copyAddress, @NonNull TextView version) {
    this.rootView = rootView;
    this.back = back;
    this.copyAddress = copyAddress;
    this.version = version;
  }

  /**
   * Returns the same root view that bind received, already cast to ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false lets the parent supply layout params for root without adding
    // it; the explicit addView below attaches it only when asked. With attachToParent true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first one missing, leave the block with its name.
    String missingId;
    missingId: {
      missingId = "aboutLogo";
      ImageView aboutLogo = rootView.findViewById(R.id.about_logo);
      if (aboutLogo == null) {
        break missingId;
      }

      missingId = "aboutText";
      TextView aboutText = rootView.findViewById(R.id.about_text);
      if (aboutText == null) {
        break missingId;
      }

      missingId = "address";
      LinearLayout address = rootView.findViewById(R.id.address);
      if (address == null) {
        break missingId;
      }

      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "copyAddress";
      ImageView copyAddress = rootView.findViewById(R.id.copy_address);
      if (copyAddress == null) {
        break missingId;
      }

      missingId = "version";
      TextView version = rootView.findViewById(R.id.version);
      if (version == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root of another type throws
      // ClassCastException here.
      return new AboutBinding((ConstraintLayout) rootView, aboutLogo, aboutText, address, back,
          copyAddress, version);
    }
    // For example, a layout without R.id.version reaches this line with missingId "version" and
    // throws "Missing required view with ID: version".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
