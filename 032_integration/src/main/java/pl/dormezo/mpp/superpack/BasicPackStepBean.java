package pl.dormezo.mpp.superpack;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * One step of a superpack being exported: a copy of the step's definition, its name (the simple
 * name of its step class) and what the export selects for it (exportFilterComponent: a profile
 * code for domain and sandbox steps, a function or parameter filter for the others).
 */
public class BasicPackStepBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String FILE_PROPERTY = "file";

    protected final Object step;
    protected String name;
    protected Object exportFilterComponent;

    /**
     * @param object a new instance of the step's class, filled by initStep
     */
    public BasicPackStepBean(Object object) {
        this.step = object;
        this.name = object.getClass().getSimpleName();
    }

    /**
     * Copies the parsed step's definition into this bean's step.
     */
    public void initStep(Object stepData) {
        if (stepData == null) {
            return;
        }
        BeanUtils.copyProperties(stepData, step);
        this.name = stepData.getClass().getSimpleName();
    }

    public Object getStep() {
        return step;
    }

    public String getName() {
        return name;
    }

    public Optional<PackSteps> getPackStep() {
        return PackSteps.fromName(name);
    }

    public Object getExportFilterComponent() {
        return exportFilterComponent;
    }

    /**
     * The name of the pack file the step reads, or null for a step without one.
     */
    public String getFileName() {
        BeanWrapperImpl wrapper = new BeanWrapperImpl(step);
        return wrapper.isReadableProperty(FILE_PROPERTY) ? (String) wrapper.getPropertyValue(FILE_PROPERTY) : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name='" + name + "', step=" + step + ", exportFilterComponent=" + exportFilterComponent + '}';
    }
}
