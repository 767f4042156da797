/*
 * Shows a list of regions, each row with its name, its code after a "+", and a flag cut from one
 * wide asset image. In init, a region decoder is opened on that image. When a row is first bound,
 * only the horizontal slice for the row's icon index is decoded, and the slice is cached in a
 * fixed array so later binds reuse it. adapterClean recycles the decoder and every cached slice.
 */
package com.velvibex.huicheng.ui.region

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velvibex.huicheng.R

/**
 *国旗区域图片加载优化adapter
 */
class ReginSearchListAdapter(context: Context) :
    BaseQuickAdapter<ReginData, BaseViewHolder>(R.layout.item_regin) {

    private val size = 220//国旗个数

    private lateinit var bitmapRegionDecoder: BitmapRegionDecoder//国旗大图

    /**
     * One cache slot per flag, indexed by the row's icon number; null means the slice has not been
     * decoded yet.
     */
    private val areaBitmaps: Array<Bitmap?> = arrayOfNulls(size)

    init {
        try {
            val inputStream = context.resources.assets.open("national_flag.png")//国旗原图
            // use closes the asset stream once the decoder is built. If opening or building fails,
            // the decoder stays unset, so convert hits an exception that it catches, and the flag
            // image is not set.
            bitmapRegionDecoder = inputStream.use { BitmapRegionDecoder.newInstance(it, false) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun adapterClean() {
        if (!bitmapRegionDecoder.isRecycled) bitmapRegionDecoder.recycle()
        areaBitmaps.forEach {
            it?.recycle()
        }
    }

    override fun convert(holder: BaseViewHolder, item: ReginData) {
        holder.setText(R.id.tv_regin, item.text)
        val l: RelativeLayout.LayoutParams =
            holder.getView<TextView>(R.id.tv_area_code).layoutParams as RelativeLayout.LayoutParams
        l.marginEnd = SizeUtils.dp2px(26.0f)
        holder.setText(R.id.tv_area_code, "+" + item.data)

        try {
            // A non-numeric icon, or an index outside 0..219, throws here and is caught below,
            // leaving the row's flag image unset.
            val index = item.icon.toInt()
            if (areaBitmaps[index] == null) {
                // each flag is an equal-width slice of the big image
                val width = bitmapRegionDecoder.width / size
                val rect = Rect(width * index, 0, width * (index + 1), bitmapRegionDecoder.height)
                val options = BitmapFactory.Options()
                areaBitmaps[index] =
                    bitmapRegionDecoder.decodeRegion(rect, options)
            }
            holder.setImageBitmap(R.id.iv_regin, areaBitmaps[index])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
