/*
 * Reads and removes the types of a profile's context model through typeDao, turning each into a
 * ContextTypeDto that carries the profile code it was called with. deleteType and
 * deleteTypeAndItsAttributes share remove, which detaches the type from its definition's type
 * collection, deletes it and then updates the definition's timestamp. removeAllExceptRoot does the
 * same for every non-root type and prunes the root in the same pass. The two usage queries both
 * read typeDao.findAttributesOfType and differ only in how they format the result. Each public
 * method runs in its own transaction, read-only for the queries.
 */
package pl.dormezo.mpp.mp.service.sxtd;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao;
import pl.dormezo.mpp.mp.api.dto.sxtd.ContextTypeDto;
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute;
import pl.dormezo.mpp.mp.context.definition.SandboxType;

/**
 * The context model of a profile, kept as the types of its sandbox definition.
 */
@Service
public class ContextTypesDefinitionServiceImpl implements ContextTypesDefinitionService {

    private final SandboxTypesDefinitionDao definitionDao;

    private final SandboxTypeDao typeDao;

    public ContextTypesDefinitionServiceImpl(SandboxTypesDefinitionDao definitionDao, SandboxTypeDao typeDao) {
        this.definitionDao = definitionDao;
        this.typeDao = typeDao;
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<ContextTypeDto> getAllTypes(String profileCode) {
        // Types are found by a definition name equal to the profile code, and that code is copied
        // into each DTO because toDto does not read it from the entity.
        return typeDao.findAllByDefinitionName(profileCode).stream().map(t -> toDto(t, profileCode)).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public ContextTypeDto getTypeByName(String name, String profileCode) {
        SandboxType type = typeDao.findByName(profileCode, name);
        // A name with no stored type passes null through instead of throwing.
        return type == null ? null : toDto(type, profileCode);
    }

    /** Removes a type that has no attributes left; use deleteTypeAndItsAttributes for one that has. */
    @Override
    @Transactional
    public void deleteType(Integer id, String profileCode) {
        SandboxType type = type(id);
        // Any type with attributes is refused with a HyperonException naming it, and nothing is
        // removed, so the caller must use deleteTypeAndItsAttributes for such a type.
        if (!type.getDefinedAttributes().isEmpty()) {
            throw new HyperonException("type " + type.getName() + " still has attributes");
        }
        remove(type, profileCode);
    }

    @Override
    @Transactional
    public void deleteTypeAndItsAttributes(Integer id, String profileCode) {
        SandboxType type = type(id);
        // The attributes are cleared on the managed entity before remove runs, so they go out
        // together with the type.
        type.getDefinedAttributes().clear();
        remove(type, profileCode);
    }

    @Override
    @Transactional(readOnly = true)
    public String showTypesThatUsesType(Integer id) {
        // distinct collapses owners: attributes A.x and A.y of this type give just "A". Names keep
        // the order of first appearance, and no attributes gives an empty string.
        return typeDao.findAttributesOfType(id).stream()
                .map(a -> a.getSandboxType().getName())
                .distinct()
                .collect(Collectors.joining(", "));
    }

    @Override
    @Transactional(readOnly = true)
    public List<String> checkTypeForAvailability(Integer id) {
        // Unlike showTypesThatUsesType, this gives one entry per attribute, as "Owner.attribute":
        // A.x and A.y give ["A.x", "A.y"].
        return typeDao.findAttributesOfType(id).stream()
                .map(a -> a.getSandboxType().getName() + "." + a.getName())
                .collect(Collectors.toList());
    }

    /** Removes every type but the root, and the root's attributes that referred to them. */
    @Override
    @Transactional
    public void removeAllExceptRoot(String profileCode) {
        List<SandboxType> types = typeDao.findAllByDefinitionName(profileCode);
        for (SandboxType type : types) {
            if (type.isContextModel()) {
                // On the root, only attributes whose data type points at a model type are dropped,
                // because every other type is deleted in this same loop; attributes of simple
                // types stay.
                type.getDefinedAttributes().removeIf(ContextTypesDefinitionServiceImpl::refersToModelType);
                type.setModifiedDate(new Date());
            } else {
                type.getDefinedAttributes().clear();
                // The type is removed from the definition's collection as well as deleted, so the
                // loaded definition no longer lists it within this transaction.
                type.getDefinition().getDefinedTypes().remove(type);
                typeDao.delete(type);
            }
        }
        // The timestamp is updated once, after the loop, even when the profile has no types.
        definitionDao.updateTimestamp(profileCode);
    }

    private SandboxType type(Integer id) {
        // An unknown id throws before either delete method changes anything.
        return typeDao.findById(id).orElseThrow(() -> new HyperonException("no context type " + id));
    }

    private void remove(SandboxType type, String profileCode) {
        type.getDefinition().getDefinedTypes().remove(type);
        typeDao.delete(type);
        definitionDao.updateTimestamp(profileCode);
    }

    private static ContextTypeDto toDto(SandboxType type, String profileCode) {
        // The second constructor argument is left null; the id and modified date come from the
        // entity.
        ContextTypeDto dto = new ContextTypeDto(type.getId(), null, type.getModifiedDate());
        dto.setName(type.getName());
        dto.setDescription(type.getDescription());
        dto.setContextModel(type.isContextModel());
        dto.setProfileCode(profileCode);
        return dto;
    }

    private static boolean refersToModelType(SandboxAttribute attribute) {
        // An attribute with no data type does not count as referring, so removeAllExceptRoot keeps
        // it.
        return attribute.getDataType() != null && attribute.getDataType().getSandboxType() != null;
    }
}
