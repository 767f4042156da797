package com.velvibex.huicheng.ui.region

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.ReginBinding
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.util.setOnFastClickListener

/**
 * Countries in letter sections; the side bar scrolls to a letter, the search page filters, and a
 * pick goes back to the caller as the "regin" extra.
 */
@Route(path = "/page/regin")
open class ReginActivity : TransitionActivity() {
    private val binding by lazy { ReginBinding.inflate(layoutInflater) }
    private lateinit var listAdapter: ReginListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.layTitle.findViewById<View>(R.id.back).setOnFastClickListener { finish() }

        val sections = mutableListOf<ReginSectionEntity>()
        ReginData.load(this).sortedBy { it.text }.groupBy { it.text.take(1).uppercase() }
            .forEach { (letter, countries) ->
                sections.add(ReginSectionEntity(true, letter))
                countries.forEach { sections.add(ReginSectionEntity(false, letter, it)) }
            }
        listAdapter = ReginListAdapter(mutableListOf(), this)
        listAdapter.addRegin(sections)
        listAdapter.setOnItemClickListener { _, _, position ->
            sections[position].reginData?.let { pick(it) }
        }
        val layoutManager = LinearLayoutManager(this)
        binding.lineList.layoutManager = layoutManager
        binding.lineList.adapter = listAdapter

        binding.sideBarLayout.letters = sections.filter { it.isHeader }.map { it.headerTitle }
        binding.sideBarLayout.onLetterTouched = { letter ->
            val index = sections.indexOfFirst { it.isHeader && it.headerTitle == letter }
            if (index >= 0) {
                layoutManager.startSmoothScroll(TopSmoothScroller(this).apply { targetPosition = index })
            }
        }
        binding.layReginSearch.setOnFastClickListener {
            RouterProxy.navigate("/page/regin_search", activity = this, requestCode = REQUEST_SEARCH)
        }
    }

    private fun pick(regin: ReginData) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_REGIN, regin))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val regin = data?.getSerializableExtra(EXTRA_REGIN) as? ReginData
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && regin != null) pick(regin)
    }

    override fun onDestroy() {
        super.onDestroy()
        listAdapter.adapterClean()
    }

    companion object {
        const val EXTRA_REGIN = "regin"
        private const val REQUEST_SEARCH = 301
    }
}
