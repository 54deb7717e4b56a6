/*
 * Text field whose getValue strips leading and trailing whitespace and passes null through
 * unchanged, and which shows an empty string for a null value.
 */
package pl.dormezo.hyperon.ui.component.v7;

import com.vaadin.v7.ui.TextField;

/**
 * Text field with trimming value on getting.
 */
@Deprecated
public class TrimTextField extends TextField {

    public TrimTextField() {
        setNullRepresentation("");
    }

    @Override
    public String getValue() {
        String value = super.getValue();
        if (value != null) {
            return value.trim();
        }
        return null;
    }
}
