/*
 * A view that draws a pie chart of colored, labelled values and can fill a LinearLayout with a
 * matching legend. setSlices sums the values into total, which onDraw and populateLegend divide by
 * for each slice's angle and percentage. Slices run counterclockwise from the upper-right
 * diagonal, with optional percentage labels outside the pie.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;

import java.util.ArrayList;

public class PieChartView extends View {

    private ArrayList<ValueLabel> slices = new ArrayList<>();
    private float total;
    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();
    private Path slicePath = new Path();
    private float radius;
    private boolean showLabels;
    private float labelSize;
    private double labelRadius;
    private Rect textBounds = new Rect();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieChartView, 0, 0);
        int colorResourceId = obtainStyledAttributes.getResourceId(0, 0);
        if (colorResourceId == 0) {
            throw new IllegalArgumentException("The color array isn't set, add it to arrays.xml");
        }

        // Index 1 is the pie radius in pixels, 100 if unset; index 2 switches labels, on by
        // default.
        radius = obtainStyledAttributes.getDimension(1, 100);
        showLabels = obtainStyledAttributes.getBoolean(2, true);

        obtainStyledAttributes.recycle();
        labelSize = context.getResources().getDimension(R.dimen.pie_chart_font_size);

        if (showLabels) {
            // Labels sit at the larger of radius plus half the text size and labelSize / sin(5°),
            // about 11.5 text heights; example: text 30 and radius 100 give max(344, 115) = 344.
            labelRadius = Math.max(labelSize / Math.sin(toRadians(5)), radius + labelSize / 2);
        }
    }

    private double toRadians(float degrees) {
        return degrees * (Math.PI / 180d);
    }

    /**
     * Rebuilds the container with one legend_line row per slice, in slice order, showing its color
     * and N% - label; each percentage is rounded alone, so three equal slices show 33% each.
     */
    public void populateLegend(LinearLayout legendContainer) {
        legendContainer.removeAllViews();
        for (ValueLabel valueLabel : this.slices) {
            LinearLayout lin = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.legend_line,  legendContainer, false);
            lin.findViewById(R.id.color_squre).setBackgroundColor(valueLabel.getColor());
            TextView legendLabel = (TextView) lin.findViewById(R.id.legend_label);
            int percentage = Math.round(100f * valueLabel.getValue() / total);
            legendLabel.setText(percentage + "% - " + valueLabel.getLabel());
            legendContainer.addView(lin);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(labelSize);
        float x = getWidth() / 2;
        float y = getHeight() / 2;

        // Canvas angles run clockwise from 3 o'clock, so 315° is the upper-right diagonal; each
        // slice sweeps counterclockwise from there.
        float currentAngle = 360 - 45;
        for (ValueLabel valueLabel : slices) {
            slicePath.reset();
            paint.setColor(valueLabel.getColor());
            // Example: values 1 and 3 give total 4, so the slices sweep 90° and 270°.
            float sweepAngle = valueLabel.getValue() / total * 360;
            arcBounds.set(x - radius, y - radius, x + radius, y + radius);
            // The outer arc is traced backwards by the sweep, the zero-size arc adds a line to the
            // centre, and close returns to the arc start, forming a wedge.
            slicePath.arcTo(arcBounds, currentAngle, -1f * sweepAngle);
            arcBounds.set(x, y, x, y);
            slicePath.arcTo(arcBounds, currentAngle - sweepAngle, sweepAngle);
            slicePath.close();
            canvas.drawPath(slicePath, paint);

            if (showLabels) {
                int percentage = Math.round(100f * valueLabel.getValue() / total);

                String percentageText = percentage + "%";
                paint.setColor(Color.BLACK);
                float gradient = (currentAngle - sweepAngle / 2);
                paint.getTextBounds(percentageText, 0, percentageText.length(), textBounds);
                // A mid angle between 0° and 180° lies below the centre, since y grows downward,
                // and shifts the text up by half its height; a first slice of 90° has mid angle
                // 270°, straight up, and shifts down.
                float sy = (gradient > 0 && gradient < 180 ? -1 : 1) * textBounds.height() / 2;
                // center the text horizontally on its anchor point
                int sx = textBounds.width() * -1 / 2;

                canvas.drawText(percentageText, (float) (labelRadius * Math.cos(toRadians(gradient)) + sx) + x, (float) (labelRadius * Math.sin(toRadians(gradient)) + sy) + y, paint);
            }
            currentAngle -= sweepAngle;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double v = showLabels ? labelRadius : radius + labelSize;
        int minumumWidth = getPaddingLeft() + getPaddingRight() + Math.max(getSuggestedMinimumWidth(), (int) (2 * v));
        int width = resolveSizeAndState(minumumWidth, widthMeasureSpec, 1);
        int preferred = (int) (2 * v);
        int height = resolveSizeAndState(MeasureSpec.getSize(preferred), heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    /**
     * The list is kept as given, not copied; call this again after changing values so total
     * matches, and call populateLegend separately to update a legend.
     */
    public void setSlices(ArrayList<ValueLabel> slices) {
        this.slices = slices;
        total = 0;
        for (ValueLabel slice: slices) {
            total += slice.getValue();
        }
        invalidate();
    }
}
