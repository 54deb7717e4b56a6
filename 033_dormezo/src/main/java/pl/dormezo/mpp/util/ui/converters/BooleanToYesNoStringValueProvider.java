package pl.dormezo.mpp.util.ui.converters;

import com.vaadin.data.ValueProvider;

import pl.dormezo.mpp.ui.Messages;

/**
 * Presents a grid's boolean column as the localized "Yes" / "No"; null shows as empty.
 */
public class BooleanToYesNoStringValueProvider implements ValueProvider<Boolean, String> {

    private static final long serialVersionUID = 1L;

    @Override
    public String apply(Boolean value) {
        if (value == null) {
            return "";
        }
        return value ? Messages.message("common.capital.yes") : Messages.message("common.capital.no");
    }
}
