package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.ui.TextField;

/**
 * Text field with trimming value on getting (the Vaadin 8 form of the v7 TrimTextField).
 */
public class TrimTextField extends TextField {

    private static final long serialVersionUID = 1L;

    public TrimTextField() {
        super();
    }

    public TrimTextField(String caption) {
        super(caption);
    }

    /**
     * Returns the value without leading and trailing whitespace. A Vaadin 8 field never holds
     * null, so neither does this.
     */
    @Override
    public String getValue() {
        String value = super.getValue();
        return value == null ? null : value.trim();
    }
}
