/*
 * Privacy agreement prompt that cannot be closed by back press or by an outside touch. Agreeing
 * stores the agree_privacy_agreement flag through SPStaticUtils, runs onAgreeClickListener and
 * hides the host activity's status bar. Disagreeing opens the confirmation dialog on top without
 * closing this one. The body text gets one clickable span over the user agreement title, which
 * routes to the web page.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogPrivacyAgreementBinding
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.util.setOnFastClickListener

class PrivacyAgreementDialog(val activity: Activity) : Dialog(
    activity,
    R.style.failure_dialog
) {
    private val binding by lazy {
        DialogPrivacyAgreementBinding.inflate(layoutInflater)
    }

    var onAgreeClickListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.disagree.setOnFastClickListener {
            PrivacyAgreementConfirmDialog(context).show()
        }

        binding.agree.setOnFastClickListener {
            dismiss()

            // The flag is saved before the callback runs, so the callback can already read the
            // agreed state.
            com.blankj.utilcode.util.SPStaticUtils.put("agree_privacy_agreement", true)
            // 回调
            onAgreeClickListener?.invoke()
            com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(activity, false)
        }

        // A ClickableSpan in a TextView only receives taps when LinkMovementMethod is set.
        binding.privacyAgreementContent.movementMethod = LinkMovementMethod.getInstance()

        val ssString = SpannableString(binding.privacyAgreementContent.text)

        val linkString = binding.privacyAgreementContent.text
        // The span covers position to position + 13; 13 equals the length of the searched title,
        // brackets included.
        val position = linkString.indexOf("《回城TP2CN用户协议》")
        ssString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                RouterProxy.instance.navigate(
                    "/page/web",
                    mapOf(
                        "title" to binding.privacyAgreementContent.context.resources.getString(R.string.user_agreement),
                        "url" to "https://www.agreement-site.example/j.php?a=1#/"
                    )
                )
            }

            // Draws the link in the app main color with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    binding.privacyAgreementContent.context.resources.getColor(R.color.app_main_color)
                ds.isUnderlineText = false
            }

        }, position, position + 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        binding.privacyAgreementContent.text = ssString
    }
}
