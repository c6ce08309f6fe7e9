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

    /** Legend text size. */
    public void c(float size) { legendTextSize = size; }

    /** Labels text size. */
    public void b(float size) {
        labelsTextSize = size;
        labelsTextSizeSet = true;
    }

    /** Flag (stored only). */
    public void i(boolean value) { flagI = value; }

    /** Flag (stored only). */
    public void b(boolean value) { flagB = value; }

    /** Appends the renderer of the next series / slice. */
    public void a(c renderer) { seriesRenderers.add(renderer); }

    /** Labels colour. */
    public void d(int color) { labelsColor = color; }

    /** Whether the background colour is painted. */
    public void a(boolean apply) { applyBackground = apply; }

    /** Background colour. */
    public void b(int color) { backgroundColor = color; }

    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public c getSeriesRenderer(int index) { return seriesRenderers.get(index); }
    public float getLegendTextSize() { return legendTextSize; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public boolean isLabelsTextSizeSet() { return labelsTextSizeSet; }
    public int getLabelsColor() { return labelsColor; }
    public boolean isApplyBackground() { return applyBackground; }
    public int getBackgroundColor() { return backgroundColor; }
}
