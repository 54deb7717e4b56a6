package pl.dormezo.mpp.mp.service.sxtd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.utils.LoginHelper;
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

    private static final String PATH_SEPARATOR = ".";

    private final SandboxTypesDefinitionDao definitionDao;

    private final SandboxTypeDao typeDao;

    public SandboxTypesDefinitionServiceImpl(SandboxTypesDefinitionDao definitionDao, SandboxTypeDao typeDao) {
        this.definitionDao = definitionDao;
        this.typeDao = typeDao;
    }

    /**
     * For the current user's profile; an attribute of a model type is followed into that type's
     * attributes, once per path, so a type that refers back to itself ends the path.
     */
    @Override
    @Transactional(readOnly = true)
    public List<String> getFullPathForAllAttributes() {
        SandboxTypesDefinition definition = definitionDao.findByName(LoginHelper.getCurrentProfileCode());
        List<String> paths = new ArrayList<>();
        SandboxType root = definition == null ? null : definition.getContextModel();
        if (root != null) {
            collectPaths(root, "", new HashSet<>(), paths);
        }
        return paths;
    }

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
        return typeDao.findById(typeId)
                .map(type -> type.getDefinedAttributes().stream().map(SandboxTypesDefinitionServiceImpl::toDto).collect(Collectors.toList()))
                .orElseGet(ArrayList::new);
    }

    @Override
    @Transactional(readOnly = true)
    public SandboxAttributeDto getAttribute(Integer attributeId) {
        if (attributeId == null) {
            return null;
        }
        SandboxAttribute attribute = typeDao.findAttribute(attributeId);
        return attribute == null ? null : toDto(attribute);
    }

    @Override
    @Transactional(readOnly = true)
    public List<SandboxDataTypeDto> getAvailableDataTypes(String profileCode) {
        List<SandboxDataTypeDto> types = Arrays.stream(HyperonConstantsUtil.getTypes())
                .map(name -> new SandboxDataTypeDto(name, true, null))
                .collect(Collectors.toList());
        typeDao.findAllByDefinitionName(profileCode).forEach(type -> types.add(new SandboxDataTypeDto(type.getName(), false, type.getId())));
        return types;
    }

    @Override
    @Transactional
    public SandboxTypeDto saveType(SandboxTypeDto dto, String profileCode) {
        SandboxTypesDefinition definition = definition(profileCode);
        SandboxType sameName = typeDao.findByName(profileCode, dto.getName());
        if (sameName != null && (dto.isNew() || !dto.getId().equals(sameName.getId()))) {
            throw new HyperonException("type " + dto.getName() + " already exists in the model of profile " + profileCode);
        }
        if (dto.isContextModel()) {
            SandboxType root = definition.getContextModel();
            if (root != null && (dto.isNew() || !dto.getId().equals(root.getId()))) {
                throw new HyperonException("the model of profile " + profileCode + " already has its root type " + root.getName());
            }
        }
        SandboxType type;
        if (dto.isNew()) {
            type = new SandboxType(dto.getName(), dto.getDescription());
            type.setDefinition(definition);
            definition.getDefinedTypes().add(type);
        } else {
            type = typeDao.findById(dto.getId()).orElseThrow(() -> new HyperonException("no sandbox type " + dto.getId()));
            type.setName(dto.getName());
            type.setDescription(dto.getDescription());
        }
        type.setContextModel(dto.isContextModel());
        type.setGmoTableName(dto.getGmoTableName());
        type.setModifiedDate(new Date());
        SandboxType saved = typeDao.save(type);
        definition.setModifiedDate(new Date());
        return toDto(saved);
    }

    @Override
    @Transactional
    public void deleteType(Integer typeId, String profileCode) {
        SandboxType type = typeDao.findById(typeId).orElseThrow(() -> new HyperonException("no sandbox type " + typeId));
        List<String> users = typeDao.findAttributesOfType(typeId).stream()
                .filter(a -> !typeId.equals(a.getSandboxType().getId()))
                .map(a -> a.getSandboxType().getName() + PATH_SEPARATOR + a.getName())
                .collect(Collectors.toList());
        if (!users.isEmpty()) {
            throw new HyperonException("type " + type.getName() + " is used by " + String.join(", ", users));
        }
        type.getDefinition().getDefinedTypes().remove(type);
        typeDao.delete(type);
        definitionDao.updateTimestamp(profileCode);
    }

    @Override
    @Transactional
    public SandboxAttributeDto saveAttribute(SandboxAttributeDto dto, String profileCode) {
        SandboxType type = typeDao.findById(dto.getContainingTypeId())
                .orElseThrow(() -> new HyperonException("no sandbox type " + dto.getContainingTypeId()));
        SandboxAttribute sameName = type.getAttribute(dto.getName());
        if (sameName != null && (dto.isNew() || !dto.getId().equals(sameName.getId()))) {
            throw new HyperonException("attribute " + dto.getName() + " already exists in type " + type.getName());
        }
        SandboxAttribute attribute;
        if (dto.isNew()) {
            attribute = new SandboxAttribute(dto.getName(), null, dto.getDescription());
            type.addAttribute(attribute);
        } else {
            attribute = type.getDefinedAttributes().stream().filter(a -> dto.getId().equals(a.getId())).findFirst()
                    .orElseThrow(() -> new HyperonException("no attribute " + dto.getId() + " in type " + type.getName()));
            attribute.setName(dto.getName());
            attribute.setDescription(dto.getDescription());
        }
        attribute.setDataType(toDataType(dto.getDataType(), profileCode));
        attribute.setMultivalue(dto.isMultivalue());
        attribute.setGmoPersistence(dto.getGmoPersistence());
        attribute.setGmoColumnName(dto.getGmoColumnName());
        attribute.setProperties(new LinkedHashMap<>(dto.getProperties()));
        attribute.setModifiedDate(new Date());
        type.setModifiedDate(new Date());
        SandboxType saved = typeDao.saveAndFlush(type);
        definitionDao.updateTimestamp(profileCode);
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
        throw new HyperonException("no sandbox attribute " + attributeId + " in the model of profile " + profileCode);
    }

    private SandboxTypesDefinition definition(String profileCode) {
        SandboxTypesDefinition definition = definitionDao.findByName(profileCode);
        return definition != null ? definition : definitionDao.save(new SandboxTypesDefinition(profileCode));
    }

    private SandboxAttributeDataType toDataType(SandboxDataTypeDto dto, String profileCode) {
        if (dto == null) {
            return null;
        }
        SandboxAttributeDataType dataType = new SandboxAttributeDataType();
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
        dto.setContainingTypeId(attribute.getSandboxType() == null ? null : attribute.getSandboxType().getId());
        SandboxAttributeDataType dataType = attribute.getDataType();
        if (dataType != null) {
            boolean simple = dataType.getTypeDefinedBy() == TypeDefinitionSource.SMART_PARAM;
            dto.setDataType(new SandboxDataTypeDto(dataType.getTypeName(), simple, simple ? null : dataType.getSandboxType().getId()));
        }
        dto.setMultivalue(attribute.isMultivalue());
        dto.setGmoPersistence(attribute.getGmoPersistence());
        dto.setGmoColumnName(attribute.getGmoColumnName());
        dto.setProperties(new LinkedHashMap<>(attribute.getProperties()));
        return dto;
    }
}
