// Stand-in for the obfuscated chart library that StatActivity uses: the factory that builds chart views.
package a.a;

import android.content.Context;

public class a_2 {
    private a_2() {
    }

    /** Combined XY chart; types[i] ("Bar", "Cubic", ...) is the type of dataset series i. */
    public static b_2 a(Context context, a.a.b.d dataset, a.a.c.d renderer, String[] types) {
        return new b_2(context, dataset, renderer, types);
    }

    /** Pie chart: slice i is coloured by the renderer's i-th series renderer. */
    public static b_2 a(Context context, a.a.b.a_2 series, a.a.c.b renderer) {
        return new b_2(context, series, renderer);
    }
}
