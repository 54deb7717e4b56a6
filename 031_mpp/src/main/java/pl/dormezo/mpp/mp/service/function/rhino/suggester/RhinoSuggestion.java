package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * A completion candidate for a Rhino function body: the text shown, the value inserted, its
 * description, and how it is inserted (in QUOTATION mode between openMark and closeMark).
 */
@Getter
@ToString
public class RhinoSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String display;

    private final String value;

    private final String description;

    private final SuggestionMode mode;

    private final String openMark;

    private final String closeMark;

    public RhinoSuggestion(String display, String value, String description, SuggestionMode mode, String openMark, String closeMark) {
        this.display = display;
        this.value = value;
        this.description = description;
        this.mode = mode;
        this.openMark = openMark;
        this.closeMark = closeMark;
    }

    public RhinoSuggestion(String display, String value, String description, SuggestionMode mode) {
        this(display, value, description, mode, "", "");
    }

    /**
     * The text that goes into the body.
     */
    public String getInsertedText() {
        return mode == SuggestionMode.QUOTATION ? openMark + value + closeMark : value;
    }
}
