// Stand-in for com.zj.refreshlayout (served only on JitPack): the classic header's down arrow.
package com.zj.refreshlayout.header

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class ArrowDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF999999.toInt() }
    private val path = Path()

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val w = b.width().toFloat()
        val h = b.height().toFloat()
        val stem = w / 9f
        path.reset()
        path.moveTo(b.left + w / 2f - stem, b.top.toFloat())
        path.lineTo(b.left + w / 2f + stem, b.top.toFloat())
        path.lineTo(b.left + w / 2f + stem, b.top + h * 0.6f)
        path.lineTo(b.left + w * 0.85f, b.top + h * 0.6f)
        path.lineTo(b.left + w / 2f, b.bottom.toFloat())
        path.lineTo(b.left + w * 0.15f, b.top + h * 0.6f)
        path.lineTo(b.left + w / 2f - stem, b.top + h * 0.6f)
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
