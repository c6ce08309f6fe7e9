// Stand-in for the obfuscated chart library that StatActivity uses: the XY chart renderer settings.
package a.a.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

public class d extends b {
    private float axisTitleTextSize = 12f;
    private float chartTitleTextSize = 15f;
    private float otherTextSize = 10f;
    private float pointSize = 3f;
    private int[] margins = { 20, 30, 10, 20 };
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int xLabelCount = 5;
    private int yLabelCount = 5;
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private boolean zoomButtons;
    private double[] panLimits;
    private double[] zoomLimits;
    private double barSpacing;
    private boolean flagE;
    private boolean flagF = true;
    private boolean flagG = true;

    public d() {
    }

    public void e(float size) { axisTitleTextSize = size; } // Axis-title text size
    public void a(float size) { chartTitleTextSize = size; } // Chart-title text size
    public void f(float size) { otherTextSize = size; } // Another text size (stored only)
    public void g(float size) { pointSize = size; } // Point marker size
    public void a(int[] margins) { this.margins = margins; } // Margins {top, left, bottom, right} in pixels
    public void a(int index, c renderer) { seriesRenderers.add(index, renderer); } // Inserts a series renderer at the given index
    public int c() { return seriesRenderers.size(); } // Number of series renderers
    public c a(int index) { return seriesRenderers.get(index); } // Series renderer at the given index
    public void a(String title) { chartTitle = title; } // Chart title
    public void b(String title) { xTitle = title; } // X-axis title
    public void c(String title) { yTitle = title; } // Y-axis title
    public void a(double value) { xMin = value; } // X range start
    public void b(double value) { xMax = value; } // X range end
    public void c(double value) { yMin = value; } // Y range start
    public void d(double value) { yMax = value; } // Y range end
    public void c(int color) { axesColor = color; } // Axes colour
    public void p(int count) { xLabelCount = count; } // Number of numeric x labels; 0 shows only the text labels
    public void r(int count) { yLabelCount = count; } // Number of numeric y labels
    public void a(double x, String text) { xTextLabels.put(x, text); } // Text label shown at x
    public void a(Paint.Align align) { xLabelsAlign = align; } // X labels alignment (stored only)
    public void b(Paint.Align align) { yLabelsAlign = align; } // Y labels alignment (stored only)
    public void h(boolean show) { zoomButtons = show; } // Zoom buttons (stored only)
    public void a(double[] limits) { panLimits = limits; } // Pan limits (stored only)
    public void b(double[] limits) { zoomLimits = limits; } // Zoom limits (stored only)
    public void e(double spacing) { barSpacing = spacing; } // Space between bars, as a fraction of the bar width
    public void e(boolean value) { flagE = value; } // Flag (stored only)
    public void f(boolean value) { flagF = value; } // Flag (stored only)
    public void g(boolean value) { flagG = value; } // Flag (stored only)

    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public float getPointSize() { return pointSize; }
    public int[] getMargins() { return margins; }
    public String getChartTitle() { return chartTitle; }
    public String getXTitle() { return xTitle; }
    public String getYTitle() { return yTitle; }
    public double getXMin() { return xMin; }
    public double getXMax() { return xMax; }
    public double getYMin() { return yMin; }
    public double getYMax() { return yMax; }
    public int getAxesColor() { return axesColor; }
    public int getXLabelCount() { return xLabelCount; }
    public int getYLabelCount() { return yLabelCount; }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public double getBarSpacing() { return barSpacing; }
}
