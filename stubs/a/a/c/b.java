// Stand-in for the obfuscated chart library that StatActivity uses: the pie / base renderer settings.
package a.a.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b {
    protected final List<c> seriesRenderers = new ArrayList<>();
    private float legendTextSize = 12f;
    private float labelsTextSize = 10f;
    private boolean labelsTextSizeSet;
    private boolean flagI = true;
    private boolean flagB = true;
    private int labelsColor = Color.LTGRAY;
    private boolean applyBackground;
    private int backgroundColor = Color.BLACK;

    public b() {
    }

    public void c(float size) { legendTextSize = size; } // Legend text size

    // Labels text size; pie labels use the legend size until this is set.
    public void b(float size) {
        labelsTextSize = size;
        labelsTextSizeSet = true;
    }

    public void i(boolean value) { flagI = value; } // Flag (stored only)
    public void b(boolean value) { flagB = value; } // Flag (stored only)
    public void a(c renderer) { seriesRenderers.add(renderer); } // Appends the renderer of the next series / slice
    public void d(int color) { labelsColor = color; } // Labels colour
    public void a(boolean apply) { applyBackground = apply; } // Whether the background colour is painted
    public void b(int color) { backgroundColor = color; } // Background colour

    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public c getSeriesRenderer(int index) { return seriesRenderers.get(index); }
    public float getLegendTextSize() { return legendTextSize; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public boolean isLabelsTextSizeSet() { return labelsTextSizeSet; }
    public int getLabelsColor() { return labelsColor; }
    public boolean isApplyBackground() { return applyBackground; }
    public int getBackgroundColor() { return backgroundColor; }
}
