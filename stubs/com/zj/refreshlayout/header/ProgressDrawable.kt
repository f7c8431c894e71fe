// Stand-in for com.zj.refreshlayout (served only on JitPack): the classic header's spinning
// progress mark, an Animatable drawable (a painter for it starts and redraws it).
package com.zj.refreshlayout.header

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

class ProgressDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF999999.toInt()
        strokeCap = Paint.Cap.ROUND
    }
    private var startTime = 0L
    private var running = false

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val size = minOf(b.width(), b.height()).toFloat()
        paint.strokeWidth = size / 12f
        val spokes = 12
        val step = if (running) (((SystemClock.uptimeMillis() - startTime) / 80L) % spokes).toInt() else 0
        canvas.save()
        canvas.translate(b.exactCenterX(), b.exactCenterY())
        for (i in 0 until spokes) {
            paint.alpha = 255 * (((i + spokes - step) % spokes) + 1) / spokes
            canvas.drawLine(0f, size / 4f, 0f, size / 2f - paint.strokeWidth, paint)
            canvas.rotate(360f / spokes)
        }
        canvas.restore()
        if (running) invalidateSelf()
    }

    override fun start() {
        if (!running) {
            running = true
            startTime = SystemClock.uptimeMillis()
            invalidateSelf()
        }
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean = running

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
