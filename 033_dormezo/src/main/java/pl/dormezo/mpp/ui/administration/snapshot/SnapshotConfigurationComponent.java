/*
 * Wraps one snapshot element in a labelled check box that starts ticked, reports whether it is
 * ticked, and turns that state into a configuration object for the element. The constructor builds
 * the layout and check box once, and later calls read or set that same check box. The caller's
 * listener is attached to the check box, so it hears value changes made by the user and those made
 * through setCheckBoxValue.
 */
package pl.dormezo.mpp.ui.administration.snapshot;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Layout;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.HorizontalLayout;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.ProfileConfiguration;
import pl.dormezo.mpp.ui.Messages;

class SnapshotConfigurationComponent extends CustomComponent {

    private HorizontalLayout rootLayout;
    private CheckBox checkBox;
    /**
     * Kept so getElementConfiguration can pick the configuration type without reading it back from
     * the check box data.
     */
    private SnapshotElement element;

    SnapshotConfigurationComponent(SnapshotElement element, Property.ValueChangeListener valueChangeListener) {
        this.element = element;
        rootLayout = createRootLayout();
        addComponentsToLayout(rootLayout, element, valueChangeListener);
        setCompositionRoot(rootLayout);
    }

    private HorizontalLayout createRootLayout() {
        HorizontalLayout layout = new HorizontalLayout();
        layout.setSpacing(true);
        return layout;
    }

    private void addComponentsToLayout(Layout layout, SnapshotElement element, Property.ValueChangeListener valueChangeListener) {
        checkBox = createCheckBox(element, valueChangeListener);
        layout.addComponent(checkBox);
    }

    private CheckBox createCheckBox(SnapshotElement element, Property.ValueChangeListener valueChangeListener) {
        // The label key comes from the element's lowercase string form; an element whose toString
        // is PROFILE gives the key snapshot.element.profile.
        CheckBox elementCheckBox = new CheckBox(Messages.message("snapshot.element." + element.toString().toLowerCase()));
        elementCheckBox.setData(element);
        elementCheckBox.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
        // Ticked before the listener is attached on the next line, so this initial value is not
        // reported to the caller's listener.
        elementCheckBox.setValue(true);
        elementCheckBox.addValueChangeListener(valueChangeListener);
        return elementCheckBox;
    }

    /**
     * Returns null when unticked, a ProfileConfiguration for PROFILE, and a plain
     * ElementConfiguration for any other element, so callers must handle null.
     */
    ElementConfiguration getElementConfiguration() {
        if (checkBox.getValue()) {
            switch (element) {
                case PROFILE:
                    return new ProfileConfiguration();
                default:
                    return new ElementConfiguration();
            }
        } else {
            return null;
        }
    }

    boolean isChecked() {
        return checkBox.getValue();
    }

    /**
     * Vaadin notifies the listener given to the constructor when this changes the value.
     */
    void setCheckBoxValue(boolean value) {
        checkBox.setValue(value);
    }
}
