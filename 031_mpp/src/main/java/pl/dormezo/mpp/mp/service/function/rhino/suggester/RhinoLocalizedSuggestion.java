package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import pl.dormezo.mpp.utils.Messages;

/**
 * A suggestion whose description is a message key, read in the current language.
 */
public class RhinoLocalizedSuggestion extends RhinoSuggestion {

    private static final long serialVersionUID = 1L;

    private final String descriptionKey;

    public RhinoLocalizedSuggestion(String display, String value, String descriptionKey, SuggestionMode mode) {
        super(display, value, descriptionKey, mode);
        this.descriptionKey = descriptionKey;
    }

    @Override
    public String getDescription() {
        return Messages.message(descriptionKey);
    }
}
