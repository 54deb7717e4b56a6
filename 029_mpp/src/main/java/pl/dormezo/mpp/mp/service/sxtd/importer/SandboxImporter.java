/*
 * Compares a context definition bundle with the types stored for a profile and applies the
 * difference in two transactions. prepare loads the stored types by name and converts the bundle
 * through SandboxConverter into ImportedType values. It then records UNSET_ROOT, CREATE_TYPE and
 * UPDATE_TYPE actions in a SandboxImportActions, and a type that is already equal gets no action.
 * save takes those actions and runs three passes over one name-to-type map. The first pass clears
 * the old root flags, the second creates or overwrites types, and the third merges attributes.
 * Attributes come last because an attribute may refer to a type created in the same call.
 */
package pl.dormezo.mpp.mp.service.sxtd.importer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxAttribute;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxEntity;
import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;
import pl.dormezo.hyperon.persistence.sandbox.SandboxConverter;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao;
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute;
import pl.dormezo.mpp.mp.context.definition.SandboxAttributeDataType;
import pl.dormezo.mpp.mp.context.definition.SandboxType;
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition;
import pl.dormezo.mpp.mp.context.definition.TypeDefinitionSource;

/**
 * Imports a context definition (a persistence bundle definition, as the context export writes it)
 * into a profile's context model, in two steps: {@link #prepare} compares it with the stored model
 * and lists the changes, {@link #save} makes them.
 * <p>
 * Each type of the file is created, or updated to the file's definition: its description, table,
 * root flag and attributes (attributes kept by name, the ones the file lacks removed). Types of the
 * model that the file does not name stay as they are; the file's root type becomes the context
 * model, so a former root of another name stops being one.
 */
@Service
public class SandboxImporter {

    private static final Logger log = LoggerFactory.getLogger(SandboxImporter.class);

    private final SandboxTypesDefinitionDao definitionDao;

    private final SandboxTypeDao typeDao;

    public SandboxImporter(SandboxTypesDefinitionDao definitionDao, SandboxTypeDao typeDao) {
        this.definitionDao = definitionDao;
        this.typeDao = typeDao;
    }

    /** The changes that saving the definition into the profile's model makes; nothing is changed yet. */
    @Transactional(readOnly = true)
    public SandboxImportActions prepare(BundleDef definition, String profileCode) {
        Objects.requireNonNull(definition, "definition");
        Objects.requireNonNull(profileCode, "profileCode");
        // A LinkedHashMap keeps the DAO's order, so UNSET_ROOT actions appear in stored order. If
        // two stored types share a name, the later one replaces the earlier.
        Map<String, SandboxType> stored = new LinkedHashMap<>();
        typeDao.findAllByDefinitionName(profileCode).forEach(t -> stored.put(t.getName(), t));
        // The stored names are passed in so that an attribute the converter marks as simple, but
        // whose type the model already holds, can be read as a model type.
        List<SandboxImportActions.ImportedType> imported = importedTypes(definition, stored.keySet());

        SandboxImportActions actions = new SandboxImportActions(profileCode);
        for (SandboxType type : stored.values()) {
            // The stored root is compared with the bundle's own name. For example, a stored root
            // "Policy" with a bundle named "Quote" yields UNSET_ROOT for Policy. A stored root
            // that matches the name is left to the create/update comparison below.
            if (type.isContextModel() && !type.getName().equals(definition.getName())) {
                actions.add(new SandboxImportActions.TypeAction(SandboxImportActions.Kind.UNSET_ROOT, type.getName(), null));
            }
        }
        for (SandboxImportActions.ImportedType type : imported) {
            SandboxType current = stored.get(type.getName());
            if (current == null) {
                actions.add(new SandboxImportActions.TypeAction(SandboxImportActions.Kind.CREATE_TYPE, type.getName(), type));
            } else if (!same(current, type)) {
                actions.add(new SandboxImportActions.TypeAction(SandboxImportActions.Kind.UPDATE_TYPE, type.getName(), type));
            }
        }
        log.debug("context import into {}: {}", profileCode, actions);
        return actions;
    }

