package pl.dormezo.hyperon.runtime.decoder;

/**
 * Parses a parameter cascade: "code", "code[output]" or "code[index]"; without a selector the
 * first output is meant.
 */
public class ParamCascadeParser {

    public ParamCascadeRequest parse(String text) {
        CascadeSelector s = CascadeSelector.split(text);
        Integer index = s.outputCode == null && s.outputIndex == null ? Integer.valueOf(0) : s.outputIndex;
        return new ParamCascadeRequest(s.head, s.outputCode, index);
    }
}
