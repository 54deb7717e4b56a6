package pl.dormezo.mpp.ui.simulation.mppchart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a chart draws: the labels of the x axis and the data sets (lines) over them. Empty data
 * clears the chart.
 */
public class MppChartData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> labels = new ArrayList<>();
    private final List<MppChartDataSet> datasets = new ArrayList<>();

    public List<String> getLabels() {
        return labels;
    }

    public List<MppChartDataSet> getDatasets() {
        return datasets;
    }

    public void addLabel(String label) {
        labels.add(label);
    }

    public void addDataset(MppChartDataSet dataset) {
        datasets.add(dataset);
    }
}
