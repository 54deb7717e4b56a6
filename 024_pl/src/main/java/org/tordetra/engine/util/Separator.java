/*
 * Names the line separators; DEFAULT is the platform's, read once when the enum is loaded.
 */
package org.tordetra.engine.util;

/**
 * Line separators used in printed output.
 */
public enum Separator {

    DEFAULT(System.lineSeparator()),
    UNIX("\n"),
    WINDOWS("\r\n");

    private final String value;

    Separator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
