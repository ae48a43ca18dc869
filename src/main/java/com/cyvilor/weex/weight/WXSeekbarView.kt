/*
 * Wraps a single SeekBar that fills this frame and lets callers attach a change listener, recolor
 * a bar, and set the progress from a fraction.
 */
package com.cyvilor.weex.weight

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar

class WXSeekbarView : FrameLayout {

    private val seekBar: SeekBar = SeekBar(context)

    constructor(context: Context) : super(context) {
        addView(seekBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(seekBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(listener)
    }


    /**
     * Works on the bar passed in, not necessarily the wrapped one. The cast throws if its progress
     * drawable is not a LayerDrawable. Layer 0 gets the secondary color, layer 2 and the thumb get
     * the progress color, and layer 1 is left alone. SRC fills a layer with the plain color, while
     * SRC_ATOP tints only the thumb's existing pixels.
     */
    fun setSeekBarColor(seekBar: SeekBar, secondaryProgressColor: Int, progressColor: Int) {
        val layerDrawable = seekBar.progressDrawable as LayerDrawable
        val backgroundLayer = layerDrawable.getDrawable(0)
        backgroundLayer.setColorFilter(secondaryProgressColor, PorterDuff.Mode.SRC)
        val progressLayer = layerDrawable.getDrawable(2)
        progressLayer.setColorFilter(progressColor, PorterDuff.Mode.SRC)
        val thumbDrawable = seekBar.thumb
        thumbDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.invalidate()
    }

    /**
     * The scale of 100 matches the SeekBar's default max, and values outside the range are
     * clamped, e.g. 1.5 gives 150, which is clamped to the max.
     */
    fun value(d: Double) {
        // d is a fraction: 0.37 gives 37, and 0.999 rounds to 100.
        seekBar.progress = Math.round(d * 100).toInt()
    }

}
