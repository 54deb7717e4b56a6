/*
 * Serializes a BundleDef into the text that DefinitionParser reads. print lists the root first and
 * then the bundle's other entity types. printEntity writes each entity line with its table
 * mapping, then one line per property in getProps order, adding the column mapped to that property
 * name. The pretty instance pads names and type tokens to the widest in each entity and puts a
 * blank line between entities. The standard instance separates fields with single spaces.
 */
package pl.dormezo.hyperon.persistence.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.dao.TuplePropertyDef;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;

import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_ATTR_INDENT;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_COLUMN;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_DEF;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_DESC;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_MULTI;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_TABLE;
import static pl.dormezo.hyperon.persistence.config.DefinitionKeyword.TOKEN_TRANSIENT;

/**
 * Prints a bundle definition in the text form that {@link DefinitionParser} reads: one "def"
 * line per entity, the root first, followed by its indented attribute lines:
 * <pre>
 * def Policy table bundle @desc policy root
 *   number string column policy_no
 *   risks Risk*
 * </pre>
 * The pretty form aligns the attribute columns and separates entities by a blank line.
 */
public class DefinitionPrinter {

    private final BundleDef def;
    private final boolean pretty;

    private DefinitionPrinter(BundleDef def, boolean pretty) {
        this.def = def;
        this.pretty = pretty;
    }

    public static DefinitionPrinter standardPrinter(BundleDef def) {
        return new DefinitionPrinter(def, false);
    }

    public static DefinitionPrinter prettyPrinter(BundleDef def) {
        return new DefinitionPrinter(def, true);
    }

    public String print() {
        StringBuilder sb = new StringBuilder(1024);
        List<EntityType> types = new ArrayList<>();
        // The root must come first because the parser treats the first def line as the root.
        types.add(def);
        types.addAll(def.getAllEntityTypes());
        boolean first = true;
        for (EntityType type : types) {
            // The blank line goes before every entity except the first, so pretty output does not
            // start with one.
            if (pretty && !first) {
                sb.append('\n');
            }
            first = false;
            // The root's mapping comes from getRootTupleDef and the others are looked up by entity
            // name. A null mapping prints no table and no columns.
            printEntity(sb, type, type == def ? def.getRootTupleDef() : def.getTupleDef(type.getName()));
        }
        return sb.toString();
    }

    private void printEntity(StringBuilder sb, EntityType type, TupleDef mapping) {
        sb.append(TOKEN_DEF).append(' ').append(type.getName());
        if (mapping != null) {
            sb.append(' ').append(TOKEN_TABLE).append(' ').append(mapping.getTableName());
        }
        if (type.isTransient()) {
            sb.append(' ').append(TOKEN_TRANSIENT);
        }
        appendDesc(sb, type.getDescription());
        sb.append('\n');

        // Widths stay 0 in standard mode, so pad returns values unchanged. Example: names "number"
        // and "risks" give nameWidth 6, so "risks" becomes "risks ".
        int nameWidth = 0;
        int typeWidth = 0;
        if (pretty) {
            for (Map.Entry<String, PropertyDef> e : type.getProps().entrySet()) {
                nameWidth = Math.max(nameWidth, e.getKey().length());
                typeWidth = Math.max(typeWidth, typeToken(e.getValue()).length());
            }
        }
        for (Map.Entry<String, PropertyDef> e : type.getProps().entrySet()) {
            PropertyDef prop = e.getValue();
            StringBuilder line = new StringBuilder();
            line.append(TOKEN_ATTR_INDENT).append(pad(e.getKey(), nameWidth)).append(' ').append(pad(typeToken(prop), typeWidth));
            TuplePropertyDef column = mapping != null ? mapping.getProperty(e.getKey()) : null;
            if (column != null) {
                line.append(' ').append(TOKEN_COLUMN).append(' ').append(column.getColumn());
            }
            if (prop.isTransient()) {
                line.append(' ').append(TOKEN_TRANSIENT);
            }
            appendDesc(line, prop.getDescription());
            // rtrim drops the type padding left at the end of a line when nothing follows the type
            // token.
            sb.append(rtrim(line)).append('\n');
        }
    }

    private static String typeToken(PropertyDef prop) {
        return prop.getType().getCode() + (prop.isCollection() ? TOKEN_MULTI : "");
    }

    private static void appendDesc(StringBuilder sb, String desc) {
        if (desc != null && !desc.trim().isEmpty()) {
            // Line breaks in a description collapse to one space, because the parser reads a
            // description only to the end of its line.
            sb.append(' ').append(TOKEN_DESC).append(' ').append(desc.replaceAll("[\\r\\n]+", " ").trim());
        }
    }

    private static String pad(String s, int width) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static String rtrim(StringBuilder sb) {
        int end = sb.length();
        while (end > 0 && sb.charAt(end - 1) == ' ') {
            end--;
        }
        return sb.substring(0, end);
    }
}
