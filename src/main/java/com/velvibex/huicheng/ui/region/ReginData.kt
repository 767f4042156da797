package com.velvibex.huicheng.ui.region

import android.content.Context
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.Gson
import java.io.Serializable

/**
 * One entry of assets/country.json: the country's name, its area code and the column of its flag
 * in national_flag.png.
 */
class ReginData(var text: String = "", var data: String = "", var icon: String = "") : Serializable {
    companion object {
        fun load(context: Context): List<ReginData> =
            context.assets.open("country.json").reader().use { Gson().fromJson(it, Array<ReginData>::class.java).toList() }
    }
}

/** A letter header (headerTitle) or a country under it (reginData). */
class ReginSectionEntity(
    override val isHeader: Boolean,
    val headerTitle: String,
    val reginData: ReginData? = null
) : SectionEntity
