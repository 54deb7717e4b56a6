/*
 * Keeps each profile's sandbox model as type and attribute entities under a SandboxTypesDefinition
 * named by the profile code, which definition() creates on first use. saveType and saveAttribute
 * check name uniqueness (and a single root for types), copy DTO fields onto managed entities and
 * stamp modified dates. Deletes detach an entity from its parent collection before removing it.
 * Models travel in two formats: an Excel workbook with TYPES and ATTRIBUTES sheets, and a bundle
 * definition text. Both imports build a fresh list of unsaved types, link attributes to model
 * types by name through dataType, and hand the list to replaceModel, which discards the stored
 * types. getFullPathForAllAttributes walks from the root type through model-typed attributes.
 */
package pl.dormezo.mpp.mp.service.sxtd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.hyperon.persistence.config.DefinitionPrinter;
import pl.dormezo.hyperon.persistence.dao.TupleDef;
import pl.dormezo.hyperon.persistence.dao.TuplePropertyDef;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;
import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxDataTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute;
import pl.dormezo.mpp.mp.context.definition.SandboxAttributeDataType;
import pl.dormezo.mpp.mp.context.definition.SandboxType;
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition;
import pl.dormezo.mpp.mp.context.definition.TypeDefinitionSource;

/**
 * Keeps the sandbox model of each profile in the database (one definition named after the
 * profile's code); every change marks the definition as changed.
 */
@Service
public class SandboxTypesDefinitionServiceImpl implements SandboxTypesDefinitionService {

    /**
     * Joins names both in completion paths and in the "Type.attribute" labels of deleteType's
     * error message.
     */
    private static final String PATH_SEPARATOR = ".";

    /**
     * The sheet names are shared by exportToExcel and importFromExcel, so a workbook is importable
     * only if it keeps them.
     */
    private static final String TYPES_SHEET = "TYPES";

    private static final String ATTRIBUTES_SHEET = "ATTRIBUTES";

    private final SandboxTypesDefinitionDao definitionDao;

    private final SandboxTypeDao typeDao;

    /**
     * Used only by exportBundleDef, which reads the definition through GmoSandboxDao rather than
     * through the JPA entities.
     */
    private final DataSource dataSource;

    public SandboxTypesDefinitionServiceImpl(SandboxTypesDefinitionDao definitionDao, SandboxTypeDao typeDao, DataSource dataSource) {
        this.definitionDao = definitionDao;
        this.typeDao = typeDao;
        this.dataSource = dataSource;
    }

    /**
     * For the current user's profile; an attribute of a model type is followed into that type's
     * attributes, once per path, so a type that refers back to itself ends the path.
     */
    @Override
    @Transactional(readOnly = true)
    public List<String> getFullPathForAllAttributes() {
        // The profile comes from LoginHelper rather than from an argument. A profile with no
        // definition or no root type gives an empty list.
        SandboxTypesDefinition definition = definitionDao.findByName(LoginHelper.getCurrentProfileCode());
        List<String> paths = new ArrayList<>();
        SandboxType root = definition == null ? null : definition.getContextModel();
        if (root != null) {
            collectPaths(root, "", new HashSet<>(), paths);
        }
        return paths;
    }

    /**
     * A depth-first walk in which visited holds the type ids on the current path only. With root R
     * holding p of type P, and P holding a (simple) and r of type R, the paths are "p", "p.a" and
     * "p.r". r is listed but not followed, because R is on its path.
     */
    private void collectPaths(SandboxType type, String prefix, Set<Integer> visited, List<String> paths) {
        visited.add(type.getId());
        for (SandboxAttribute attribute : type.getDefinedAttributes()) {
            String path = prefix + attribute.getName();
            paths.add(path);
            SandboxType nested = attribute.getDataType() == null ? null : attribute.getDataType().getSandboxType();
            if (nested != null && !visited.contains(nested.getId())) {
                collectPaths(nested, path + PATH_SEPARATOR, visited, paths);
            }
        }
        // The id is dropped on the way out, so a type reached through two different attributes is
        // expanded under each of them.
        visited.remove(type.getId());
    }

