// Stand-in for the obfuscated chart library that StatActivity uses: the View that draws a chart.
package a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Draws either a combined XY chart or a pie chart in a View, depending on which constructor filled
 * its data and renderer fields. Both onDraw and toBitmap go through drawChart with a width and
 * height; toBitmap uses 480x480 while the view is still unmeasured. drawChart paints the
 * background if the renderer asks for it, then calls drawXY or drawPie. drawXY maps points into
 * the area inside the margins, using xyRange (the renderer's bounds, or the data's extent where
 * unset, widened by 1 when max is not above min), and draws each series as grouped bars or as a
 * line with optional markers and values. drawPie gives each slice a share of 360 degrees in
 * proportion to its non-negative value, starting at the top. Every touch event is consumed and
 * nothing else is done with it, so there is no zoom or pan.
 */
public class b_2 extends View {
    private static final int DEFAULT_SIZE = 480;

    private a.a.b.d xyData;
    private a.a.c.d xyRenderer;
    private String[] types;
    private a.a.b.a_2 pieData;
    private a.a.c.b pieRenderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    b_2(Context context, a.a.b.d dataset, a.a.c.d renderer, String[] types) {
        super(context);
        this.xyData = dataset;
        this.xyRenderer = renderer;
        this.types = types != null ? types : new String[0];
    }

    b_2(Context context, a.a.b.a_2 series, a.a.c.b renderer) {
        super(context);
        this.pieData = series;
        this.pieRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume the whole gesture so a touch listener sees MOVE and UP after DOWN.
        return true;
    }

    /** Renders the current chart into a bitmap of the view's size (480x480 before layout). */
    public Bitmap toBitmap() {
        int w = getWidth() > 0 ? getWidth() : DEFAULT_SIZE;
        int h = getHeight() > 0 ? getHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawChart(new Canvas(bitmap), w, h);
        return bitmap;
    }

    private void drawChart(Canvas canvas, int w, int h) {
        a.a.c.b base = xyRenderer != null ? xyRenderer : pieRenderer;
        if (base != null && base.isApplyBackground()) {
            canvas.drawColor(base.getBackgroundColor());
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        if (xyRenderer != null && xyData != null) {
            drawXY(canvas, w, h);
        } else if (pieRenderer != null && pieData != null) {
            drawPie(canvas, w, h);
        }
    }

    private void drawPie(Canvas canvas, int w, int h) {
        int n = pieData.getItemCount();
        double total = 0;
        for (int i = 0; i < n; i++) {
            total += Math.max(0, pieData.getValue(i));
        }
        if (total <= 0) {
            return;
        }
        float textSize = pieRenderer.isLabelsTextSizeSet()
                ? pieRenderer.getLabelsTextSize() : pieRenderer.getLegendTextSize();
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) * 0.32f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90f;
        for (int i = 0; i < n; i++) {
            float sweep = (float) (Math.max(0, pieData.getValue(i)) / total * 360.0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < pieRenderer.getSeriesRendererCount()
                    ? pieRenderer.getSeriesRenderer(i).getColor() : Color.GRAY);
            canvas.drawArc(oval, angle, sweep, true, paint);

            // Label outside the slice, joined to it by a short line.
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float lineEnd = radius + textSize * 0.8f;
            paint.setColor(pieRenderer.getLabelsColor());
            paint.setStrokeWidth(1f);
            canvas.drawLine(cx + cos * radius, cy + sin * radius, cx + cos * lineEnd, cy + sin * lineEnd, paint);
            paint.setTextSize(textSize);
            paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float gap = cos >= 0 ? 4f : -4f;
            canvas.drawText(pieData.getCategory(i), cx + cos * lineEnd + gap,
                    cy + sin * lineEnd + textSize / 3f, paint);
            angle += sweep;
        }
    }

