/*
 * Builds one round dot view per page in the container, each backed by its own GradientDrawable
 * kept in dots. It recolours them whenever the ViewPager reports a selected page: only the
 * matching index gets the theme colour and all others get NORMAL_COLOR. Scroll callbacks are
 * ignored.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.quataro.app.miaozhi.R

/**
 * Page indicator: fills dotsContainer with pageCount dots and highlights the dot of the page
 * shown (the first one at the start).
 */
class DetailsPhotoPagerListener(
    context: Context?,
    private val dotsContainer: LinearLayout,
    pageCount: Int
) : ViewPager.OnPageChangeListener {

    private val dots = ArrayList<GradientDrawable>()
    /**
     * A null context falls back to the container's own context for resolving the colour.
     */
    private val selectedColor = ContextCompat.getColor(context ?: dotsContainer.context, R.color.base_primary)

    init {
        dotsContainer.removeAllViews()
        val density = dotsContainer.resources.displayMetrics.density
        // Sizes are in dp: at a density of 3.0 a dot is 18 px square with a 9 px margin on every
        // side.
        val size = (6 * density).toInt()
        val margin = (3 * density).toInt()
        for (i in 0 until pageCount) {
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            dots.add(dot)
            val view = View(dotsContainer.context)
            view.background = dot
            val lp = LinearLayout.LayoutParams(size, size)
            lp.setMargins(margin, margin, margin, margin)
            dotsContainer.addView(view, lp)
        }
        // With pageCount 0 no dot exists and this call changes nothing.
        onPageSelected(0)
    }

    override fun onPageSelected(position: Int) {
        dots.forEachIndexed { i, dot -> dot.setColor(if (i == position) selectedColor else NORMAL_COLOR) }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    companion object {
        private const val NORMAL_COLOR = 0xFFDDDDDD.toInt()
    }
}
