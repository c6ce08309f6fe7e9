// Stand-in for the obfuscated chart library that StatActivity uses: the renderer settings of one series or slice.
package a.a.c;

import android.graphics.Paint;

public class c {
    private int color = 0xFF0000FF;
    private Paint.Align align = Paint.Align.CENTER;
    private boolean gradient;
    private double gradientStartValue;
    private int gradientStartColor;
    private double gradientStopValue;
    private int gradientStopColor;

    public c() {
    }

    public void a(int color) { this.color = color; } // Series / slice colour
    public void a(Paint.Align align) { this.align = align; } // Text alignment of this series' labels (stored only)
    public void b(boolean gradient) { this.gradient = gradient; } // Gradient on/off (stored only)

    /** Gradient start value and colour (stored only). */
    public void a(double value, int color) {
        gradientStartValue = value;
        gradientStartColor = color;
    }

    /** Gradient stop value and colour (stored only). */
    public void b(double value, int color) {
        gradientStopValue = value;
        gradientStopColor = color;
    }

    public int getColor() { return color; }
}
