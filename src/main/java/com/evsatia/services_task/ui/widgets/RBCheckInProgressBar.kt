/*
 * Draws a horizontal check-in track of 15 day segments, with a start cap, milestone dots at days
 * 3, 7 and 15, a reward icon above each milestone and a text label below it. setCheckInDays stores
 * the count and setIconList loads three drawables. Both post an invalidate, and onDraw then
 * repaints the whole track from that state. The config flag picks the direction: drawLtr fills the
 * checked color from the left edge, while drawRtl moves the milestones to segments 12 and 8 and
 * fills from the right. The paints are built once in init and reused on every frame.
 */
package com.evsatia.services_task.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import app.config.AppConfig
import app.lang.AppInit
import app.util.ImageLoader
import app.main.base.util.display.DensityUtils
import app.main.task.ColorRes
import app.signin.ContinuousSignReward

class RBCheckInProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var noCheckInPaint: Paint
    private lateinit var checkInPaint: Paint
    private lateinit var textPaint: Paint
    /**
     * Thickness of both progress lines. drawLine strokes with the paint's stroke width, so this
     * sets the track's height.
     */
    private val strokeWidth: Float = DensityUtils.dpToPx(context, 5f).toFloat()
    /**
     * Stays within 0..15, because setCheckInDays is the only writer. Drawing compares it against
     * the thresholds 1, 3, 7 and 15.
     */
    private var checkInCount: Int = 0
    private val totalDays = 15
    /**
     * Radius of the cap at the track's start. The milestone dots use the larger dotRadius.
     */
    private val endRadius: Float = DensityUtils.dpToPx(context, 6f).toFloat()
    private val dotRadius: Float = DensityUtils.dpToPx(context, 8f).toFloat()
    private val noCheckInColor: Int = ContextCompat.getColor(context, ColorRes.checkInDefault)
    private val checkInColor: Int = ContextCompat.getColor(context, ColorRes.checkInDone)
    private val textColor = ContextCompat.getColor(context, ColorRes.checkInText)
    private val topMargin: Float = DensityUtils.dpToPx(context, 6f).toFloat()
    private val textGap: Float = DensityUtils.dpToPx(context, 8f).toFloat()

    /**
     * These are whole pixels because they feed Rect bounds directly. iconSize also pushes the
     * track down so the icons fit above it.
     */
    private val iconSize = DensityUtils.dpToPx(context, 26f)
    private val iconInset = DensityUtils.dpToPx(context, 20f)
    private val iconHeight = DensityUtils.dpToPx(context, 24f)
    private val labelWidth = DensityUtils.dpToPx(context, 30f)
    private val trailingInset = DensityUtils.dpToPx(context, 35f)

    private var firstIcon: Drawable? = null
    private var secondIcon: Drawable? = null
    private var thirdIcon: Drawable? = null

    /**
     * Set by setCheckInDays and cleared by drawAndInvalidate after it posts its extra invalidate.
     */
    private var pendingRedraw: Boolean = false

    init {
        initPaints()
    }

    /**
     * Paints the same frame as drawFrame, then queues one more redraw. On that next pass
     * pendingRedraw is false, so onDraw takes the plain path.
     */
    private fun drawAndInvalidate(canvas: Canvas?) {
        if (AppConfig.getConfigManager().isSupported) {
            drawRtl(canvas)
        } else {
            drawLtr(canvas)
        }
        postInvalidate()
        pendingRedraw = false
    }

    private fun drawFrame(canvas: Canvas?) {
        if (AppConfig.getConfigManager().isSupported) {
            drawRtl(canvas)
        } else {
            drawLtr(canvas)
        }
    }

    private fun drawLtr(canvas: Canvas?) {
        // Integer division happens before the float conversion. Width 300 and width 310 both give
        // 20f, so the milestones at segments 3 and 7 land at x 60 and 140 and the remainder is
        // dropped.
        val segmentWidth = (width / totalDays).toFloat()
        // The track's centre line sits below the top margin and the icon row, leaving one dot
        // radius of room above it.
        val yPosition = topMargin + dotRadius + iconSize

        // Below 15, the track splits at checkInCount segments. With count 5 and segment 20, the
        // checked line runs from x 1 to 101 and the unchecked line from 101 to the end dot at
        // width minus half trailingInset. At exactly 15 only the checked line is drawn, and it
        // stops one dotRadius short of 15 segments.
        if (checkInCount < 15) {
            canvas?.drawLine(1f, yPosition, checkInCount * segmentWidth + 1f, yPosition, checkInPaint)
            canvas?.drawLine(checkInCount * segmentWidth + 1f, yPosition, width.toFloat() - trailingInset / 2, yPosition, noCheckInPaint)
        } else if (checkInCount == 15) {
            canvas?.drawLine(1f, yPosition, checkInCount * segmentWidth - dotRadius, yPosition, checkInPaint)
        }

        // Each marker switches to the checked color once its day is reached: the start cap at 1,
        // the dots at 3, 7 and 15.
        if (checkInCount < 1) {
            canvas?.drawCircle(endRadius, yPosition, endRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(endRadius, yPosition, endRadius, checkInPaint)
        }

        if (checkInCount < 3) {
            canvas?.drawCircle(segmentWidth * 3, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(segmentWidth * 3, yPosition, dotRadius, checkInPaint)
        }

        if (checkInCount < 7) {
            canvas?.drawCircle(segmentWidth * 7, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(segmentWidth * 7, yPosition, dotRadius, checkInPaint)
        }

        if (checkInCount < 15) {
            canvas?.drawCircle(width.toFloat() - trailingInset / 2, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(width.toFloat() - trailingInset / 2, yPosition, dotRadius, checkInPaint)
        }

        // Icons are iconSize wide and centred on their milestone. The first icon's top is
        // iconHeight minus iconInset instead of 0, so it is shorter than the other two.
        firstIcon?.let { icon ->
            val left = segmentWidth * 3 - iconSize / 2
            val right = segmentWidth * 3 + iconSize / 2
            icon.bounds = Rect(left.toInt(), iconHeight - iconInset, right.toInt(), iconHeight)
        }
        firstIcon?.draw(canvas!!)

        secondIcon?.let { icon ->
            val left = segmentWidth * 7 - iconSize / 2
            val right = segmentWidth * 7 + iconSize / 2
            icon.bounds = Rect(left.toInt(), 0, right.toInt(), iconHeight)
        }
        secondIcon?.draw(canvas!!)

        thirdIcon?.let { icon ->
            val left = width - trailingInset / 2 - iconSize / 2
            val right = width - trailingInset / 2 + iconSize / 2
            icon.bounds = Rect(left, 0, right, iconHeight)
        }
        thirdIcon?.draw(canvas!!)

        // All labels share one baseline, two dot radii plus textGap below the track centre. Each
        // is shifted left by half labelWidth to sit under its dot, and the last one starts
        // trailingInset plus 10 pixels from the right edge.
        val textTop = yPosition + dotRadius * 2 + textGap
        if(canvas != null){
            canvas.drawText(AppInit.getString(60413), segmentWidth * 3 - labelWidth/2, textTop, textPaint)
        }
        if(canvas != null){
            canvas.drawText(AppInit.getString(60414), segmentWidth * 7 - labelWidth/2, textTop, textPaint)
        }
        if(canvas != null){
            val x = width.toFloat() - trailingInset - 10
            canvas.drawText(AppInit.getString(60415), x, textTop, textPaint)
        }
    }

    // Mirrored layout: progress grows from the right end towards the left.
    private fun drawRtl(canvas: Canvas?) {
        // Half of trailingInset is excluded, so 15 segments end exactly where the start cap is
        // drawn on the right.
        val segmentWidth = ((width - trailingInset/2) / totalDays).toFloat()
        val yPosition = dotRadius + topMargin + iconSize

        // Mirror of the left-to-right split. With count 5, the unchecked line covers the first 10
        // segments from the left and the checked line covers the last 5, up to 15 segments.
        if (checkInCount < 15) {
            canvas?.drawLine(1f, yPosition, (totalDays - checkInCount) * segmentWidth + 1f, yPosition, noCheckInPaint)
            canvas?.drawLine((totalDays - checkInCount) * segmentWidth + 1f, yPosition, totalDays * segmentWidth, yPosition, checkInPaint)
        } else if (checkInCount == 15) {
            canvas?.drawLine(1f,  yPosition, totalDays * segmentWidth, yPosition, checkInPaint)
        }

        if (checkInCount < 1) {
            canvas?.drawCircle(width.toFloat() - trailingInset/2, yPosition, endRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(width.toFloat() - trailingInset/2, yPosition, endRadius, checkInPaint)
        }

        // Milestones 3 and 7, counted from the right, land at segments 15-3=12 and 15-7=8. The
        // day-15 dot sits at the left edge, one dotRadius in.
        if (checkInCount < 3) {
            canvas?.drawCircle(segmentWidth * 12, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(segmentWidth * 12, yPosition, dotRadius, checkInPaint)
        }

        if (checkInCount < 7) {
            canvas?.drawCircle(segmentWidth * 8, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(segmentWidth * 8, yPosition, dotRadius, checkInPaint)
        }

        if (checkInCount < 15) {
            canvas?.drawCircle(dotRadius, yPosition, dotRadius, noCheckInPaint)
        } else {
            canvas?.drawCircle(dotRadius, yPosition, dotRadius, checkInPaint)
        }

        firstIcon?.let { icon ->
            val left = segmentWidth * 12 - iconSize / 2
            val right = segmentWidth * 12 + iconSize / 2
            icon.bounds = Rect(left.toInt(), iconHeight - iconInset, right.toInt(), iconHeight)
        }
        firstIcon?.draw(canvas!!)

        secondIcon?.let { icon ->
            val left = segmentWidth * 8 - iconSize / 2
            val right = segmentWidth * 8 + iconSize / 2
            icon.bounds = Rect(left.toInt(), 0, right.toInt(), iconHeight)
        }
        secondIcon?.draw(canvas!!)

        // The last icon is pinned to the left edge instead of being centred on its dot.
        thirdIcon?.let { icon ->
            icon.bounds = Rect(0, 0, iconSize, iconHeight)
        }
        thirdIcon?.draw(canvas!!)

        val textTop = yPosition + dotRadius*2 +  textGap
        if(canvas != null){
            canvas.drawText(AppInit.getString(60413), segmentWidth * 12 - labelWidth/2, textTop, textPaint)
        }
        if(canvas != null){
            canvas.drawText(AppInit.getString(60414), segmentWidth * 8 - labelWidth/2 , textTop, textPaint)
        }
        if(canvas != null){
            canvas.drawText(AppInit.getString(60415), 0f, textTop, textPaint)
        }
    }

    private fun initPaints() {
        // Layout direction follows the locale. This view is also moved onto a software layer,
        // where the SRC xfermode set below is applied.
        layoutDirection = LAYOUT_DIRECTION_LOCALE
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        checkInPaint = Paint()
        checkInPaint.apply {
            isAntiAlias = true
            strokeWidth = this@RBCheckInProgressBar.strokeWidth
            color = checkInColor
            // SRC mode writes the paint's pixels over whatever lies beneath, so overlapping lines
            // and dots replace the shapes under them instead of blending with them.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            style = Paint.Style.FILL
        }


        noCheckInPaint = Paint()
        noCheckInPaint.apply {
            isAntiAlias = true
            strokeWidth = this@RBCheckInProgressBar.strokeWidth
            color = noCheckInColor
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        }

        textPaint = Paint()
        textPaint.apply {
            isAntiAlias = true
            color = textColor
            textSize = DensityUtils.dpToPx(context, 12f).toFloat()
        }
    }

    /**
     * Both branches paint the same layout. The flag only decides whether one extra invalidate
     * follows.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (pendingRedraw) {
            drawAndInvalidate(canvas)
        } else {
            drawFrame(canvas)
        }
    }

    fun setCheckInDays(days: Int) {
        // Counts above 15 wrap modulo 15 (16 becomes 1, 30 becomes 0) and negatives become 0.
        // Values from 0 to 15 are kept as they are, so 15 shows a full track.
        checkInCount = when {
            days > totalDays -> days % totalDays
            days < 0 -> 0
            else -> days
        }
        // This requests a redraw. The next onDraw sees the flag, posts one more invalidate and
        // then clears it.
        pendingRedraw = true
        postInvalidate()
    }

    fun setIconList(iconList:List<ContinuousSignReward>?){
        // A null list, an empty list or fewer than three rewards leaves the current icons
        // untouched. Only the first three entries are used, in milestone order.
        if(iconList != null && iconList.isNotEmpty()){
            if(iconList.size < 3){
                return
            }
            firstIcon = ImageLoader.loadDrawable(context, iconList[0].rewardIcon)
            secondIcon = ImageLoader.loadDrawable(context, iconList[1].rewardIcon)
            thirdIcon = ImageLoader.loadDrawable(context, iconList[2].rewardIcon)
            postInvalidate()
        }
    }
}