    /** Makes the prepared changes and marks the profile's model as changed. */
    @Transactional
    public void save(SandboxImportActions actions) {
        String profileCode = actions.getProfileCode();
        SandboxTypesDefinition definition = definitionDao.findByName(profileCode);
        // A profile without a stored definition gets a fresh one. In that case prepare found no
        // types, so only CREATE actions can resolve; any other kind fails in require.
        if (definition == null) {
            definition = definitionDao.save(new SandboxTypesDefinition(profileCode));
        }
        Map<String, SandboxType> byName = new HashMap<>();
        definition.getDefinedTypes().forEach(t -> byName.put(t.getName(), t));
        // One timestamp is shared by every type, attribute and the definition changed in this
        // call.
        Date now = new Date();

        // the former root first, so that the new one is never a second root
        for (SandboxImportActions.TypeAction action : actions.getActions()) {
            if (action.getKind() == SandboxImportActions.Kind.UNSET_ROOT) {
                SandboxType type = require(byName, action.getTypeName());
                type.setContextModel(false);
                type.setModifiedDate(now);
            }
        }
        // The cleared flags are flushed before the next pass saves a type with the flag set, so
        // the database receives the writes in that order.
        typeDao.flush();

        List<SandboxImportActions.TypeAction> changed = new ArrayList<>();
        for (SandboxImportActions.TypeAction action : actions.getActions()) {
            // getImported is null for UNSET_ROOT actions, but those reach the continue below
            // before the value is used.
            SandboxImportActions.ImportedType imported = action.getImported();
            if (action.getKind() == SandboxImportActions.Kind.CREATE_TYPE) {
                SandboxType type = new SandboxType(imported.getName(), imported.getDescription());
                type.setDefinition(definition);
                // The new type goes into the definition's collection and into byName, so require
                // and later attribute references can find it within this call.
                definition.getDefinedTypes().add(type);
                byName.put(type.getName(), type);
            } else if (action.getKind() != SandboxImportActions.Kind.UPDATE_TYPE) {
                continue;
            }
            // For a CREATE this returns the type just added; for an UPDATE it returns the stored
            // type. An UPDATE whose type has since disappeared throws here.
            SandboxType type = require(byName, imported.getName());
            // Every field is overwritten with the file's value, so a blank description in the file
            // clears the stored one.
            type.setDescription(imported.getDescription());
            type.setContextModel(imported.isRoot());
            type.setGmoTableName(imported.getTableName());
            type.setModifiedDate(now);
            typeDao.save(type);
            // Only created or updated types are collected, because only these carry an
            // ImportedType whose attributes must be merged.
            changed.add(action);
        }
        // Flushing here writes the new types before any attribute points at one of them.
        typeDao.flush();

        // attributes once every type exists, since they may be of any type of the model
        for (SandboxImportActions.TypeAction action : changed) {
            // The whole byName map is passed, so an attribute can reference any stored type or any
            // type created above.
            mergeAttributes(require(byName, action.getTypeName()), action.getImported().getAttributes(), byName, now);
        }
        // The definition's date is set even when the action list is empty.
        definition.setModifiedDate(now);
        definitionDao.save(definition);
        log.info("context of profile {} imported: {}", profileCode, actions.getActions());
    }

    /**
     * The file's types. The file declares the types it defines; a type it names without defining is
     * taken as a type of the model when the model has one of that name, else as a simple type.
     */
    private static List<SandboxImportActions.ImportedType> importedTypes(BundleDef definition, Set<String> storedTypes) {
        List<SandboxImportActions.ImportedType> types = new ArrayList<>();
        // The converter turns the bundle into entities. Each entity becomes an ImportedType in the
        // converter's order, and prepare walks them in that order.
        for (GmoSandboxEntity entity : new SandboxConverter().createSandbox(definition).getEntities()) {
            List<SandboxImportActions.ImportedAttribute> attributes = new ArrayList<>();
            for (GmoSandboxAttribute attribute : entity.getAttributes()) {
                SandboxAttrGmoPersistence persistence = SandboxAttrGmoPersistence.from(attribute.getGmoBinding());
                boolean modelType = !attribute.isSimpleType();
                // For example, an attribute of type "Address" that the converter marks as simple,
                // while the model already holds Address, becomes a model type. Its persistence
                // becomes YES unless it was NO.
                if (attribute.isSimpleType() && storedTypes.contains(attribute.getType())) {
                    // kept as the converter keeps an attribute of a type the file defines
                    modelType = true;
                    persistence = persistence == SandboxAttrGmoPersistence.NO ? persistence : SandboxAttrGmoPersistence.YES;
                }
                attributes.add(new SandboxImportActions.ImportedAttribute(attribute.getName(), blankToNull(attribute.getDescription()),
                        attribute.getType(), modelType, attribute.isCollection(), persistence,
                        persistence == SandboxAttrGmoPersistence.DB_COLUMN ? attribute.getColumnName() : null));
            }
            types.add(new SandboxImportActions.ImportedType(entity.getName(), blankToNull(entity.getDesc()), entity.isRoot(), entity.getTableName(),
                    attributes));
        }
        return types;
    }

