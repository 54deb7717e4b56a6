package pl.dormezo.mpp.ui.administration.superpack;

import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;

/**
 * The body of a step's panel in the superpack editor: for a multi-load step the table of the
 * region versions it loads, and the files and versions that follow from them (read-only, updated
 * by the table).
 */
class DefaultBody extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    private final TextField filesField;
    private final TextField versionsField;

    DefaultBody(GuiPackStepBean step, RegionService regionService, Set<String> regions) {
        setSpacing(true);
        setWidth("100%");
        filesField = readOnlyField(caption(getKey(step.getName(), "files")));
        versionsField = readOnlyField(caption(getKey(step.getName(), "versions")));
        if (step.isMultiLoad()) {
            addComponent(new RegionVersionTable(step, regionService, regions));
            String[] filesVersions = step.getFilesVersions(step.getSelectedVersions());
            setFilesValue(filesVersions[0]);
            setVersionsValue(filesVersions[1]);
        }
        addComponent(filesField);
        addComponent(versionsField);
    }

    /**
     * The key of a step field's text in the superpack messages: step name, dot, field.
     */
    static String getKey(String stepName, String field) {
        return stepName + "." + field;
    }

    /**
     * The field's text from the superpack messages, the key itself when there is none.
     */
    private static String caption(String key) {
        return StringUtils.defaultIfBlank(Messages.superpackMessage(key), key);
    }

    void setFilesValue(String value) {
        setReadOnlyValue(filesField, value);
    }

    void setVersionsValue(String value) {
        setReadOnlyValue(versionsField, value);
    }

    private static TextField readOnlyField(String caption) {
        TextField field = new TextField(caption);
        field.setWidth("100%");
        field.setNullRepresentation("");
        field.setReadOnly(true);
        return field;
    }

    private static void setReadOnlyValue(TextField field, String value) {
        field.setReadOnly(false);
        field.setValue(value);
        field.setReadOnly(true);
    }
}
