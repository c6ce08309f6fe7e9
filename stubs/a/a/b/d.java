// Stand-in for the obfuscated chart library that StatActivity uses: the list of XY series of a chart.
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<e> series = new ArrayList<>();

    public d() {
    }

    /** Appends a series. */
    public void a(e s) {
        series.add(s);
    }

    /** Inserts a series at the given index. */
    public void a(int index, e s) {
        series.add(index, s);
    }

    public int getSeriesCount() { return series.size(); }
    public e getSeries(int index) { return series.get(index); }
}
