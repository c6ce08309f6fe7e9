// Stand-in for the obfuscated chart library that StatActivity uses: one XY series (title and points).
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<>();

    public e(String title) {
        this(title, 0);
    }

    public e(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    /** Adds the point (x, y). */
    public void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    public String getTitle() { return title; }
    public int getScaleNumber() { return scaleNumber; }
    public int getItemCount() { return points.size(); }
    public double getX(int index) { return points.get(index)[0]; }
    public double getY(int index) { return points.get(index)[1]; }
}
