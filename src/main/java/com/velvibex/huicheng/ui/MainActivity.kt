/*
 * Hosts the main screen as a bottom bar of tabs built from the view model's MainTab list, with one
 * fragment per tab stacked in a single container. TabsObserver rebuilds the bar and its fragments
 * on every emission, and item clicks go through updateBottomTabs to show one fragment and hide the
 * other. A click that interceptUrl holds back for login is stored and replayed from
 * onActivityResult. currentShowFragment and selectedTab are shared by these paths, so a tab list
 * must be rendered before any click or result is handled.
 */
package com.velvibex.huicheng.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FragmentUtils
import com.velvibex.huicheng.R
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.model.http.InitConfigResp.MainTab
import com.velvibex.huicheng.binding.MainBinding
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.ui.mine.MineFragment
import com.velvibex.huicheng.ui.tp.TpFragment
import com.velvibex.huicheng.ui.web.HcWeb
import com.velvibex.huicheng.ui.web.WebFragment
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.loadUrl
import kotlin.properties.Delegates

@Route(path = "/page/main")
open class MainActivity : BaseActivity(), HcWeb {
    private val mainViewModel by lazy {
        ViewModelProviders.of(this).get(
            MainTabViewModel::class.java
        )
    }
    /**
     * Each back press writes the current time here, and the observer compares it with the previous
     * press. The first press is compared against 0, so it only shows the toast. Presses at 5000
     * and 5600 ms differ by 600, which is under 1000, so the main service is stopped, logs are
     * flushed and the activity finishes through super.onBackPressed.
     */
    private var backPressedTime by Delegates.observable(0L) { _, old, new ->
        if (new - old < 1000) {
            //两次返回间隔1秒以下，退出
            ServiceMessenger.Main.stop(this)
            LogUploader.flushAndUploadImmediate()
            super.onBackPressed()
        } else {
            ToastUtil.show("再按一次返回键退出", 0)
        }
    }

    override fun onBackPressed() {
        //记录第一次点击时间，第二次点击的时候由监听器进行下一步判断
        backPressedTime = System.currentTimeMillis()
    }

