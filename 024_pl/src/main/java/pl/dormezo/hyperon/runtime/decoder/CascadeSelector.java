package pl.dormezo.hyperon.runtime.decoder;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * The output selector ending a cascade reference: "[code]" or "[index]", e.g. "tariff[premium]" or
 * "tariff[1]".
 */
final class CascadeSelector {

    final String head;

    final String outputCode;

    final Integer outputIndex;

    private CascadeSelector(String head, String outputCode, Integer outputIndex) {
        this.head = head;
        this.outputCode = outputCode;
        this.outputIndex = outputIndex;
    }

    static CascadeSelector split(String text) {
        String t = text.trim();
        if (!t.endsWith("]")) {
            return new CascadeSelector(t, null, null);
        }
        int open = t.lastIndexOf('[');
        if (open < 0) {
            throw new HyperonRuntimeException("illegal cascade reference: " + text);
        }
        String sel = t.substring(open + 1, t.length() - 1).trim();
        String head = t.substring(0, open).trim();
        if (!sel.isEmpty() && sel.chars().allMatch(Character::isDigit)) {
            return new CascadeSelector(head, null, Integer.valueOf(sel));
        }
        return new CascadeSelector(head, sel.isEmpty() ? null : sel, null);
    }
}
