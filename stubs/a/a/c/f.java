// Stand-in for the obfuscated chart library that StatActivity uses: the renderer settings of one XY series.
package a.a.c;

public class f extends c {
    private a.a.a.m pointStyle;
    private boolean showValues;
    private float lineWidth = 1f;
    private boolean fillPoints;

    public f() {
    }

    public void a(a.a.a.m style) { pointStyle = style; } // Marker drawn at each point; null draws none
    public void a(boolean show) { showValues = show; } // Whether each point's value is printed next to it
    public void b(float width) { lineWidth = width; } // Line width in pixels
    public void c(boolean fill) { fillPoints = fill; } // Whether point markers are filled

    public a.a.a.m getPointStyle() { return pointStyle; }
    public boolean isShowValues() { return showValues; }
    public float getLineWidth() { return lineWidth; }
    public boolean isFillPoints() { return fillPoints; }
}
