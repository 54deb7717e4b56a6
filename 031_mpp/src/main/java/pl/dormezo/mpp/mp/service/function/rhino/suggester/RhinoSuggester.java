/*
 * Contract for listing script autocompletion suggestions from a typed prefix.
 */
package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.util.List;

public interface RhinoSuggester {

    List<RhinoSuggestion> getSuggestions(String prefix, String args, String body);
}
