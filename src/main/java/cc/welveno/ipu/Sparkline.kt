/*
 * A custom View draws integers as a polyline scaled to fill its padded bounds and marks the last
 * point with a filled dot. setData stores the list and color and requests a redraw, and onDraw
 * rebuilds the reused path each time.
 */
package cc.welveno.ipu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** Tiny sparkline with a dot on the last value. */
class Sparkline @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var values: List<Int> = emptyList()
    private var lineColor: Int = 0xFF888888.toInt()
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()

    fun setData(v: List<Int>, color: Int) {
        values = v
        lineColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fewer than two points draw nothing, which also keeps the x divisor above zero.
        if (values.size < 2) return
        val pad = 6f
        val w = width - pad * 2
        val h = height - pad * 2
        val lo = values.min()
        val hi = values.max()
        // The floor of 1 avoids division by zero when all values are equal, and those points then
        // sit on the bottom edge.
        val span = (hi - lo).coerceAtLeast(1)

        path.reset()
        var lastX = pad
        var lastY = pad
        values.forEachIndexed { i, v ->
            val x = pad + i * w / (values.size - 1)
            val y = pad + h - (v - lo) * h / span  // higher values draw higher
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            lastX = x; lastY = y
        }
        stroke.color = lineColor
        canvas.drawPath(path, stroke)
        dot.color = lineColor
        canvas.drawCircle(lastX, lastY, 6f, dot)
    }
}