    private void drawXY(Canvas canvas, int w, int h) {
        a.a.c.d r = xyRenderer;
        int[] mg = r.getMargins();
        if (mg == null || mg.length < 4) {
            mg = new int[] { 20, 30, 10, 20 };
        }
        float left = mg[1];
        float top = mg[0];
        float right = w - mg[3];
        float bottom = h - mg[2];
        if (right <= left || bottom <= top) {
            return;
        }
        double[] range = xyRange(r);
        double xMin = range[0], xMax = range[1], yMin = range[2], yMax = range[3];
        float plotW = right - left;
        float plotH = bottom - top;
        float labelSize = r.getLabelsTextSize();
        int labelsColor = r.getLabelsColor();

        // Axes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // Y labels.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelSize);
        paint.setColor(labelsColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        float maxLabelW = 0;
        int yCount = Math.max(1, r.getYLabelCount());
        for (int k = 0; k <= yCount; k++) {
            double v = yMin + (yMax - yMin) * k / yCount;
            float py = bottom - (float) ((v - yMin) / (yMax - yMin)) * plotH;
            String text = format(v);
            maxLabelW = Math.max(maxLabelW, paint.measureText(text));
            canvas.drawText(text, left - 6, py + labelSize / 3f, paint);
        }

        // X labels: numeric ones (if asked for) and the text labels.
        paint.setTextAlign(Paint.Align.CENTER);
        float xLabelY = bottom + labelSize + 4;
        int xCount = r.getXLabelCount();
        for (int k = 0; xCount > 0 && k <= xCount; k++) {
            double v = xMin + (xMax - xMin) * k / xCount;
            canvas.drawText(format(v), left + (float) ((v - xMin) / (xMax - xMin)) * plotW, xLabelY, paint);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            double x = label.getKey();
            if (x >= xMin && x <= xMax) {
                float px = left + (float) ((x - xMin) / (xMax - xMin)) * plotW;
                canvas.drawLine(px, bottom, px, bottom + 4, paint);
                canvas.drawText(label.getValue(), px, xLabelY, paint);
            }
        }

        // Titles.
        float titleSize = r.getChartTitleTextSize();
        paint.setTextSize(titleSize);
        canvas.drawText(r.getChartTitle(), w / 2f, Math.max(titleSize, top / 2f + titleSize / 2f), paint);
        float axisSize = r.getAxisTitleTextSize();
        paint.setTextSize(axisSize);
        canvas.drawText(r.getXTitle(), left + plotW / 2f, Math.min(h - 4f, xLabelY + axisSize + 6), paint);
        float yTitleX = Math.max(axisSize, left - maxLabelW - 12);
        float cy = top + plotH / 2f;
        canvas.save();
        canvas.rotate(-90, yTitleX, cy);
        canvas.drawText(r.getYTitle(), yTitleX, cy, paint);
        canvas.restore();

        // Series, clipped to the plot area.
        int barCount = 0;
        for (int i = 0; i < xyData.getSeriesCount(); i++) {
            if (isBar(i)) {
                barCount++;
            }
        }
        int barIndex = 0;
        for (int i = 0; i < xyData.getSeriesCount(); i++) {
            a.a.b.e s = xyData.getSeries(i);
            a.a.c.c sr = i < r.c() ? r.a(i) : null;
            a.a.c.f xr = sr instanceof a.a.c.f ? (a.a.c.f) sr : null;
            int color = sr != null ? sr.getColor() : Color.LTGRAY;
            int n = s.getItemCount();
            float[] px = new float[n];
            float[] py = new float[n];
            for (int k = 0; k < n; k++) {
                px[k] = left + (float) ((s.getX(k) - xMin) / (xMax - xMin)) * plotW;
                py[k] = bottom - (float) ((s.getY(k) - yMin) / (yMax - yMin)) * plotH;
            }
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            paint.setColor(color);
            if (isBar(i)) {
                float groupW = (float) (minStep(s) / (xMax - xMin) * plotW / (1 + r.getBarSpacing()));
                float barW = groupW / barCount;
                float base = bottom - (float) ((Math.max(yMin, Math.min(0, yMax)) - yMin) / (yMax - yMin)) * plotH;
                paint.setStyle(Paint.Style.FILL);
                for (int k = 0; k < n; k++) {
                    float x0 = px[k] - groupW / 2f + barIndex * barW;
                    canvas.drawRect(x0, Math.min(py[k], base), x0 + barW, Math.max(py[k], base), paint);
                }
                barIndex++;
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(xr != null ? xr.getLineWidth() : 1f);
                Path path = new Path();
                for (int k = 0; k < n; k++) {
                    if (k == 0) {
                        path.moveTo(px[k], py[k]);
                    } else {
                        path.lineTo(px[k], py[k]);
                    }
                }
                canvas.drawPath(path, paint);
                if (xr != null && xr.getPointStyle() != null) {
                    paint.setStyle(xr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    paint.setStrokeWidth(2f);
                    for (int k = 0; k < n; k++) {
                        canvas.drawCircle(px[k], py[k], r.getPointSize(), paint);
                    }
                }
            }
            canvas.restore();

            if (xr != null && xr.isShowValues()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(labelSize);
                paint.setTextAlign(Paint.Align.CENTER);
                for (int k = 0; k < n; k++) {
                    if (s.getX(k) >= xMin && s.getX(k) <= xMax) {
                        canvas.drawText(format(s.getY(k)), px[k], py[k] - r.getPointSize() - 6, paint);
                    }
                }
            }
        }
    }

    private boolean isBar(int seriesIndex) {
        return seriesIndex < types.length && "Bar".equalsIgnoreCase(types[seriesIndex]);
    }

    /** {xMin, xMax, yMin, yMax}: the renderer's values, or the data's extent where unset. */
    private double[] xyRange(a.a.c.d r) {
        double[] range = { r.getXMin(), r.getXMax(), r.getYMin(), r.getYMax() };
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int i = 0; i < xyData.getSeriesCount(); i++) {
            a.a.b.e s = xyData.getSeries(i);
            for (int k = 0; k < s.getItemCount(); k++) {
                data[0] = Math.min(data[0], s.getX(k));
                data[1] = Math.max(data[1], s.getX(k));
                data[2] = Math.min(data[2], s.getY(k));
                data[3] = Math.max(data[3], s.getY(k));
            }
        }
        for (int j = 0; j < 4; j++) {
            if (Double.isNaN(range[j])) {
                range[j] = data[j] == Double.MAX_VALUE || data[j] == -Double.MAX_VALUE ? j % 2 : data[j];
            }
        }
        for (int j = 0; j < 4; j += 2) {
            if (range[j + 1] <= range[j]) {
                range[j + 1] = range[j] + 1;
            }
        }
        return range;
    }

    /** Smallest gap between x values of a series (1 when there is none). */
    private static double minStep(a.a.b.e s) {
        double step = Double.MAX_VALUE;
        for (int k = 1; k < s.getItemCount(); k++) {
            double gap = Math.abs(s.getX(k) - s.getX(k - 1));
            if (gap > 0) {
                step = Math.min(step, gap);
            }
        }
        return step == Double.MAX_VALUE ? 1 : step;
    }

    private static String format(double v) {
        if (Math.abs(v - Math.rint(v)) < 1e-9) {
            return String.valueOf((long) Math.rint(v));
        }
        return String.format("%.1f", v);
    }
}
