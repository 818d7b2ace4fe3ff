/*
 * Draws a ring chart of launch counts: the total from UsageData in the middle with a "Use Rate"
 * caption, up to five coloured arcs whose sweeps come from UsageData.usageRatios, and a white
 * wedge across the ring at each boundary between arcs. onMeasure sizes the arc rectangle. Each
 * onDraw reloads the data, draws the text, recomputes the radii from the current width in
 * computeGeometry, then paints the arcs before the separators so the wedges cover the arc ends.
 * Arcs and separators follow the same running angle, but in two different angle conventions
 * described below.
 */
package com.message.mm.eywio.master.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.message.mm.eywio.master.R;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class Chart extends View {

    /**
     * Radius of the inner edge of the ring band: half the width minus the stroke width, because
     * the arc is stroked centred on a rectangle inset by half a stroke.
     */
    private float ringRadius;

    /**
     * Half the angular width of a separator at its outer edge, in degrees; the inner corners are
     * widened by gapAngle on top of this.
     */
    private float halfGapAngle = 2f;

    private RectF arcBounds;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint gapPaint;
    private Context context;

    /**
     * Ring thickness in pixels; it sets both the arc stroke and the inset of arcBounds.
     */
    private float strokeWidth;

    /**
     * Segment sweeps in degrees, one per launch record, replaced on every draw; only the first
     * five are drawn.
     */
    private float[] sweeps;

    /**
     * Radii of the separator wedges, pushed 5px past each edge of the ring band so the white fill
     * cuts fully through the stroke.
     */
    float outerRadius;
    float innerRadius;
    private Path segmentPath;
    /**
     * Corner points of the current separator quad, recomputed for each boundary.
     */
    private float startOuterX;
    private float startOuterY;
    private float endOuterX;
    private float endOuterY;
    private float innerStartX;
    private float innerStartY;
    private float innerEndX;
    private float innerEndY;
    /**
     * Centre used for the separators; both coordinates use width/2, so the wedges line up with the
     * arcs only when the view is square.
     */
    private float pivotX;
    private float pivotY;
    private float centerX;
    /**
     * Extra angle in radians, not degrees, added outside halfGapAngle at the inner radius.
     */
    private float gapAngle;
    /**
     * Separator angle in degrees, measured from straight down and growing counter-clockwise,
     * because x uses sin and y uses cos; -180 is the top of the ring.
     */
    private float startAngle;

    public Chart(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML. It is the only constructor that stores the context
     * and creates sweeps, the paints and arcBounds, all of which onMeasure and onDraw read.
     */
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        sweeps = new float[]{};
        strokeWidth = DisplayUtils.dpToPx(getResources(), 28);


        textPaint = new Paint();
        arcPaint = new Paint();
        // Initial colour only; onDraw sets the colour again before each arc.
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF();
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every draw because everything depends on getWidth. The asin term reduces to
     * asin(strokeWidth × sin(halfGapAngle) / ringRadius), since centerX − ringRadius equals
     * strokeWidth. Take width 400 and strokeWidth 56: asin(56 × 0.0349 / 144) ≈ 0.0136 rad, about
     * 0.78°. The inner corners then sit about 2.78° from the boundary instead of 2°, so the white
     * band stays close to the same width at both edges.
     */
    private void computeGeometry() {
        centerX = getWidth() / 2f;

        ringRadius = centerX - strokeWidth;

        // Example: width 400 px with strokeWidth 56 px gives centerX 200, ringRadius 144,
        // outerRadius 205 and innerRadius 139.
        outerRadius = centerX + 5;
        innerRadius = ringRadius - 5;
        pivotX = getWidth() / 2f;
        pivotY = pivotX;

        // extra angle so the separator keeps its width on the inner edge of the ring
        gapAngle = (float)
                Math.asin(
                        (
                                (float)(centerX * Math.sin(Math.toRadians(halfGapAngle))) - (float)(ringRadius * Math.sin(Math.toRadians(halfGapAngle)))
                        ) / ringRadius
                );
    }

    /**
     * Draws the total launch count centred in the view, with the caption below it. An empty
     * history shows 0 in the larger 30sp size; otherwise the size is 24sp.
     */
    private void drawCenterText(Canvas canvas) {
        float textHeight;
        float top;
        float left;

        if (UsageData.totalUsage(context) > 0) {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 24));
        } else {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 30));
        }

        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));
        // ascent is negative, so this is minus half the glyph height. Subtracting it from the
        // centre moves the baseline down by that half and centres the digits vertically. With
        // ascent −22 and descent 6, textHeight is −8 and the baseline sits 8px below centre.
        textHeight = (textPaint.descent() + textPaint.ascent()) / 2;
        top = getWidth() / 2f - textHeight;

        // UsageData is read again here, so the size choice above and the number drawn come from
        // separate reads of the store.
        String text = Integer.toString(UsageData.totalUsage(getContext()));

        left = (getWidth() - textPaint.measureText(text)) / 2;
        canvas.drawText(text
                , left, top, textPaint);

        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 14));

        text = "Use Rate";
        left = (getWidth() - textPaint.measureText(text)) / 2;
        // Caption baseline: the number's baseline, plus the 14sp caption's own height (the negated
        // sum of its ascent and descent), plus 8dp of spacing.
        canvas.drawText(text
                , left, top - (textPaint.descent() + textPaint.ascent()) + DisplayUtils.dpToPx(getResources(), 8), textPaint);
    }

    /**
     * Draws the centre text first, then the geometry, arcs and separators. When there are no
     * records, nothing is drawn around the ring.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCenterText(canvas);

        computeGeometry();

        // count, usageRatios and drawCenterText each reload every record from the store on each
        // frame.
        if (UsageData.count(context) > 0) {
            sweeps = UsageData.usageRatios(context);
            // drawArc measures angles clockwise from 3 o'clock, so -91 starts one degree before 12
            // o'clock. Each later arc begins where the previous one ended.
            float startArc = -91;
            float endArc = sweeps[0];
            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            canvas.drawArc(arcBounds, startArc, endArc, false, arcPaint);

            startArc = startArc + endArc;

            // Records after the fifth get no arc, and the second and fifth segments share
            // holo_red_dark. If every launch count is zero, all sweeps are 0 and no arc shows.
            if (sweeps.length > 1) {
                endArc = sweeps[1];
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startArc, endArc, false, arcPaint);

                startArc = startArc + endArc;
            }

            if (sweeps.length > 2) {
                endArc = sweeps[2];
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcBounds, startArc, endArc, false, arcPaint);

                startArc = startArc + endArc;
            }

            if (sweeps.length > 3) {
                endArc = sweeps[3];
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcBounds, startArc, endArc, false, arcPaint);

                startArc = startArc + endArc;
            }

            if (sweeps.length > 4) {
                endArc = sweeps[4];
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startArc, endArc, false, arcPaint);
            }

            // white separators drawn across the ring at each segment boundary
            if (sweeps.length > 1) {
                // The paint and path are created once and then reused; reset clears the wedges
                // from the previous frame.
                if (gapPaint == null) {
                    gapPaint = new Paint();
                    gapPaint.setColor(Color.WHITE);
                    gapPaint.setStyle(Paint.Style.FILL);
                }
                if(segmentPath==null) {
                    segmentPath = new Path();
                    segmentPath.setFillType(Path.FillType.EVEN_ODD);
                }
                segmentPath.reset();

                // In this sin/cos convention, -180 is the top of the ring, matching the first
                // arc's start, so the first wedge marks where segment one begins.
                startAngle = -180;

                // The outer corners lie halfGapAngle either side of the boundary on outerRadius.
                // The inner corners add gapAngle, already in radians, after the degree conversion,
                // so the wedge is wider in angle toward the centre.
                startOuterX = (float) (pivotX
                        + outerRadius
                        * sin(toRadians(startAngle - halfGapAngle)));
                startOuterY = (float) (pivotY
                        + outerRadius
                        * cos(toRadians(startAngle - halfGapAngle)));
                endOuterX = (float) (pivotX + outerRadius * sin(toRadians(startAngle + halfGapAngle)));
                endOuterY = (float) (pivotY + outerRadius * cos(toRadians(startAngle + halfGapAngle)));
                innerStartX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerStartY = (float) (pivotY
                        + innerRadius
                        * cos(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerEndX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle + halfGapAngle) + gapAngle));
                innerEndY = (float) (pivotY + innerRadius * cos(toRadians(startAngle + halfGapAngle) + gapAngle));

                // The corners are joined outer-start, outer-end, inner-end, inner-start so the
                // quad does not cross itself.
                segmentPath.moveTo(startOuterX, startOuterY);
                segmentPath.lineTo(endOuterX, endOuterY);
                segmentPath.lineTo(innerEndX, innerEndY);
                segmentPath.lineTo(innerStartX, innerStartY);
                segmentPath.close();
                canvas.drawPath(segmentPath, gapPaint);

                // Decreasing this angle moves clockwise, the same way drawArc sweeps, so
                // subtracting sweeps[0] lands on the end of the first arc. Example with sweeps 120
                // and 240: −180 − 120 = −300, which gives x = pivot + 0.87r and y = pivot + 0.5r.
                // That is the 4 o'clock point, where a drawArc from −91 with sweep 120 ends.
                startAngle = startAngle - sweeps[0];
                startOuterX = (float) (pivotX
                        + outerRadius
                        * sin(toRadians(startAngle - halfGapAngle)));
                startOuterY = (float) (pivotY
                        + outerRadius
                        * cos(toRadians(startAngle - halfGapAngle)));
                endOuterX = (float) (pivotX + outerRadius * sin(toRadians(startAngle + halfGapAngle)));
                endOuterY = (float) (pivotY + outerRadius * cos(toRadians(startAngle + halfGapAngle)));
                innerStartX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerStartY = (float) (pivotY
                        + innerRadius
                        * cos(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerEndX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle + halfGapAngle) + gapAngle));
                innerEndY = (float) (pivotY + innerRadius * cos(toRadians(startAngle + halfGapAngle) + gapAngle));


                // The path is not reset between boundaries, so it still holds the earlier wedge
                // and this drawPath paints both; each later block adds one more quad the same way.
                segmentPath.moveTo(startOuterX, startOuterY);
                segmentPath.lineTo(endOuterX, endOuterY);
                segmentPath.lineTo(innerEndX, innerEndY);
                segmentPath.lineTo(innerStartX, innerStartY);
                segmentPath.close();
                canvas.drawPath(segmentPath, gapPaint);
            }

            // Boundary after the second segment; it exists only when a third segment does.
            if (sweeps.length > 2) {
                startAngle = startAngle - sweeps[1];
                startOuterX = (float) (pivotX
                        + outerRadius
                        * sin(toRadians(startAngle - halfGapAngle)));
                startOuterY = (float) (pivotY
                        + outerRadius
                        * cos(toRadians(startAngle - halfGapAngle)));
                endOuterX = (float) (pivotX + outerRadius * sin(toRadians(startAngle + halfGapAngle)));
                endOuterY = (float) (pivotY + outerRadius * cos(toRadians(startAngle + halfGapAngle)));
                innerStartX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerStartY = (float) (pivotY
                        + innerRadius
                        * cos(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerEndX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle + halfGapAngle) + gapAngle));
                innerEndY = (float) (pivotY + innerRadius * cos(toRadians(startAngle + halfGapAngle) + gapAngle));

                segmentPath.moveTo(startOuterX, startOuterY);
                segmentPath.lineTo(endOuterX, endOuterY);
                segmentPath.lineTo(innerEndX, innerEndY);
                segmentPath.lineTo(innerStartX, innerStartY);
                segmentPath.close();
                canvas.drawPath(segmentPath, gapPaint);
            }

            // Boundary after the third segment, reached by subtracting sweeps[2] from the running
            // angle.
            if (sweeps.length > 3) {
                startAngle = startAngle - sweeps[2];
                startOuterX = (float) (pivotX
                        + outerRadius
                        * sin(toRadians(startAngle - halfGapAngle)));
                startOuterY = (float) (pivotY
                        + outerRadius
                        * cos(toRadians(startAngle - halfGapAngle)));
                endOuterX = (float) (pivotX + outerRadius * sin(toRadians(startAngle + halfGapAngle)));
                endOuterY = (float) (pivotY + outerRadius * cos(toRadians(startAngle + halfGapAngle)));
                innerStartX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerStartY = (float) (pivotY
                        + innerRadius
                        * cos(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerEndX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle + halfGapAngle) + gapAngle));
                innerEndY = (float) (pivotY + innerRadius * cos(toRadians(startAngle + halfGapAngle) + gapAngle));

                segmentPath.moveTo(startOuterX, startOuterY);
                segmentPath.lineTo(endOuterX, endOuterY);
                segmentPath.lineTo(innerEndX, innerEndY);
                segmentPath.lineTo(innerStartX, innerStartY);
                segmentPath.close();
                canvas.drawPath(segmentPath, gapPaint);
            }

            // Last separator, after the fourth segment. No wedge follows the fifth segment; the
            // one at the top marks the wrap-around.
            if (sweeps.length > 4) {
                startAngle = startAngle - sweeps[3];

                startOuterX = (float) (pivotX
                        + outerRadius
                        * sin(toRadians(startAngle - halfGapAngle)));
                startOuterY = (float) (pivotY
                        + outerRadius
                        * cos(toRadians(startAngle - halfGapAngle)));
                endOuterX = (float) (pivotX + outerRadius * sin(toRadians(startAngle + halfGapAngle)));
                endOuterY = (float) (pivotY + outerRadius * cos(toRadians(startAngle + halfGapAngle)));
                innerStartX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerStartY = (float) (pivotY
                        + innerRadius
                        * cos(toRadians(startAngle - halfGapAngle) - gapAngle));
                innerEndX = (float) (pivotX
                        + innerRadius
                        * sin(toRadians(startAngle + halfGapAngle) + gapAngle));
                innerEndY = (float) (pivotY + innerRadius * cos(toRadians(startAngle + halfGapAngle) + gapAngle));

                segmentPath.moveTo(startOuterX, startOuterY);
                segmentPath.lineTo(endOuterX, endOuterY);
                segmentPath.lineTo(innerEndX, innerEndY);
                segmentPath.lineTo(innerStartX, innerStartY);
                segmentPath.close();
                canvas.drawPath(segmentPath, gapPaint);
            }
        }
    }

    /**
     * Insets the arc rectangle by half the stroke so the stroked ring reaches the view edges
     * without being clipped. Note that arcs use the measured height here, while the separators use
     * only the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        arcBounds.set(strokeWidth / 2
                , strokeWidth / 2
                , MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2
                , MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
    }

}
