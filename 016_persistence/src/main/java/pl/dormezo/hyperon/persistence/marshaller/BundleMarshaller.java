/*
 * Turns a bundle into the JSON text of LobData and parses such text back. Writing builds a root
 * fragment from the bundle's own values, then walks the tree adding one fragment per persistent
 * entity and one ExpRef per reference that has a parent. A value goes into a fragment's f map only
 * when it is a simple value whose attribute is defined, not transient and not mapped to a column
 * of the type's table, and its text is not null.
 */
package pl.dormezo.hyperon.persistence.marshaller;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.helper.BundleWalker;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.ElementType;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;

/**
 * Writes a bundle to the JSON text kept in the header row and reads it back. Values held in
 * mapped table columns and transient attributes are left out of the text; the tuples carry the
 * former.
 */
public class BundleMarshaller {

    /**
     * Pattern for attributes whose simple type is "date"; any other Date value gets the date-time
     * pattern.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null fields are left out of the text, and unknown keys are ignored when reading, so text
     * with extra keys still parses.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public String marshall(Bundle bundle) {
        LobData lob = toLobData(bundle);
        try {
            return mapper.writeValueAsString(lob);
        } catch (IOException e) {
            throw new HyperonPersistenceException("Failed to marshall bundle " + bundle + ": " + e.getMessage());
        }
    }

    /**
     * Null or blank text gives empty data.
     */
    public LobData unmarshall(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new LobData();
        }
        try {
            LobData lob = mapper.readValue(text, LobData.class);
            // An explicit null in the text replaces the default lists, so both are set back to
            // empty lists for callers that iterate them.
            if (lob.getEntities() == null) {
                lob.setEntities(new java.util.ArrayList<>());
            }
            if (lob.getRefs() == null) {
                lob.setRefs(new java.util.ArrayList<>());
            }
            return lob;
        } catch (IOException e) {
            throw new HyperonPersistenceException("Failed to unmarshall bundle text: " + e.getMessage());
        }
    }

    LobData toLobData(Bundle bundle) {
        BundleDef def = bundle.getDef();
        LobData lob = new LobData();

        // The root fragment has owner id 0 and no owner property name; values held in header
        // columns are skipped through the root tuple definition.
        ExpFragment root = new ExpFragment(def.getName(), bundle.getId(), 0, null);
        fillValues(root, bundle, def, def.getRootTupleDef());
        lob.setRoot(root);

        BundleWalker.walk(bundle, (p, path, type) -> {
            // The root was written above, so the walk skips it.
            if (p == bundle) {
                return;
            }
            if (type == ElementType.REF) {
                // A reference with no parent has no owner to record and is left out.
                if (p.getParent() != null) {
                    lob.getRefs().add(new ExpRef(p.getRefTarget().getId(), p.getParent().getId(), p.getName()));
                }
            } else if (type == ElementType.ENTITY && !isTransient(p)) {
                EntityProperty ep = p.asEntity();
                ExpFragment frag = new ExpFragment(ep.getTypeCode(), ep.getId(), ep.getOwnerId(), ep.getOwnerPropertyName());
                // The tuple definition is looked up by type code; for a type with no registered
                // table it is null and every stored simple value goes into the text.
                fillValues(frag, ep, ep.getType().getCompoundType(), def.getTupleDef(ep.getTypeCode()));
                lob.getEntities().add(frag);
            }
        }, true);
        return lob;
    }

    /**
     * An entity is left out when its type or any entity above it is transient.
     */
    private boolean isTransient(Property p) {
        // Walks up from the property itself and stops before the root, so a transient bundle type
        // alone never excludes an entity.
        for (Property e = p; e != null && !e.isRoot(); e = e.getParent()) {
            if (e.isEntity() && e.getType().getCompoundType().isTransient()) {
                return true;
            }
        }
        return false;
    }

    private void fillValues(ExpFragment frag, EntityProperty ep, EntityType type, TupleDef mapping) {
        for (Map.Entry<String, Property> e : ep.getFields().entrySet()) {
            String name = e.getKey();
            Property field = e.getValue();
            // Only simple values belong in f; nested entities and references reach the text
            // through the walk in toLobData.
            if (!field.isValue()) {
                continue;
            }
            PropertyDef propDef = type.getProp(name);
            if (propDef == null || propDef.isTransient()) {
                continue;
            }
            if (mapping != null && mapping.getProperty(name) != null) {
                continue;
            }
            String text = toText(field.asValue());
            // A null value writes no key at all.
            if (text != null) {
                frag.getF().put(name, text);
            }
        }
    }

    private String toText(ValueProperty v) {
        Object obj = v.getObject();
        if (obj == null) {
            return null;
        }
        // A new SimpleDateFormat is built each time because the class keeps mutable state and is
        // not thread-safe.
        if (obj instanceof Date) {
            String pattern = "date".equalsIgnoreCase(v.getSimpleType()) ? DATE_FORMAT : DATETIME_FORMAT;
            return new SimpleDateFormat(pattern).format((Date) obj);
        }
        if (obj instanceof BigDecimal) {
            // Plain notation: a BigDecimal of 1E+3 is written as "1000", not "1E+3".
            return ((BigDecimal) obj).toPlainString();
        }
        return v.getString();
    }
}
