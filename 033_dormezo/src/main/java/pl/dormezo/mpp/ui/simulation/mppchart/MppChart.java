package pl.dormezo.mpp.ui.simulation.mppchart;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;

/**
 * A chart drawn in the browser (an SVG line chart, mppchart-connector.js) from data sent as JSON.
 * It takes the size of its parent element (parentId), so it is redrawn when that changes size.
 */
@JavaScript("mppchart-connector.js")
public class MppChart extends AbstractJavaScriptComponent {

    private static final long serialVersionUID = 1L;

    private final transient ObjectMapper objectReaderWriter;

    public MppChart(ObjectMapper objectReaderWriter) {
        this.objectReaderWriter = objectReaderWriter;
        setSizeFull();
        getState().type = "line";
    }

    public void setType(String type) {
        getState().type = type;
    }

    public void setMppId(String mppId) {
        getState().mppId = mppId;
        setId(mppId);
    }

    public void setParentId(String parentId) {
        getState().parentId = parentId;
    }

    public void drawChart(MppChartData data) {
        try {
            getState().data = objectReaderWriter.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("chart data cannot be written as JSON", e);
        }
    }

    /**
     * Has the browser draw the chart again at the current size of its parent.
     */
    public void resizeChart() {
        callFunction("resize");
    }

    @Override
    protected MppChartState getState() {
        return (MppChartState) super.getState();
    }
}
