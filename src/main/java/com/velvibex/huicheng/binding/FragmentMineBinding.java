/*
 * Inflates or binds the "mine" fragment layout, whose top view is a ScrollView, and exposes its
 * account, VIP and menu-row views as final fields. Both inflate overloads end in bind. bind
 * resolves sixteen ids in a fixed order, which is alphabetical by field name, and throws a
 * NullPointerException naming the first missing field. Every later lookup is then skipped. A
 * successful bind therefore guarantees every field below is non-null and all belong to the one
 * view tree given to bind.
 */
package com.velvibex.huicheng.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvibex.huicheng.R;

public final class FragmentMineBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout about;

  @NonNull
  public final RelativeLayout exchangeCode;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final ImageView gotoLogin;

  /**
   * Both the logged-in layout and the login button are held at once. The binding itself shows or
   * hides neither of them.
   */
  @NonNull
  public final LinearLayout loggedLayout;

  @NonNull
  public final TextView loggedPhone;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final RelativeLayout messageAnnouncement;

  @NonNull
  public final RelativeLayout purchaseOrder;

  @NonNull
  public final RelativeLayout supportPlatform;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final ImageView vipDiamond;

  @NonNull
  public final RelativeLayout vipPurchase;

  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout about,
      @NonNull RelativeLayout exchangeCode, @NonNull RelativeLayout feedback,
      @NonNull ImageView gotoLogin, @NonNull LinearLayout loggedLayout,
      @NonNull TextView loggedPhone, @NonNull TextView loginBtn,
      @NonNull RelativeLayout messageAnnouncement, @NonNull ListView mineList,
      @NonNull RelativeLayout purchaseOrder, @NonNull RelativeLayout supportPlatform,
      @NonNull TextView timeLeft, @NonNull ImageView topBg, @NonNull ImageView topIcon,
      @NonNull ImageView vipDiamond, @NonNull RelativeLayout vipPurchase) {
    this.rootView = rootView;
    this.about = about;
    this.exchangeCode = exchangeCode;
    this.feedback = feedback;
    this.gotoLogin = gotoLogin;
    this.loggedLayout = loggedLayout;
    this.loggedPhone = loggedPhone;
    this.loginBtn = loginBtn;
    this.messageAnnouncement = messageAnnouncement;
    this.purchaseOrder = purchaseOrder;
    this.supportPlatform = supportPlatform;
    this.timeLeft = timeLeft;
    this.topBg = topBg;
    this.vipDiamond = vipDiamond;
    this.vipPurchase = vipPurchase;
  }

  /**
   * Returns the ScrollView given to bind, the top view of R.layout.fragment_mine.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own ScrollView. Passing true would return parent,
    // and the cast in bind would fail on it.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When this is true, parent must be non-null. The view is attached before bind runs, so a
    // failing bind leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup first records the field name reported if that view is missing.
    String missingId;
    // Lookups stop at the first gap, so only one missing view is reported per call.
    missingId: {
      missingId = "about";
      RelativeLayout about = (RelativeLayout) rootView.findViewById(R.id.about);
      if (about == null) {
        break missingId;
      }

      // For example, when about exists but exchange_code does not, the exception reads "Missing
      // required view with ID: exchangeCode". feedback and the rows after it are not checked, even
      // if they are also missing.
      missingId = "exchangeCode";
      RelativeLayout exchangeCode = (RelativeLayout) rootView.findViewById(R.id.exchange_code);
      if (exchangeCode == null) {
        break missingId;
      }

      missingId = "feedback";
      RelativeLayout feedback = (RelativeLayout) rootView.findViewById(R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      missingId = "gotoLogin";
      ImageView gotoLogin = (ImageView) rootView.findViewById(R.id.goto_login);
      if (gotoLogin == null) {
        break missingId;
      }

      missingId = "loggedLayout";
      LinearLayout loggedLayout = (LinearLayout) rootView.findViewById(R.id.logged_layout);
      if (loggedLayout == null) {
        break missingId;
      }

      missingId = "loggedPhone";
      TextView loggedPhone = (TextView) rootView.findViewById(R.id.logged_phone);
      if (loggedPhone == null) {
        break missingId;
      }

      missingId = "loginBtn";
      TextView loginBtn = (TextView) rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "messageAnnouncement";
      RelativeLayout messageAnnouncement =
          (RelativeLayout) rootView.findViewById(R.id.message_announcement);
      if (messageAnnouncement == null) {
        break missingId;
      }

      // The list must be a ListView. Another class with this id throws ClassCastException.
      missingId = "mineList";
      ListView mineList = (ListView) rootView.findViewById(R.id.mine_list);
      if (mineList == null) {
        break missingId;
      }

      missingId = "purchaseOrder";
      RelativeLayout purchaseOrder = (RelativeLayout) rootView.findViewById(R.id.purchase_order);
      if (purchaseOrder == null) {
        break missingId;
      }

      missingId = "supportPlatform";
      RelativeLayout supportPlatform =
          (RelativeLayout) rootView.findViewById(R.id.support_platform);
      if (supportPlatform == null) {
        break missingId;
      }

      missingId = "timeLeft";
      TextView timeLeft = (TextView) rootView.findViewById(R.id.time_left);
      if (timeLeft == null) {
        break missingId;
      }

      missingId = "topBg";
      ImageView topBg = (ImageView) rootView.findViewById(R.id.top_bg);
      if (topBg == null) {
        break missingId;
      }

      // Both top images must exist for bind to succeed.
      missingId = "topIcon";
      ImageView topIcon = (ImageView) rootView.findViewById(R.id.top_icon);
      if (topIcon == null) {
        break missingId;
      }

      missingId = "vipDiamond";
      ImageView vipDiamond = (ImageView) rootView.findViewById(R.id.vip_diamond);
      if (vipDiamond == null) {
        break missingId;
      }

      missingId = "vipPurchase";
      RelativeLayout vipPurchase = (RelativeLayout) rootView.findViewById(R.id.vip_purchase);
      if (vipPurchase == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast needs the top view to be a
      // ScrollView, otherwise ClassCastException.
      return new FragmentMineBinding((ScrollView) rootView, about, exchangeCode, feedback,
          gotoLogin, loggedLayout, loggedPhone, loginBtn, messageAnnouncement, mineList,
          purchaseOrder, supportPlatform, timeLeft, topBg, topIcon, vipDiamond, vipPurchase);
    }
    // missingId holds the field name set just before the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
