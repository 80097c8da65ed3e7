/*
 * Draws a 270-degree arc that advances by the time elapsed between frames. Each onDraw requests
 * the next frame while spinning is on. spin and stopSpinning set the flag and redraw; once
 * stopped, onDraw draws nothing and requests no more frames, so the loop ends.
 */
package com.valmerix.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An indeterminate spinner: an arc that turns while spinning. It spins from the start, like the
 * layouts expect; stopSpinning() freezes and clears it.
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val barWidth = 3 * density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = barWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#5588FF")
    }
    private val circleBounds = RectF()
    private var angle = 0f
    private var lastFrameTime = 0L
    private var spinning = true

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fits a centred square of the smaller padded side, inset by the bar width so the stroke
        // stays inside. For example, 100 by 60 px with no padding gives a 60 px square starting at
        // x 20.
        val size = minOf(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (w - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (h - paddingTop - paddingBottom - size) / 2
        circleBounds.set(left + barWidth, top + barWidth, left + size - barWidth, top + size - barWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses 40 dp unless the parent's spec fixes or caps the size, through resolveSize.
        val defaultSize = (40 * density).toInt()
        setMeasuredDimension(
            resolveSize(defaultSize, widthMeasureSpec),
            resolveSize(defaultSize, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!spinning) return
        val now = System.currentTimeMillis()
        // Zero marks the first frame after a start, which draws without moving, so time spent
        // stopped causes no jump. For example, a frame 16 ms later moves the arc 5.76 degrees.
        if (lastFrameTime != 0L) {
            // One turn per second.
            angle = (angle + (now - lastFrameTime) * 360f / 1000f) % 360f
        }
        lastFrameTime = now
        // Minus 90 moves the canvas's zero angle from 3 o'clock to the top.
        canvas.drawArc(circleBounds, angle - 90, 270f, false, barPaint)
        postInvalidateOnAnimation()
    }

    fun isSpinning(): Boolean = spinning

    fun spin() {
        lastFrameTime = 0L
        spinning = true
        invalidate()
    }

    fun startSpinning() {
        spin()
    }

    fun stopSpinning() {
        spinning = false
        angle = 0f
        invalidate()
    }

    fun setBarColor(color: Int) {
        barPaint.color = color
        invalidate()
    }
}