    @Override
    @Transactional(readOnly = true)
    public List<SandboxTypeDto> getTypes(String profileCode) {
        return typeDao.findAllByDefinitionName(profileCode).stream().map(SandboxTypesDefinitionServiceImpl::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<SandboxAttributeDto> getAttributes(Integer typeId) {
        // An unknown type id gives an empty list, not an exception.
        return typeDao.findById(typeId)
                .map(type -> type.getDefinedAttributes().stream().map(SandboxTypesDefinitionServiceImpl::toDto).collect(Collectors.toList()))
                .orElseGet(ArrayList::new);
    }

    @Override
    @Transactional(readOnly = true)
    public SandboxAttributeDto getAttribute(Integer attributeId) {
        // A null id returns before the DAO is called.
        if (attributeId == null) {
            return null;
        }
        SandboxAttribute attribute = typeDao.findAttribute(attributeId);
        return attribute == null ? null : toDto(attribute);
    }

    @Override
    @Transactional(readOnly = true)
    public List<SandboxDataTypeDto> getAvailableDataTypes(String profileCode) {
        // Simple types come first, in the order HyperonConstantsUtil.getTypes gives them, each
        // marked true and with no id.
        List<SandboxDataTypeDto> types = Arrays.stream(HyperonConstantsUtil.getTypes())
                .map(SandboxTypesDefinitionServiceImpl::simpleType)
                .collect(Collectors.toList());
        // Model types follow, each marked false and carrying its id.
        typeDao.findAllByDefinitionName(profileCode).forEach(type -> types.add(new SandboxDataTypeDto(type.getName(), false, type.getId())));
        return types;
    }

    @Override
    @Transactional
    public SandboxTypeDto saveType(SandboxTypeDto dto, String profileCode) {
        SandboxTypesDefinition definition = definition(profileCode);
        // An existing type with this name clashes unless it is the type being edited. Renaming
        // type 5 to the name of type 7 fails, while saving type 5 under its own name passes.
        SandboxType sameName = typeDao.findByName(profileCode, dto.getName());
        if (sameName != null && (dto.isNew() || !dto.getId().equals(sameName.getId()))) {
            throw new HyperonException("type " + dto.getName() + " already exists in the model of profile " + profileCode);
        }
        // A definition has at most one root. Flagging another type as root while one exists is
        // refused; the flag is not moved.
        if (dto.isContextModel()) {
            SandboxType root = definition.getContextModel();
            if (root != null && (dto.isNew() || !dto.getId().equals(root.getId()))) {
                throw new HyperonException("the model of profile " + profileCode + " already has its root type " + root.getName());
            }
        }
        SandboxType type;
        // A new type is linked both ways: to its definition, and into the definition's type
        // collection.
        if (dto.isNew()) {
            type = new SandboxType(dto.getName(), dto.getDescription());
            type.setDefinition(definition);
            definition.getDefinedTypes().add(type);
        } else {
            // An existing type is changed in place, and an id that is not stored throws.
            type = typeDao.findById(dto.getId()).orElseThrow(() -> new HyperonException("no sandbox type " + dto.getId()));
            type.setName(dto.getName());
            type.setDescription(dto.getDescription());
        }
        // The root flag and table name are overwritten on both paths, so a null table name in the
        // DTO clears the stored one.
        type.setContextModel(dto.isContextModel());
        type.setGmoTableName(dto.getGmoTableName());
        type.setModifiedDate(new Date());
        SandboxType saved = typeDao.save(type);
        // Here the definition's date is set on the entity directly, while the other changes call
        // definitionDao.updateTimestamp.
        definition.setModifiedDate(new Date());
        return toDto(saved);
    }

    @Override
    @Transactional
    public void deleteType(Integer typeId, String profileCode) {
        SandboxType type = typeDao.findById(typeId).orElseThrow(() -> new HyperonException("no sandbox type " + typeId));
        // Attributes of the type itself are filtered out, so a type Node with an attribute parent
        // of type Node can still be deleted. An attribute of type Other refers to it is listed as
        // "Other.attr" and blocks the delete.
        List<String> users = typeDao.findAttributesOfType(typeId).stream()
                .filter(a -> !typeId.equals(a.getSandboxType().getId()))
                .map(a -> a.getSandboxType().getName() + PATH_SEPARATOR + a.getName())
                .collect(Collectors.toList());
        if (!users.isEmpty()) {
            throw new HyperonException("type " + type.getName() + " is used by " + String.join(", ", users));
        }
        // The type is detached from its definition's collection before it is deleted.
        type.getDefinition().getDefinedTypes().remove(type);
        typeDao.delete(type);
        definitionDao.updateTimestamp(profileCode);
    }

    @Override
    @Transactional
    public SandboxAttributeDto saveAttribute(SandboxAttributeDto dto, String profileCode) {
        // The owning type comes from the DTO, and its own attributes are the scope in which names
        // must be unique.
        SandboxType type = typeDao.findById(dto.getContainingTypeId())
                .orElseThrow(() -> new HyperonException("no sandbox type " + dto.getContainingTypeId()));
        SandboxAttribute sameName = type.getAttribute(dto.getName());
        // The same rule as saveType, applied per type: two types may each have an attribute with
        // the same name.
        if (sameName != null && (dto.isNew() || !dto.getId().equals(sameName.getId()))) {
            throw new HyperonException("attribute " + dto.getName() + " already exists in type " + type.getName());
        }
        SandboxAttribute attribute;
        if (dto.isNew()) {
            // The data type starts as null and is set below on both paths.
            attribute = new SandboxAttribute(dto.getName(), null, dto.getDescription());
            type.addAttribute(attribute);
        } else {
            // The attribute is looked up among this type's own attributes, so an id stored under
            // another type fails here.
            attribute = type.getDefinedAttributes().stream().filter(a -> dto.getId().equals(a.getId())).findFirst()
                    .orElseThrow(() -> new HyperonException("no attribute " + dto.getId() + " in type " + type.getName()));
            attribute.setName(dto.getName());
            attribute.setDescription(dto.getDescription());
        }
        // toDataType throws when a model type of that name is not in the profile.
        attribute.setDataType(toDataType(dto.getDataType(), profileCode));
        attribute.setMultivalue(dto.isMultivalue());
        attribute.setGmoPersistence(dto.getGmoPersistence());
        attribute.setGmoColumnName(dto.getGmoColumnName());
        // The properties are copied into a new LinkedHashMap, which keeps their order; the
        // constructor throws NullPointerException if dto.getProperties() is null.
        attribute.setProperties(new LinkedHashMap<>(dto.getProperties()));
        attribute.setModifiedDate(new Date());
        type.setModifiedDate(new Date());
        // Flushes so the type and its attributes are written now, before the result is read back
        // below.
        SandboxType saved = typeDao.saveAndFlush(type);
        definitionDao.updateTimestamp(profileCode);
        // The saved attribute is read back by name, which is unique within the type after the
        // check above.
        return toDto(saved.getAttribute(dto.getName()));
    }

    @Override
    @Transactional
    public void deleteAttribute(Integer attributeId, String profileCode) {
        for (SandboxType type : typeDao.findAllByDefinitionName(profileCode)) {
            if (type.getDefinedAttributes().removeIf(a -> attributeId.equals(a.getId()))) {
                type.setModifiedDate(new Date());
                definitionDao.updateTimestamp(profileCode);
                return;
            }
        }
        // Reached only when no type of the profile has an attribute with this id.
        throw new HyperonException("no sandbox attribute " + attributeId + " in the model of profile " + profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public void exportToExcel(OutputStream out, String profileCode) throws IOException {
        // try-with-resources closes the workbook but leaves out open for the caller.
        try (Workbook workbook = new XSSFWorkbook()) {
            Sheet types = workbook.createSheet(TYPES_SHEET);
            Sheet attributes = workbook.createSheet(ATTRIBUTES_SHEET);
            // The header goes in row 0, which rows() skips on import, so these column positions
            // are the indexes importFromExcel reads.
            writeRow(types, 0, List.of("name", "description", "contextModel", "gmoTableName"));
            writeRow(attributes, 0, List.of("type", "name", "description", "dataType", "multivalue", "gmoPersistence", "gmoColumnName"));
            int typeRow = 1;
            int attributeRow = 1;
            for (SandboxType type : typeDao.findAllByDefinitionName(profileCode)) {
                // Booleans are written as the text "true" or "false", which Boolean.parseBoolean
                // reads back.
                writeRow(types, typeRow++, Arrays.asList(type.getName(), type.getDescription(), String.valueOf(type.isContextModel()), type.getGmoTableName()));
                for (SandboxAttribute a : type.getDefinedAttributes()) {
                    SandboxAttributeDataType dataType = a.getDataType();
                    // The first column holds the owner's name, which import resolves through its
                    // byName map. A missing data type is written as an empty cell.
                    writeRow(attributes, attributeRow++, Arrays.asList(type.getName(), a.getName(), a.getDescription(),
                            dataType == null ? null : dataType.getTypeName(), String.valueOf(a.isMultivalue()),
                            SandboxAttrGmoPersistence.code(a.getGmoPersistence()), a.getGmoColumnName()));
                }
            }
            workbook.write(out);
        }
    }

    @Override
    public void exportBundleDef(OutputStream out, String profileCode) throws IOException {
        // Reads the definition through the GMO sandbox DAO on dataSource rather than through the
        // JPA entities. No definition gives empty output.
        BundleDef definition = new GmoSandboxService(new GmoSandboxDao(dataSource)).getDefinition(profileCode);
        String text = definition == null ? "" : DefinitionPrinter.prettyPrinter(definition).print();
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    @Transactional
    public void importFromExcel(InputStream in, String profileCode) throws IOException {
        List<SandboxType> types = new ArrayList<>();
        Map<String, SandboxType> byName = new LinkedHashMap<>();
        // The TYPES sheet is read completely first, so attributes can refer by name to any type in
        // the workbook, including ones listed after their owner.
        try (Workbook workbook = WorkbookFactory.create(in)) {
            for (List<String> row : rows(sheet(workbook, TYPES_SHEET))) {
                // Column 0 is never blank here, because rows() drops rows whose first cell is
                // blank.
                SandboxType type = new SandboxType(row.get(0), cell(row, 1));
                type.setContextModel(Boolean.parseBoolean(cell(row, 2)));
                type.setGmoTableName(cell(row, 3));
                types.add(type);
                byName.put(type.getName(), type);
            }
            List<List<String>> attributeRows = rows(sheet(workbook, ATTRIBUTES_SHEET));
            for (List<String> row : attributeRows) {
                SandboxType owner = byName.get(row.get(0));
                if (owner == null) {
                    // An attribute row naming a type absent from the TYPES sheet aborts the import
                    // before replaceModel runs.
                    throw new HyperonException("attribute " + cell(row, 1) + " of an unknown type " + row.get(0));
                }
                // Column 3 resolves to a workbook type when one has that name, otherwise to a
                // simple engine type. The description comes from column 2.
                SandboxAttribute attribute = new SandboxAttribute(cell(row, 1), dataType(cell(row, 3), byName), cell(row, 2));
                attribute.setMultivalue(Boolean.parseBoolean(cell(row, 4)));
                attribute.setGmoPersistence(SandboxAttrGmoPersistence.from(cell(row, 5)));
                attribute.setGmoColumnName(cell(row, 6));
                owner.addAttribute(attribute);
            }
        }
        // The stored model is replaced only after the whole workbook has been read.
        replaceModel(profileCode, types);
    }

    @Override
    @Transactional
    public void importBundleDef(InputStream in, String profileCode) throws IOException {
        // The whole stream is read into one string and then parsed.
        BundleDef bundle = new DefinitionParser(IOUtils.toString(in, StandardCharsets.UTF_8)).parse();
        List<EntityType> entityTypes = new ArrayList<>();
        // The bundle itself is an entity type and is listed first, so its own properties become
        // the attributes of a type.
        entityTypes.add(bundle);
        entityTypes.addAll(bundle.getAllEntityTypes());
        Map<String, SandboxType> byName = new LinkedHashMap<>();
        // The first pass creates every type, so the second pass can resolve property types to them
        // by name.
        for (EntityType entityType : entityTypes) {
            SandboxType type = new SandboxType(entityType.getName(), entityType.getDescription());
            type.setContextModel(entityType.isRoot());
            TupleDef tuple = bundle.getTupleDef(entityType.getName());
            type.setGmoTableName(tuple == null ? null : tuple.getTableName());
            byName.put(type.getName(), type);
        }
        for (EntityType entityType : entityTypes) {
            SandboxType type = byName.get(entityType.getName());
            TupleDef tuple = bundle.getTupleDef(entityType.getName());
            for (PropertyDef property : entityType.getProps().values()) {
                // A simple property keeps its simple type name, while an entity property uses its
                // entity type's name, which dataType links to the type made in the first pass.
                String typeName = property.isSimpleType() ? property.getSimpleType() : property.getEntityType().getName();
                SandboxAttribute attribute = new SandboxAttribute(property.getName(), dataType(typeName, byName), property.getDescription());
                attribute.setMultivalue(property.isCollection());
                TuplePropertyDef column = tuple == null ? null : tuple.getProperty(property.getName());
                // A property with a tuple column becomes DB_COLUMN with that column; any other
                // property becomes YES with no column.
                attribute.setGmoPersistence(column != null ? SandboxAttrGmoPersistence.DB_COLUMN : SandboxAttrGmoPersistence.YES);
                attribute.setGmoColumnName(column == null ? null : column.getColumn());
                type.addAttribute(attribute);
            }
        }
        replaceModel(profileCode, new ArrayList<>(byName.values()));
    }

    /** A data type by name: a type of the model when one has the name, else a simple engine type. */
    private static SandboxAttributeDataType dataType(String name, Map<String, SandboxType> modelTypes) {
        // A null name, such as a blank Excel cell turned into null by cell(), means no data type.
        if (name == null) {
            return null;
        }
        SandboxAttributeDataType dataType = new SandboxAttributeDataType();
        SandboxType modelType = modelTypes.get(name);
        // A model type wins over a simple type of the same name.
        if (modelType != null) {
            dataType.setTypeDefinedBy(TypeDefinitionSource.SANDBOX_DEFINITION);
            dataType.setSandboxType(modelType);
        } else {
            dataType.setTypeDefinedBy(TypeDefinitionSource.SMART_PARAM);
            dataType.setTordeTraTypeName(name);
        }
        return dataType;
    }

    private void replaceModel(String profileCode, List<SandboxType> types) {
        SandboxTypesDefinition definition = definition(profileCode);
        // Attributes are cleared and flushed before the types are cleared and flushed, so the
        // attribute removals are written before the type removals they may refer to.
        definition.getDefinedTypes().forEach(t -> t.getDefinedAttributes().clear());
        definitionDao.saveAndFlush(definition);
        definition.getDefinedTypes().clear();
        definitionDao.saveAndFlush(definition);
        // The new types are linked both ways before the definition is saved.
        for (SandboxType type : types) {
            type.setDefinition(definition);
            definition.getDefinedTypes().add(type);
        }
        definition.setModifiedDate(new Date());
        definitionDao.save(definition);
    }

    private static Sheet sheet(Workbook workbook, String name) {
        Sheet sheet = workbook.getSheet(name);
        if (sheet == null) {
            throw new HyperonException("the workbook has no sheet " + name);
        }
        return sheet;
    }

    /** The rows below the header, as text, skipping rows with a blank first cell. */
    private static List<List<String>> rows(Sheet sheet) {
        DataFormatter formatter = new DataFormatter();
        List<List<String>> rows = new ArrayList<>();
        for (Row row : sheet) {
            // Row 0 is the header. The sheet iterator yields only rows that exist in the sheet.
            if (row.getRowNum() == 0) {
                continue;
            }
            List<String> cells = new ArrayList<>();
            // getLastCellNum is one past the last index and -1 for a row without cells, so
            // Math.max turns that case into zero iterations.
            for (int i = 0; i < Math.max(row.getLastCellNum(), 0); i++) {
                // DataFormatter gives each cell as its displayed text, so numbers and booleans
                // arrive as strings; an absent cell becomes "".
                cells.add(row.getCell(i) == null ? "" : formatter.formatCellValue(row.getCell(i)));
            }
            // A row whose first cell is blank is skipped, such as a formatted but empty trailing
            // row.
            if (!cells.isEmpty() && !cells.get(0).isBlank()) {
                rows.add(cells);
            }
        }
        return rows;
    }

    private static String cell(List<String> row, int index) {
        // A missing or empty cell gives null. For a row of 3 cells, cell(row, 5) is null.
        return index < row.size() && !row.get(index).isEmpty() ? row.get(index) : null;
    }

    private static void writeRow(Sheet sheet, int index, List<String> values) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < values.size(); i++) {
            // A null value is written as "", which cell() turns back into null on import.
            row.createCell(i).setCellValue(values.get(i) == null ? "" : values.get(i));
        }
    }

    private SandboxTypesDefinition definition(String profileCode) {
        SandboxTypesDefinition definition = definitionDao.findByName(profileCode);
        // The definition is created and saved on first use, so saveType and the imports also work
        // for a profile that has no model yet.
        return definition != null ? definition : definitionDao.save(new SandboxTypesDefinition(profileCode));
    }

    private SandboxAttributeDataType toDataType(SandboxDataTypeDto dto, String profileCode) {
        if (dto == null) {
            return null;
        }
        SandboxAttributeDataType dataType = new SandboxAttributeDataType();
        // A model type is looked up by name within the profile, not by the id the DTO carries.
        if (dto.isDefinedByTordeTra()) {
            dataType.setTypeDefinedBy(TypeDefinitionSource.SMART_PARAM);
            dataType.setTordeTraTypeName(dto.getName());
        } else {
            SandboxType type = typeDao.findByName(profileCode, dto.getName());
            if (type == null) {
                throw new HyperonException("no type " + dto.getName() + " in the model of profile " + profileCode);
            }
            dataType.setTypeDefinedBy(TypeDefinitionSource.SANDBOX_DEFINITION);
            dataType.setSandboxType(type);
        }
        return dataType;
    }

    /**
     * A simple engine type with the properties its attributes may set: a format for the date
     * types, a precision for numbers.
     */
    private static SandboxDataTypeDto simpleType(String name) {
        SandboxDataTypeDto dto = new SandboxDataTypeDto(name, true, null);
        // The match ignores case: any name containing "date" gets format, and only exactly
        // "number" gets precision.
        String type = name == null ? "" : name.toLowerCase();
        if (type.contains("date")) {
            dto.getPropertyNames().add("format");
        } else if ("number".equals(type)) {
            dto.getPropertyNames().add("precision");
        }
        return dto;
    }

    private static SandboxTypeDto toDto(SandboxType type) {
        SandboxTypeDto dto = new SandboxTypeDto(type.getId(), null, type.getModifiedDate());
        dto.setName(type.getName());
        dto.setDescription(type.getDescription());
        dto.setContextModel(type.isContextModel());
        dto.setGmoTableName(type.getGmoTableName());
        return dto;
    }

    private static SandboxAttributeDto toDto(SandboxAttribute attribute) {
        SandboxAttributeDto dto = new SandboxAttributeDto(attribute.getId(), null, attribute.getModifiedDate());
        dto.setName(attribute.getName());
        dto.setDescription(attribute.getDescription());
        // The containing type id is null when the attribute belongs to no type.
        dto.setContainingTypeId(attribute.getSandboxType() == null ? null : attribute.getSandboxType().getId());
        SandboxAttributeDataType dataType = attribute.getDataType();
        if (dataType != null) {
            // SMART_PARAM types are rebuilt through simpleType so they carry their property names;
            // any other data type needs a non-null getSandboxType for its id.
            boolean simple = dataType.getTypeDefinedBy() == TypeDefinitionSource.SMART_PARAM;
            dto.setDataType(simple ? simpleType(dataType.getTypeName()) : new SandboxDataTypeDto(dataType.getTypeName(), false, dataType.getSandboxType().getId()));
        }
        dto.setMultivalue(attribute.isMultivalue());
        dto.setGmoPersistence(attribute.getGmoPersistence());
        dto.setGmoColumnName(attribute.getGmoColumnName());
        dto.setProperties(new LinkedHashMap<>(attribute.getProperties()));
        return dto;
    }
}
