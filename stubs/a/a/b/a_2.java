// Stand-in for the obfuscated chart library that StatActivity uses: a category series (pie slices).
package a.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String title;
    private final List<String> labels = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    public a_2(String title) {
        this.title = title;
    }

    /** Adds one category (slice) with its label and value. */
    public void a(String label, double value) {
        labels.add(label);
        values.add(value);
    }

    public String getTitle() { return title; }
    public int getItemCount() { return values.size(); }
    public String getCategory(int index) { return labels.get(index); }
    public double getValue(int index) { return values.get(index); }
}
