/*
 * Builds the account screen. The fragment shows login and membership state from MineViewModel and
 * routes taps to login, web pages, the about page or an external app. Its views come from one
 * lazily inflated binding, which onCreateView returns. Observers and click handlers are attached
 * before that root is returned. Most link targets are read from the view model's cached user
 * center data at tap time, so a missing value reaches the router as null. The rotation hooks
 * resize only the top background.
 */
package com.velvibex.huicheng.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ScreenUtils
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.FragmentMineBinding
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.BaseFragment
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

class MineFragment : BaseFragment() {

    /**
     * Only the member purchase navigation uses this request code, passing it with the activity.
     */
    private val REQUEST_PAY_CODE = 100

    /**
     * Lazy, so every access returns the same binding and the rotation hooks act on the views that
     * onCreateView returned.
     */
    private val binding: FragmentMineBinding by lazy {
        FragmentMineBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this fragment through ViewModelProviders, so the instance survives configuration
     * changes.
     */
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setContext must run before any tap reaches openUrl or openQqApp, which start activities
        // with that context; taps can only arrive after the root is returned.
        observeViewModel()
        initView()
        mineViewModel.setContext(requireContext())
        return binding.root
    }

    private fun initView() {
        binding.loginBtn.setOnFastClickListener { openLogin() }

        binding.gotoLogin.setOnFastClickListener { openLogin() }

        // Unlike openWeb, this call also passes the activity and REQUEST_PAY_CODE, and its url is
        // null when no user center data is cached.
        binding.vipPurchase.setOnFastClickListener {
            RouterProxy.instance
                .navigate("/page/web", mapOf("title" to "会员", "url" to mineViewModel.getUserCenter()?.vipPurchase),
                    activity, REQUEST_PAY_CODE
                )
        }

        binding.purchaseOrder.setOnFastClickListener {
            openWeb(
                mineViewModel.getUserCenter()?.purchaseOrder,
                resources.getString(R.string.purchase_order)
            )
        }

        binding.exchangeCode.setOnFastClickListener {
            openWeb(
                mineViewModel.getUserCenter()?.exchangeCode,
                resources.getString(R.string.exchange_code)
            )
        }

        binding.supportPlatform.setOnFastClickListener {
            openWeb(
                mineViewModel.getUserCenter()?.supportPlatform,
                resources.getString(R.string.support_platform)
            )
        }

        binding.messageAnnouncement.setOnFastClickListener {
            openWeb(
                mineViewModel.getUserCenter()?.messageAnnouncement,
                resources.getString(R.string.notice_list)
            )
        }

        binding.feedback.setOnFastClickListener {
            // Pending logs are uploaded on every feedback tap, whether or not a usable link
            // exists.
            LogUploader.flushAndUploadImmediate()
            val url: String? = mineViewModel.getUserCenter()?.qqGroupSchema
            // With no link, a toast is shown and user center data is fetched again through
            // refreshUserCenter(). Nothing is opened.
            if (url.isNullOrEmpty()) {
                ToastUtil.show("链接有误")
                mineViewModel.refreshUserCenter()
            } else {
                // When logged in, the link is first tried as intent data, then the app is launched
                // by package, and the toast appears only if both fail. When logged out, openLogin
                // may still refuse and show its own toast.
                if (url.contains("qqopensdk")) {//打开第三方app
                    if (mineViewModel.isLoggedIn()) {
                        if (mineViewModel.openUrl(url)) return@setOnFastClickListener
                        if (mineViewModel.openQqApp()) return@setOnFastClickListener
                        ToastUtil.show("请先安装或升级到QQ最新版本")
                    } else {
                        openLogin()
                    }
                } else {//打开h5
                    // Links without that marker open in the web page with no title.
                    RouterProxy.instance.navigate("/page/web", mapOf("url" to url))
                }
            }

        }

        binding.about.setOnFastClickListener {
            RouterProxy.instance.navigate("/page/about")
        }


    }

    private fun observeViewModel() {
        // The phone is masked by replacing indices 3 to 6, so "13812345678" becomes "138****5678".
        mineViewModel.loginLiveData?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding.loginBtn.visibility = View.GONE
                binding.loggedLayout.visibility = View.VISIBLE
                binding.loggedPhone.text = it.phone.replaceRange(3, 7, "****")
            } else {
                binding.loggedLayout.visibility = View.GONE
                binding.loginBtn.visibility = View.VISIBLE
            }
        })
        mineViewModel.userInfoLiveData?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding.timeLeft.visibility = View.VISIBLE
                // An isVip of 1 picks one prefix and any other value picks the other.
                val preStr = if (it.isVip == 1)
                    "剩余体验时间："
                else
                    "剩余时间："
                // The remaining time is read from the repository at the moment the value changes,
                // not from the emitted object.
                val remainingTime = mineViewModel.getRemainingTime()
                // An empty remaining time blanks the text but leaves the view visible.
                val str = if (remainingTime.isNotEmpty())
                    preStr + remainingTime
                else ""
                binding.timeLeft.text = str
                if (it.isVip == 2 && remainingTime.isNotEmpty()) {
                    binding.vipDiamond.visibility = View.VISIBLE
                } else {
                    // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                    binding.vipDiamond.visibility = View.INVISIBLE
                }
            } else {
                binding.timeLeft.visibility = View.INVISIBLE
                binding.vipDiamond.visibility = View.INVISIBLE
            }
        })
    }

    private fun openLogin() {
        // Navigation to login is blocked while LogReporter reports a logger set, and a toast is
        // shown instead.
        if (!LogReporter.isLoggerSet()) RouterProxy.instance.navigate("/page/login")
        else ToastUtil.show("停止回城方可重新登陆")
    }

    /**
     * The url is placed in the map as given, including null.
     */
    private fun openWeb(url: String?, title: String) {
        RouterProxy.instance
            .navigate("/page/web", mapOf("url" to url, "title" to title))
    }

    companion object {
        fun create(): MineFragment = MineFragment()
    }

    override fun setLandscapeView() {
        // The height is the screen height divided by 5, truncated, then doubled. For example, 1081 gives 216 *
        // 2 = 432.
        binding.topBg.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getScreenHeight() / 5 * 2
        )
        // The parent is asked to relayout so the new height takes effect.
        binding.topBg.parent.requestLayout()
    }

    override fun setPortraitView() {
        // Portrait restores the height to wrap content, undoing the landscape height.
        binding.topBg.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.topBg.parent.requestLayout()
    }

}
