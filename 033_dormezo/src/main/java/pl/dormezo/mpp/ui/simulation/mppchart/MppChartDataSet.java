package pl.dormezo.mpp.ui.simulation.mppchart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One line of a chart: its name (legend), colour (CSS colour) and values, one per label of the
 * chart data, as decimal text.
 */
public class MppChartDataSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String color;
    private final List<String> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getValues() {
        return values;
    }

    public void addValue(String value) {
        values.add(value);
    }
}
