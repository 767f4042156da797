package com.velvibex.huicheng.ui.region

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.ReginSearchBinding
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.util.setOnFastClickListener

/**
 * Filters the countries by name or area code as the text changes; a pick is returned.
 */
@Route(path = "/page/regin_search")
open class ReginSearchActivity : TransitionActivity() {
    private val binding by lazy { ReginSearchBinding.inflate(layoutInflater) }
    private val listAdapter by lazy { ReginSearchListAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.layTitle.findViewById<View>(R.id.back).setOnFastClickListener { finish() }

        val countries = ReginData.load(this)
        binding.lineList.layoutManager = LinearLayoutManager(this)
        binding.lineList.adapter = listAdapter
        listAdapter.setList(countries)
        listAdapter.setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent().putExtra(ReginActivity.EXTRA_REGIN, listAdapter.getItem(position)))
            finish()
        }
        binding.etReginSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                val key = text.toString().trim().removePrefix("+")
                listAdapter.setList(countries.filter {
                    it.text.contains(key, ignoreCase = true) || it.data.contains(key)
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        listAdapter.adapterClean()
    }
}
