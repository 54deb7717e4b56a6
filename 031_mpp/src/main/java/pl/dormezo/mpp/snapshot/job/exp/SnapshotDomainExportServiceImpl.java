/*
 * Exports each profile's domain as a directory tree under the snapshot root. For every profile
 * code it writes a definition from the exported domain types. When the profile has a cached domain
 * object, it also writes a configuration tree. The cached object tree is first converted
 * recursively into element models, and children that the parent only holds as references become
 * reference models. That model tree is then walked again together with the type models, which
 * decide the layout: a multiple collection gets one subdirectory per element code, a single one
 * uses just the collection code. IO failures are logged and rethrown as unchecked exceptions.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectType;
import pl.dormezo.mpp.imports.xml.domain.DomainType;
import pl.dormezo.mpp.imports.xml.domain.DomainTypes;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.DomainCollectionModel;
import pl.dormezo.mpp.snapshot.model.DomainElementModel;
import pl.dormezo.mpp.snapshot.model.DomainElementRefModel;
import pl.dormezo.mpp.snapshot.model.DomainElementsModel;
import pl.dormezo.mpp.snapshot.model.DomainModelFactory;
import pl.dormezo.mpp.snapshot.model.DomainTypeModel;
import pl.dormezo.mpp.snapshot.model.DomainTypesModel;

@Service
class SnapshotDomainExportServiceImpl implements SnapshotDomainExportService {

  private static final Logger log = LoggerFactory.getLogger(SnapshotDomainExportServiceImpl.class);
  /**
   * Name of the definition entry, resolved inside each profile directory.
   */
  static final String DEFINITION = "def";
  /**
   * Name of the directory that holds a profile's configuration tree.
   */
  static final String CONFIGURATION = "conf";
  /**
   * Path passed to the domain cache so that the whole domain of a profile is returned from its
   * top.
   */
  static final String DOMAIN_ROOT_PATH = "/";
  private final SnapshotProfileModelService snapshotModelService;
  private final DomainExpImpService exportService;
  private final DomainCacheService domainCacheService;
  /**
   * Built in the constructor rather than injected, so every instance of this service has its own
   * writer.
   */
  private DomainWriter domainWriter;

  @Autowired
  SnapshotDomainExportServiceImpl(SnapshotProfileModelService snapshotModelService,
      DomainExpImpService exportService,
      DomainCacheService domainCacheService) {
    this.snapshotModelService = snapshotModelService;
    this.exportService = exportService;
    this.domainCacheService = domainCacheService;
    this.domainWriter = new DomainWriter();
  }

  @Override
  public Path process(Path rootPath) {
    try {
      Path domainsPath = PathUtils.createPath(rootPath, SnapshotElement.DOMAIN.getRootDirectory());
      for (String profileCode : this.snapshotModelService.getProfileCodes()) {
        processProfileDomain(domainsPath, profileCode);
      }

      return domainsPath;
    } catch (IOException e) {
      log.error("Error exporting domain snapshot", e);
      throw new RuntimeException("Error exporting domain snapshot", e);
    }
  }

  private void processProfileDomain(Path path, String profileCode) throws IOException {
    log.debug("processing snapshot domain for profile {}", profileCode);

    Path profilePath = createProfilePath(path, profileCode);
    // The definition model is built even when nothing is written, because the configuration layout
    // needs its root type code and type map.
    DomainTypesModel domainDefinition = getDomainDefinition(profileCode);
    if (!domainDefinition.isEmpty()) {
      saveDefinition(profileCode, profilePath);
    }

    // An empty configuration, for example when the cache has no domain for the profile, writes no
    // conf directory.
    DomainElementsModel domainConfiguration = getDomainConfiguration(profileCode);
    if (!domainConfiguration.isEmpty()) {
      saveConfiguration(profilePath, domainDefinition, domainConfiguration);
    }
  }

  private Path createProfilePath(Path path, String profileCode) throws IOException {
    return PathUtils.createPath(path, profileCode);
  }

  private void saveDefinition(String profileCode, Path profilePath) throws IOException {
    log.debug("creating domain definition for profile:{}", profileCode);
    // The definition is written by the writer from the export service, not from the model built
    // above.
    domainWriter.writeDefinition(getDefinitionPath(profilePath), profileCode, this.exportService);
    log.debug("creating domain definition for profile:{} finished", profileCode);
  }

  private Path getDefinitionPath(Path domainRootPath) {
    return domainRootPath.resolve(DEFINITION);
  }

  /**
   * Collects the profile's domain types into a model keyed by type code, which later lets a
   * collection code be resolved to its single or multiple setting.
   */
  private DomainTypesModel getDomainDefinition(String profileCode) {
    DomainTypes domainTypes = this.exportService.findTypes(profileCode);
    DomainTypesModel result = new DomainTypesModel(profileCode);
    for (DomainType domainType : domainTypes.getDomainType()) {
      result.addType(domainType.getCode(), DomainModelFactory.create(domainType));
    }

    return result;
  }

  private DomainElementsModel getDomainConfiguration(String profileCode) {
    // A null result means the profile has no configuration, and the returned model stays empty.
    HyperonDomainObjectImpl domain = this.domainCacheService.getDomainForProfile(profileCode, DOMAIN_ROOT_PATH);
    DomainElementsModel result = new DomainElementsModel(profileCode);
    if (domainConfigurationExists(domain)) {
      CreateDomainResult createDomainResult = createDomainModel(domain);
      result.addRootElements(createDomainResult.models);
    }

    return result;
  }

  private boolean domainConfigurationExists(HyperonDomainObjectImpl domain) {
    return domain != null;
  }

  /**
   * Recursively converts the children of parent. It returns the element models of the children
   * that are exported as elements, plus the references found among the children. The caller
   * attaches those references to the parent's own model. Example: parent P has children A and B,
   * and P holds B by reference in collection x. The result is models=[A with its subtree] and
   * references=[ref(x, B's type, B's code, B's path)], and the caller builds P's model with that
   * reference.
   */
  private CreateDomainResult createDomainModel(HyperonDomainObjectImpl parent) {
    Collection<DomainElementModel> models = new ArrayList<>();
    Collection<DomainElementRefModel> references = new ArrayList<>();

    for (HyperonDomainObjectImpl child : parent.getChildren()) {
      // children that are only referenced by the parent are exported as references, not as elements
      if (IsNotRoot(parent)) {
        Collection<DomainElementRefModel> childReferences = getReferencesFromChild(parent, child);
        if (childReferences.isEmpty() == false) {
          references.addAll(childReferences);
          continue;
        }
      }

      CreateDomainResult createDomainResult = createDomainModel(child);
      // The child's own references and children come from the recursive call on that child, so the
      // nesting of models mirrors the object tree.
      DomainElementModel model = DomainModelFactory.create(child).addReferences(createDomainResult.references)
          .addChildren(createDomainResult.models);
      models.add(model);
    }

    return new CreateDomainResult(models, references);
  }

  /**
   * An object is treated as the root when it has no type collection.
   */
  private boolean IsNotRoot(HyperonDomainObjectImpl domainObject) {
    return domainObject.getTypeCollection() != null;
  }

  /**
   * A child can yield several references if more than one of the parent's children types matches
   * its collection type. Each one is checked separately against the parent's reference list for
   * that type code.
   */
  private Collection<DomainElementRefModel> getReferencesFromChild(HyperonDomainObjectImpl parent,
      HyperonDomainObjectImpl child) {
    Collection<DomainElementRefModel> references = new ArrayList<>();
    for (HyperonDomainObjectType childrenType : parent.getTypeCollection().getChildrenTypes()) {
      if (isSameType(child, childrenType)) {
        if (parent.isReferenceInCollection(childrenType.getCode(), child.getId())) {
          references.add(new DomainElementRefModel(childrenType.getCode(), child.getTypeCode(), child.getCode(),
              child.getPath()));
        }
      }
    }

    return references;
  }

  private boolean isSameType(HyperonDomainObjectImpl child, HyperonDomainObjectType childrenType) {
    // Objects.equals makes two null collection types count as a match.
    return Objects.equals(child.getCollection().getCollectionType(), childrenType.getCollectionType());
  }

  private void saveConfiguration(Path profilePath, DomainTypesModel domainDefinition,
      DomainElementsModel domainConfiguration)
      throws IOException {
    log.debug("creating domain configuration for profile:{}", domainConfiguration.getProfileCode());
    Path configurationRootPath = createRootConfigurationPath(profilePath);
    saveConfigurationTree(configurationRootPath, domainDefinition.getRootTypeCode(), domainConfiguration.getRootElements(),
        domainDefinition.getTypes());
    log.debug("creating domain configuration for profile:{} finished", domainConfiguration.getProfileCode());
  }

  private Path createRootConfigurationPath(Path domainRootPath) throws IOException {
    return PathUtils.createPath(domainRootPath, CONFIGURATION);
  }

  /**
   * The element's own collection type code becomes the parent type for its references and for its
   * children at the next level, so every type code met on the way must be present in the mapping.
   */
  private void saveConfigurationTree(Path parentPath, String parentType, Collection<DomainElementModel> elements,
      Map<String, DomainTypeModel> typeCodeToTypeMapping) throws IOException {

    for (DomainElementModel element : elements) {
      // Elements at the top level are resolved against the definition's root type.
      Path elementPath = saveElementAttributes(parentPath, typeCodeToTypeMapping.get(parentType), element);

      for (DomainElementRefModel reference : element.getReferences()) {
        saveElementReference(elementPath, typeCodeToTypeMapping.get(element.getCollectionTypeCode()), reference);
      }

      saveConfigurationTree(elementPath, element.getCollectionTypeCode(), element.getChildren(), typeCodeToTypeMapping);
    }
  }

  private Path saveElementAttributes(Path parentPath, DomainTypeModel parentTypeModel, DomainElementModel element)
      throws IOException {

    // The collection is looked up on the parent's type, so the parent type decides whether this
    // element gets its own subdirectory.
    DomainCollectionModel elementCollectionModel = parentTypeModel.getCollection(element.getCollectionCode());
    Path elementPath = createElementPath(parentPath, elementCollectionModel.isMultiple(), element.getCollectionCode(),
        element.getCode());
    saveElementAttributes(element, elementPath);

    return elementPath;
  }

  private Path createElementPath(Path parentPath, boolean multiple, String collectionCode, String elementCode)
      throws IOException {

    return PathUtils.createPath(parentPath, getElementCollectionPath(multiple, collectionCode, elementCode));
  }

  /**
   * Example: a multiple collection "items" with element "a1" gives items/a1, while a single
   * collection "main" gives just main, because only one element can sit there.
   */
  private Path getElementCollectionPath(boolean multiple, String collectionCode, String elementCode) {
    return multiple ? Paths.get(collectionCode, elementCode) : Paths.get(collectionCode);
  }

  private void saveElementAttributes(DomainElementModel element, Path elementPath) throws IOException {
    log.debug("saving element attributes for path:{}", elementPath);
    this.domainWriter.writeElementAttributes(elementPath, element);
    log.debug("saving element attributes for path:{} finished", elementPath);
  }

  private void saveElementReference(Path elementPath, DomainTypeModel elementTypeModel,
      DomainElementRefModel reference) throws IOException {
    // A reference's collection is resolved against the type of the element that holds it, not
    // against the parent's type.
    DomainCollectionModel referenceCollection = elementTypeModel.getCollection(reference.getCollectionCode());
    Path referencePath = createReferencePath(elementPath, referenceCollection.isMultiple(), reference);
    saveElementReference(reference, referencePath);
  }

  private void saveElementReference(DomainElementRefModel reference, Path referencePath) throws IOException {
    log.debug("saving element reference for path:{}", referencePath);
    // Only the referenced element's path is written, so the reference points at an element stored
    // elsewhere in the tree.
    this.domainWriter.writeElementReference(referencePath, reference.getPath());
    log.debug("saving element reference for path:{} finished", referencePath);
  }

  private Path createReferencePath(Path elementPath, boolean multiple, DomainElementRefModel reference)
      throws IOException {
    return PathUtils.createPath(elementPath,
        getElementCollectionPath(multiple, reference.getCollectionCode(), reference.getElementCode()));
  }

  /**
   * Pairs the element models and references of one level, so that one recursive call can return
   * both.
   */
  private class CreateDomainResult {
    private Collection<DomainElementModel> models;
    private Collection<DomainElementRefModel> references;

    CreateDomainResult(Collection<DomainElementModel> models, Collection<DomainElementRefModel> references) {
      this.models = models;
      this.references = references;
    }
  }
}