    /**
     * This must treat a value the same way asImported and importedTypes do. Otherwise an untouched
     * type would be reported as an UPDATE on every import.
     */
    private static boolean same(SandboxType stored, SandboxImportActions.ImportedType imported) {
        // Cheap field checks run first. Stored text goes through blankToNull because the imported
        // side was already normalised that way.
        if (stored.isContextModel() != imported.isRoot()
                || !Objects.equals(blankToNull(stored.getDescription()), imported.getDescription())
                || !Objects.equals(blankToNull(stored.getGmoTableName()), imported.getTableName())
                || stored.getDefinedAttributes().size() != imported.getAttributes().size()) {
            return false;
        }
        Map<String, SandboxImportActions.ImportedAttribute> storedAttributes = new HashMap<>();
        for (SandboxAttribute attribute : stored.getDefinedAttributes()) {
            // Stored attributes are converted to ImportedAttribute, so the comparison relies on
            // ImportedAttribute.equals.
            storedAttributes.put(attribute.getName(), asImported(attribute));
        }
        for (SandboxImportActions.ImportedAttribute attribute : imported.getAttributes()) {
            // A name missing from the stored map gives null, and equals on null is false, so the
            // type counts as changed.
            if (!attribute.equals(storedAttributes.get(attribute.getName()))) {
                return false;
            }
        }
        return true;
    }

    private static SandboxImportActions.ImportedAttribute asImported(SandboxAttribute attribute) {
        SandboxAttributeDataType dataType = attribute.getDataType();
        // A null persistence reads as NO. A data type that holds a sandbox type counts as a model
        // type, matching how importedTypes sets the same flag.
        SandboxAttrGmoPersistence persistence = attribute.getGmoPersistence() == null ? SandboxAttrGmoPersistence.NO : attribute.getGmoPersistence();
        return new SandboxImportActions.ImportedAttribute(attribute.getName(), blankToNull(attribute.getDescription()),
                dataType == null ? null : dataType.getTypeName(), dataType != null && dataType.getSandboxType() != null, attribute.isMultivalue(),
                persistence, persistence == SandboxAttrGmoPersistence.DB_COLUMN ? blankToNull(attribute.getGmoColumnName()) : null);
    }

    /** The type's attributes become the imported ones: kept by name and changed, added, or removed. */
    private static void mergeAttributes(SandboxType type, List<SandboxImportActions.ImportedAttribute> imported, Map<String, SandboxType> types,
                                        Date now) {
        // This collects the file's attribute names; after the loop, any stored attribute outside
        // this set is removed.
        Set<String> names = new HashSet<>();
        for (SandboxImportActions.ImportedAttribute source : imported) {
            names.add(source.getName());
            SandboxAttribute attribute = type.getAttribute(source.getName());
            // An attribute already equal to the file's version is skipped, so it keeps its old
            // modified date.
            if (attribute != null && source.equals(asImported(attribute))) {
                continue;
            }
            if (attribute == null) {
                // A new attribute starts empty and is filled by the same setters that update an
                // existing one.
                attribute = new SandboxAttribute(source.getName(), null, null);
                type.addAttribute(attribute);
            }
            attribute.setDescription(source.getDescription());
            attribute.setDataType(dataType(source, types, type));
            attribute.setMultivalue(source.isMultivalue());
            attribute.setGmoPersistence(source.getPersistence());
            attribute.setGmoColumnName(source.getColumnName());
            attribute.setModifiedDate(now);
        }
        // For example, stored {a,b,c} and imported {a,b} leave c out of the set, so c is removed
        // here.
        type.getDefinedAttributes().removeIf(a -> !names.contains(a.getName()));
    }

    /**
     * Each call builds a fresh data type object. A model type resolves through the map to the
     * stored or newly created SandboxType, and any other type keeps its name as a SMART_PARAM
     * type.
     */
    private static SandboxAttributeDataType dataType(SandboxImportActions.ImportedAttribute source, Map<String, SandboxType> types, SandboxType owner) {
        SandboxAttributeDataType dataType = new SandboxAttributeDataType();
        if (source.isModelType()) {
            SandboxType modelType = types.get(source.getTypeName());
            if (modelType == null) {
                // This stops save when the referenced type is neither stored for the profile nor
                // created in this import.
                throw new HyperonException("attribute " + owner.getName() + "." + source.getName() + " is of type " + source.getTypeName()
                        + ", which is not in the model");
            }
            dataType.setTypeDefinedBy(TypeDefinitionSource.SANDBOX_DEFINITION);
            dataType.setSandboxType(modelType);
        } else {
            dataType.setTypeDefinedBy(TypeDefinitionSource.SMART_PARAM);
            dataType.setTordeTraTypeName(source.getTypeName());
        }
        return dataType;
    }

    /**
     * This is the lookup used by every save pass, so a name missing from the map raises a
     * HyperonException rather than returning null.
     */
    private static SandboxType require(Map<String, SandboxType> types, String name) {
        SandboxType type = types.get(name);
        if (type == null) {
            throw new HyperonException("no context type " + name + " in the model");
        }
        return type;
    }

    private static String blankToNull(String text) {
        // For example, "  Policy " becomes "Policy", and "   " or null becomes null.
        return text == null || text.isBlank() ? null : text.trim();
    }
}
