package pl.dormezo.mpp.mp.service.domain;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.domain.DomainTypeAttributeDao;
import pl.dormezo.mpp.dao.domain.DomainTypeCollectionDao;
import pl.dormezo.mpp.dao.domain.DomainTypeDao;
import pl.dormezo.mpp.domain.objects.DomainType;
import pl.dormezo.mpp.domain.objects.DomainTypeAttribute;
import pl.dormezo.mpp.imports.xml.domain.DomainTypeCollection;
import pl.dormezo.mpp.imports.xml.domain.DomainTypes;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

/**
 * Reads the domain definition of a profile from the domain type tables.
 */
@Service
public class DomainExpImpServiceImpl implements DomainExpImpService {

    private final DomainTypeDao typeDao;

    private final DomainTypeCollectionDao collectionDao;

    private final DomainTypeAttributeDao attributeDao;

    public DomainExpImpServiceImpl(DomainTypeDao typeDao, DomainTypeCollectionDao collectionDao, DomainTypeAttributeDao attributeDao) {
        this.typeDao = typeDao;
        this.collectionDao = collectionDao;
        this.attributeDao = attributeDao;
    }

    @Override
    @Transactional(readOnly = true)
    public DomainTypes findTypes(String profileCode) {
        DomainTypes types = new DomainTypes();
        for (DomainType type : typeDao.findAllEntityByProfile(profileCode)) {
            pl.dormezo.mpp.imports.xml.domain.DomainType xmlType = new pl.dormezo.mpp.imports.xml.domain.DomainType();
            xmlType.setCode(type.getCode());
            xmlType.setName(type.getName());
            xmlType.setDescription(type.getDescription());
            xmlType.setNature(type.getTypeNature() == null ? null : type.getTypeNature().name());
            xmlType.setRoot(type.getRootType() == 1);
            for (DomainTypeAttribute attribute : attributeDao.findAllByTypeId(type.getId())) {
                pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute xmlAttribute = new pl.dormezo.mpp.imports.xml.domain.DomainTypeAttribute();
                xmlAttribute.setCode(attribute.getCode());
                xmlAttribute.setName(attribute.getName());
                xmlAttribute.setDescription(attribute.getDescription());
                xmlAttribute.setGroup(attribute.getGroupName());
                xmlAttribute.setOrder(attribute.getAttrOrder());
                xmlAttribute.setGroupOrder(attribute.getGroupOrder());
                xmlAttribute.setDefaultValue(attribute.getDefaultValue());
                xmlAttribute.setDefaultValueType(attribute.getDefaultValueType() == null ? null : attribute.getDefaultValueType().name());
                xmlType.getAttributes().add(xmlAttribute);
            }
            for (DomainTypeCollectionDto collection : collectionDao.findAllByTypeId(type.getId())) {
                DomainTypeCollection xmlCollection = new DomainTypeCollection();
                xmlCollection.setCode(collection.getCode());
                xmlCollection.setName(collection.getName());
                xmlCollection.setType(collection.getTypeCode());
                xmlCollection.setMultiple(collection.isMultiple());
                xmlCollection.setVisible(collection.isVisible());
                xmlCollection.setOrder(collection.getCollOrder());
                xmlType.getCollections().add(xmlCollection);
            }
            types.getDomainType().add(xmlType);
        }
        return types;
    }
}
