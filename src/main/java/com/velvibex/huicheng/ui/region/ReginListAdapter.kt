/*
 * Lists regions in sections: header rows show a title, and item rows show a name, a "+"-prefixed
 * area code and a flag. Flags are cut from the national_flag.png asset, which is treated as a
 * strip of `size` equal-width slots. Each slot is decoded on first use and cached in areaBitmaps
 * by icon index. adapterClean releases the decoder and the cached bitmaps.
 */
package com.velvibex.huicheng.ui.region

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velvibex.huicheng.R

class ReginListAdapter(data: MutableList<ReginSectionEntity>,context: Context) :
    BaseSectionQuickAdapter<ReginSectionEntity, BaseViewHolder>(R.layout.item_regin_title, R.layout.item_regin, data) {
    private val size = 220
    /**
     * Stays uninitialised if opening the asset fails. Each later convert then throws inside its
     * own catch.
     */
    private lateinit var bitmapRegionDecoder: BitmapRegionDecoder
    private var areaBitmaps: Array<Bitmap?> = arrayOfNulls(size)

    init {
        try {
            val inputStream = context.resources.assets.open("national_flag.png")
            // use closes the asset stream once the decoder is built.
            bitmapRegionDecoder = inputStream.use { BitmapRegionDecoder.newInstance(it, false) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun adapterClean() {
        if (!bitmapRegionDecoder.isRecycled) {
            bitmapRegionDecoder.recycle()
        }
        for (bitmap in areaBitmaps) {
            bitmap?.recycle()
        }
    }

    fun addRegin(newData: List<ReginSectionEntity>) {
        // A fresh array, so rows bound after this decode their flags again.
        areaBitmaps = arrayOfNulls(size)
        addData(newData)
    }

    override fun convert(viewHolder: BaseViewHolder, item: ReginSectionEntity) {
        // Item rows without reginData are left as they were.
        val data = item.reginData ?: return
        viewHolder.setText(R.id.tv_regin, data.text)
        viewHolder.setText(R.id.tv_area_code, "+${data.data}")
        try {
            // A non-numeric icon, or an index outside 0 until size, throws here. The catch then
            // leaves the image view untouched.
            val icon = data.icon.toInt()
            if (areaBitmaps[icon] == null) {
                // With integer division, a width of 4400 gives wLen 20, so icon 5 maps to x from
                // 100 to 120.
                val wLen = bitmapRegionDecoder.width / size
                val iconRect = Rect(wLen * icon, 0, wLen * (icon + 1), bitmapRegionDecoder.height)
                areaBitmaps[icon] = bitmapRegionDecoder.decodeRegion(iconRect, BitmapFactory.Options())
            }
            viewHolder.setImageBitmap(R.id.iv_regin, areaBitmaps[icon])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun convertHeader(viewHolder: BaseViewHolder, item: ReginSectionEntity) {
        // Blank titles leave the header's previous text in place.
        if (item.headerTitle.isBlank()) return
        viewHolder.setText(R.id.tv_regin_title, item.headerTitle)
    }
}
