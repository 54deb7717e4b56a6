/*
 * Parses the line-oriented definition text into a BundleDef by feeding a DefinitionBuilder line by
 * line. Unindented lines start entities through parseEntity, and indented lines add attributes to
 * the most recent entity through parseAttr. The builder's build then does the checks that span
 * entities. Errors raised while handling a line are rethrown with its 1-based line number, but
 * errors from build carry no line number.
 */
package pl.dormezo.hyperon.persistence.config;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceMappingException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityTypeState;

import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.SPLIT_PATTERN;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_COLUMN;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_DEF;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_DESC;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_MULTI;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_TABLE;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_TRANSIENT;

/**
 * Reads the text form written by {@link DefinitionPrinter}. The first "def" is the root entity;
 * indented lines are attributes of the entity above them; blank lines and lines starting with
 * '#' are skipped.
 */
public class DefinitionParser {

    private final String text;

    public DefinitionParser(String text) {
        this.text = text;
    }

    public BundleDef parse() {
        DefinitionBuilder builder = new DefinitionBuilder();
        boolean entityStarted = false;
        // Null text yields no lines, so build fails with no root entity. Line breaks may be LF or
        // CRLF.
        String[] lines = text != null ? text.split("\\r?\\n") : new String[0];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Whitespace-only lines and comment lines are skipped before the indentation check, so
            // indented comments are allowed.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            try {
                // Any leading whitespace character, space or tab, marks an attribute line.
                if (Character.isWhitespace(line.charAt(0))) {
                    if (!entityStarted) {
                        throw new HyperonPersistenceMappingException("attribute before any " + TOKEN_DEF);
                    }
                    parseAttr(builder, line);
                } else {
                    // Only the first entity line passes root=true; every later def line passes
                    // false.
                    parseEntity(builder, line, !entityStarted);
                    entityStarted = true;
                }
            } catch (HyperonPersistenceMappingException e) {
                throw new HyperonPersistenceMappingException("line " + (i + 1) + ": " + stripPrefix(e.getMessage()));
            }
        }
        return builder.build();
    }

    private void parseEntity(DefinitionBuilder builder, String line, boolean root) {
        // The description is cut off before tokenizing so that its words are not read as tokens.
        String desc = description(line);
        List<String> tokens = tokens(withoutDescription(line));
        if (tokens.size() < 2 || !TOKEN_DEF.equals(tokens.get(0))) {
            throw new HyperonPersistenceMappingException("expected: " + TOKEN_DEF + " <name> [" + TOKEN_TABLE + " <table>]");
        }
        String name = tokens.get(1);
        String table = null;
        boolean transientType = false;
        for (int i = 2; i < tokens.size(); i++) {
            String t = tokens.get(i);
            // The keyword without a following name falls to the last branch and is reported as an
            // unexpected token. If the keyword appears twice, the last table name wins.
            if (TOKEN_TABLE.equals(t) && i + 1 < tokens.size()) {
                table = tokens.get(++i);
            } else if (TOKEN_TRANSIENT.equals(t)) {
                transientType = true;
            } else {
                throw new HyperonPersistenceMappingException("unexpected token: " + t);
            }
        }
        // startEntity must come first because the two setters apply to the entity just started.
        builder.startEntity(name, table, root);
        builder.setEntityDescription(desc);
        builder.setEntityPersistence(transientType ? EntityTypeState.TRANSIENT : EntityTypeState.PERSISTENT);
    }

    private void parseAttr(DefinitionBuilder builder, String line) {
        String desc = description(line);
        List<String> tokens = tokens(withoutDescription(line));
        if (tokens.size() < 2) {
            throw new HyperonPersistenceMappingException("expected: <name> <type>[" + TOKEN_MULTI + "]");
        }
        String name = tokens.get(0);
        String type = tokens.get(1);
        // Example from the printer's form: "risks Risk*" gives type "Risk" with collection true.
        boolean collection = type.endsWith(TOKEN_MULTI);
        if (collection) {
            type = type.substring(0, type.length() - TOKEN_MULTI.length());
        }
        String column = null;
        boolean transientAttr = false;
        for (int i = 2; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (TOKEN_COLUMN.equals(t) && i + 1 < tokens.size()) {
                column = tokens.get(++i);
            } else if (TOKEN_TRANSIENT.equals(t)) {
                transientAttr = true;
            } else {
                throw new HyperonPersistenceMappingException("unexpected token: " + t);
            }
        }
        // setAttr must come before the other calls, which look the attribute up by name. The
        // column mapping gets the element type without the multi suffix.
        builder.setAttr(name, collection, type);
        if (column != null) {
            builder.setColumnMapping(column, type, name);
        }
        builder.setAttrDescription(name, desc);
        builder.setAttrPersistence(name, transientAttr ? EntityTypeState.TRANSIENT : EntityTypeState.PERSISTENT);
    }

    private static List<String> tokens(String s) {
        List<String> result = new ArrayList<>();
        for (String t : SPLIT_PATTERN.split(s.trim())) {
            if (!t.isEmpty()) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Returns the first description keyword that starts the line or follows whitespace, or -1 if
     * there is none. An occurrence glued to a preceding character is skipped and the search moves
     * on.
     */
    private static int descPos(String line) {
        int pos = line.indexOf(TOKEN_DESC);
        while (pos > 0 && !Character.isWhitespace(line.charAt(pos - 1))) {
            pos = line.indexOf(TOKEN_DESC, pos + 1);
        }
        return pos;
    }

    private static String description(String line) {
        int pos = descPos(line);
        if (pos < 0) {
            return null;
        }
        // Everything after the keyword up to the end of the line is the description, and a blank
        // one becomes null.
        String desc = line.substring(pos + TOKEN_DESC.length()).trim();
        return desc.isEmpty() ? null : desc;
    }

    private static String withoutDescription(String line) {
        int pos = descPos(line);
        return pos < 0 ? line : line.substring(0, pos);
    }

    private static String stripPrefix(String msg) {
        String prefix = "Illegal mapping: ";
        return msg != null && msg.startsWith(prefix) ? msg.substring(prefix.length()) : msg;
    }
}
