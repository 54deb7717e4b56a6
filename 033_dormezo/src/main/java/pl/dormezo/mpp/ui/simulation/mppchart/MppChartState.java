package pl.dormezo.mpp.ui.simulation.mppchart;

import com.vaadin.shared.ui.JavaScriptComponentState;

/**
 * The shared state of the chart: the kind of chart, the ids of its element and of the element
 * whose size it takes, and the data as JSON.
 */
public class MppChartState extends JavaScriptComponentState {

    private static final long serialVersionUID = 1L;

    public String type;
    public String mppId;
    public String parentId;
    public String data;
}