    private val binding by lazy { MainBinding.inflate(layoutInflater) }
    /**
     * Assigned only in renderTabs, for the selected tab's fragment. updateBottomTabs and
     * onActivityResult read it, so before such a render they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentShowFragment: Fragment

    override val statusBarColor: Int
        get() = Color.parseColor("#12AFB4")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The lazy view model is created on this first access. Each emitted list fully rebuilds
        // the bottom bar.
        mainViewModel.mainTabs().observe(this, TabsObserver())
    }

    inner class TabsObserver : Observer<List<MainTab>> {
        override fun onChanged(tabs: List<MainTab>?) {
            // The non-null assertion makes a null emission throw instead of clearing the bar.
            renderTabs(tabs!!)
        }

        private fun renderTabs(tabs: List<InitConfigResp.MainTab>) {
            // Every fragment and bar item is cleared first, so a new list replaces the old tabs
            // rather than adding to them.
            FragmentUtils.removeAll(supportFragmentManager)
            binding.bottomLayout.removeAllViews()
            tabs.forEach {
                // The first tab tagged tp becomes the default only while nothing is selected, so a
                // selection made by an earlier render is kept.
                if (it.tag == "tp" && selectedTab == null) {
                    selectedTab = it
                }
                val isSelected = it.tag == selectedTab?.tag
                // Tabs without a tag get no bar item and no fragment.
                if (it.tag.isNullOrEmpty()) {
                    return@forEach
                }
                val view = View.inflate(this@MainActivity, R.layout.home_bottom_item, null)
                // The MainTab, and later the fragment, are stored on the item view so that
                // updateBottomTabs can read them back.
                view.setTag(R.id.tag_tab, it)

                view.findViewById<ImageView>(R.id.bottom_item_icon)?.let { image ->
                    image.loadUrl(
                        if (isSelected) it.iconSelected else it.iconUnselected,
                        getTabIconRes(it.tag, isSelected)
                    )
                }
                view.findViewById<TextView>(R.id.bottom_item_name)?.run {
                    this.text = it.name
                    setTextColor(
                        view.resources.getColor(
                            if (isSelected) R.color.app_main_color
                            else R.color.gray
                        )
                    )
                }
                view.setOnClickListener {
                    updateBottomTabs(view)
                }
                binding.bottomLayout.addView(
                    view,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Equal weights split the bar width evenly among the items.
                        weight = 1.0f
                    }
                )

                // A tab with an unknown tag still gets a bar item, but no fragment, so
                // updateBottomTabs ignores clicks on it.
                val tabFragment: BaseFragment? = when (it.tag) {
                    "tp" -> TpFragment.newInstance()
                    "mine" -> MineFragment.create()
                    "web" -> WebFragment.newInstance(it.webUrl)
                    else -> null
                }
                if (tabFragment != null) {
                    if (isSelected) {
                        this@MainActivity.currentShowFragment = tabFragment
                    }
                    view.setTag(R.id.tag_fragment, tabFragment)
                    // Inside this let, it is the fragment, not the MainTab, so the tag string uses
                    // the fragment's tag. The suffix is the child count after addView, which gives
                    // 1 for the first item.
                    tabFragment.let {
                        // Only the selected tab's fragment is added visible. The others are added
                        // hidden and stay in the container for later show and hide.
                        FragmentUtils.add(
                            supportFragmentManager,
                            tabFragment,
                            R.id.fragment_container,
                            "${it.tag}_${binding.bottomLayout.childCount}",
                            !isSelected
                        )
                    }
                }
            }
        }
    }

    private var needLoginView: View? = null
    /**
     * Assigned only in renderTabs and never by clicks, so a re-render selects the tab that was
     * chosen there.
     */
    private var selectedTab: MainTab? = null
    private fun updateBottomTabs(itemView: View) {
        val tab = itemView.getTag(R.id.tag_tab) as? MainTab
        val fragment = itemView.getTag(R.id.tag_fragment) as? Fragment
        Logger.log("tab=$tab")
        if (tab != null && fragment != null) {
            // Only the first component of interceptUrl's result is used. Request code 555 matches
            // the check in onActivityResult.
            val (isIntercepted) = interceptUrl(
                this,
                tab.webUrl,
                isFullScreen = false,
                loginRequestCode = 555
            )
            // 需要登录时先记下点击的条目，登录返回后在onActivityResult中再切换
            if (isIntercepted) {
                needLoginView = itemView
                return
            }
            //更新底部bar

            (0 until binding.bottomLayout.childCount).forEach {
                // Every item is repainted, so that only the clicked one shows the selected icon
                // and the main color.
                val view = binding.bottomLayout.getChildAt(it) as ViewGroup
                val cTab = view.getTag(R.id.tag_tab) as? MainTab
                val image = view.findViewById<ImageView>(R.id.bottom_item_icon)
                val text = view.findViewById<TextView>(R.id.bottom_item_name)
                val isSelected = itemView == view
                image.loadUrl(
                    if (isSelected) cTab?.iconSelected else cTab?.iconUnselected,
                    getTabIconRes(cTab?.tag, isSelected)
                )
                text.setTextColor(
                    resources.getColor(
                        if (isSelected) R.color.app_main_color
                        else R.color.gray
                    )
                )
            }
            // Clicking the tab that is already shown repaints the bar but skips the status bar
            // change and the fragment switch.
            if (fragment != currentShowFragment) {
                window.statusBarColor = when (tab.tag) {
                    "tp" -> Color.parseColor("#12AFB4")
                    "mine" -> Color.parseColor("#12AFB4")
                    "web" -> Color.WHITE
                    else -> Color.parseColor("#12AFB4")
                }
                // Hiding and showing keeps both fragments added, so each tab keeps its state
                // between switches.
                FragmentUtils.hide(currentShowFragment)
                FragmentUtils.show(fragment)
                currentShowFragment = fragment
            }
        }
    }

    /**
     * Gives the bundled icon that is passed to loadUrl together with the remote URL. Unknown or
     * null tags give 0.
     */
    private fun getTabIconRes(tag: String?, isSelected: Boolean): Int {
        return when (tag) {
            "tp" -> if (isSelected) R.mipmap.home_bottom_tp_selected else R.mipmap.home_bottom_tp
            "mine" -> if (isSelected) R.mipmap.ic_mine_selected else R.mipmap.ic_mine
            "web" -> if (isSelected) R.mipmap.promote_selected else R.mipmap.promote
            else -> 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The held-back click is replayed only after a successful result for code 555.
        // needLoginView is never cleared, so a later OK result with 555 replays the same click
        // again.
        if (requestCode == 555 && resultCode == RESULT_OK) {
            if (null != needLoginView) {
                updateBottomTabs(needLoginView!!)
            }
        }
        // The result is forwarded to the visible fragment before super, so that fragment sees
        // every result, including 555.
        currentShowFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
