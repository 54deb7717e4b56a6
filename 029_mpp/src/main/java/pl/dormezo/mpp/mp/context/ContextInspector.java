package pl.dormezo.mpp.mp.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao;
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao;
import pl.dormezo.mpp.mp.context.definition.SandboxAttribute;
import pl.dormezo.mpp.mp.context.definition.SandboxType;
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition;

/**
 * Reads the context (sandbox) model of a profile, as the sandbox types definition named after the
 * profile's code stores it, and answers questions about context paths.
 * <p>
 * A path names attributes from the context model (the root type) down, separated by dots, e.g.
 * "policy.insured.age"; a selector in brackets ("risks[code=X]") is ignored, and so is a first
 * segment naming the root type itself. The answers of {@link #isCollection} and {@link #isSubPath}
 * are cached; an answer is dropped when the definition's modification date changes (every change of
 * the model through the mpp services touches it) and on the invalidate calls.
 */
@Service
public class ContextInspector {

    private static final String SEPARATOR = ".";

    private final SandboxTypesDefinitionDao definitionDao;

    private final SandboxTypeDao typeDao;

    private final TransactionTemplate readOnly;

    private final Map<String, ContextModel> models = new ConcurrentHashMap<>();

    private final Map<String, CachedAnswer> isCollectionCache = new ConcurrentHashMap<>();

    private final Map<String, CachedAnswer> isSubPathCache = new ConcurrentHashMap<>();

    public ContextInspector(SandboxTypesDefinitionDao definitionDao, SandboxTypeDao typeDao, PlatformTransactionManager transactionManager) {
        this.definitionDao = definitionDao;
        this.typeDao = typeDao;
        this.readOnly = new TransactionTemplate(transactionManager);
        this.readOnly.setReadOnly(true);
    }

    /**
     * The profile's model as stored now; an empty one when the profile has none. The model read is
     * kept and given again while the definition's modification date stays the same.
     */
    public ContextModel getModel(String profileCode) {
        Objects.requireNonNull(profileCode, "profileCode");
        return readOnly.execute(status -> {
            SandboxTypesDefinition definition = definitionDao.findByName(profileCode);
            Date stamp = definition == null ? null : definition.getModifiedDate();
            ContextModel cached = models.get(profileCode);
            if (cached != null && sameDate(cached.getModifiedDate(), stamp)) {
                return cached;
            }
            ContextModel model = load(profileCode, definition);
            models.put(profileCode, model);
            return model;
        });
    }

    /** The codes of the profiles that have a context model. */
    public List<String> getProfileCodes() {
        List<String> codes = new ArrayList<>();
        for (SandboxTypesDefinition definition : definitionDao.findAll()) {
            codes.add(definition.getName());
        }
        Collections.sort(codes);
        return codes;
    }

    /** Every path of the profile's model, from the root type's attributes down. */
    public List<String> getPaths(String profileCode) {
        return getModel(profileCode).getPaths();
    }

    /** Whether the path reads a collection: an attribute on its way holds many values. False for an unknown path. */
    public boolean isCollection(String profileCode, String path) {
        return cached(isCollectionCache, profileCode, path, attributes -> attributes.stream().anyMatch(ContextAttribute::isMultivalue));
    }

    /**
     * Whether the path leads to an attribute whose type is a type of the model, so longer paths go
     * on from it. False for an unknown path.
     */
    public boolean isSubPath(String profileCode, String path) {
        return cached(isSubPathCache, profileCode, path, attributes -> !attributes.isEmpty() && attributes.get(attributes.size() - 1).isModelType());
    }

    /** Drops the answers of isCollection, and the models read, so the next questions read the model again. */
    public void invalidateIsCollectionCache() {
        isCollectionCache.clear();
        models.clear();
    }

    /** Drops the answers of isSubPath, and the models read, so the next questions read the model again. */
    public void invalidateIsSubPathCache() {
        isSubPathCache.clear();
        models.clear();
    }

    private interface PathQuestion {
        boolean answer(List<ContextAttribute> attributesOnPath);
    }

    private boolean cached(Map<String, CachedAnswer> cache, String profileCode, String path, PathQuestion question) {
        if (path == null || path.isBlank()) {
            return false;
        }
        ContextModel model = getModel(profileCode);
        String key = profileCode + '\u0000' + path;
        CachedAnswer cached = cache.get(key);
        if (cached != null && sameDate(cached.stamp, model.getModifiedDate())) {
            return cached.answer;
        }
        List<ContextAttribute> attributes = model.resolve(path);
        boolean answer = attributes != null && question.answer(attributes);
        cache.put(key, new CachedAnswer(model.getModifiedDate(), answer));
        return answer;
    }

    private static boolean sameDate(Date a, Date b) {
        return a == null ? b == null : b != null && a.getTime() == b.getTime();
    }

    private ContextModel load(String profileCode, SandboxTypesDefinition definition) {
        if (definition == null) {
            return new ContextModel(profileCode, null, List.of());
        }
        List<ContextType> types = new ArrayList<>();
        for (SandboxType type : typeDao.findAllByDefinitionName(profileCode)) {
            List<ContextAttribute> attributes = new ArrayList<>();
            for (SandboxAttribute attribute : type.getDefinedAttributes()) {
                SandboxType modelType = attribute.getDataType() == null ? null : attribute.getDataType().getSandboxType();
                attributes.add(new ContextAttribute(attribute.getId(), attribute.getName(), attribute.getDescription(),
                        attribute.getDataType() == null ? null : attribute.getDataType().getTypeName(), modelType != null, attribute.isMultivalue()));
            }
            types.add(new ContextType(type.getId(), type.getName(), type.getDescription(), type.isContextModel(), attributes));
        }
        return new ContextModel(profileCode, definition.getModifiedDate(), types);
    }

    private static final class CachedAnswer {

        private final Date stamp;

        private final boolean answer;

        private CachedAnswer(Date stamp, boolean answer) {
            this.stamp = stamp;
            this.answer = answer;
        }
    }

    /** A profile's context model as read at one moment. */
    public static final class ContextModel {

        private final String profileCode;

        private final Date modifiedDate;

        private final Map<String, ContextType> types = new LinkedHashMap<>();

        ContextModel(String profileCode, Date modifiedDate, List<ContextType> types) {
            this.profileCode = profileCode;
            this.modifiedDate = modifiedDate;
            types.forEach(t -> this.types.put(t.getName(), t));
        }

        public String getProfileCode() {
            return profileCode;
        }

        /** The definition's modification date; null when the profile has no model. */
        public Date getModifiedDate() {
            return modifiedDate;
        }

        /** The types by name. */
        public List<ContextType> getTypes() {
            return new ArrayList<>(types.values());
        }

        public ContextType getType(String name) {
            return types.get(name);
        }

        /** The context model (root type), or null. */
        public ContextType getRoot() {
            return types.values().stream().filter(ContextType::isRoot).findFirst().orElse(null);
        }

        /**
         * Every path from the root down; an attribute of a model type is followed into that type,
         * once per path, so a type that refers back to itself ends the path.
         */
        public List<String> getPaths() {
            List<String> paths = new ArrayList<>();
            walk((path, owner, attribute) -> paths.add(path));
            return paths;
        }

        /** The paths that end at the attribute of the type. */
        public List<String> getPathsTo(String typeName, String attributeName) {
            List<String> paths = new ArrayList<>();
            walk((path, owner, attribute) -> {
                if (owner.getName().equals(typeName) && attribute.getName().equals(attributeName)) {
                    paths.add(path);
                }
            });
            return paths;
        }

        /** The paths that lead to the type (end at an attribute of that type). */
        public List<String> getPathsOfType(String typeName) {
            List<String> paths = new ArrayList<>();
            walk((path, owner, attribute) -> {
                if (attribute.isModelType() && typeName.equals(attribute.getTypeName())) {
                    paths.add(path);
                }
            });
            return paths;
        }

        /** The attributes the path goes through, in order; null when the path is not in the model. */
        List<ContextAttribute> resolve(String path) {
            ContextType type = getRoot();
            if (type == null) {
                return null;
            }
            List<String> segments = new ArrayList<>();
            for (String segment : path.trim().split("\\.")) {
                int bracket = segment.indexOf('[');
                segments.add((bracket >= 0 ? segment.substring(0, bracket) : segment).trim());
            }
            if (segments.size() > 1 && segments.get(0).equals(type.getName()) && type.getAttribute(segments.get(0)) == null) {
                segments.remove(0);
            }
            List<ContextAttribute> attributes = new ArrayList<>();
            for (String segment : segments) {
                ContextAttribute attribute = type == null ? null : type.getAttribute(segment);
                if (attribute == null) {
                    return null;
                }
                attributes.add(attribute);
                type = attribute.isModelType() ? types.get(attribute.getTypeName()) : null;
            }
            return attributes;
        }

        private interface PathVisitor {
            void visit(String path, ContextType owner, ContextAttribute attribute);
        }

        private void walk(PathVisitor visitor) {
            ContextType root = getRoot();
            if (root != null) {
                walk(root, "", new HashSet<>(), visitor);
            }
        }

        private void walk(ContextType type, String prefix, Set<String> onPath, PathVisitor visitor) {
            onPath.add(type.getName());
            for (ContextAttribute attribute : type.getAttributes()) {
                String path = prefix + attribute.getName();
                visitor.visit(path, type, attribute);
                ContextType nested = attribute.isModelType() ? types.get(attribute.getTypeName()) : null;
                if (nested != null && !onPath.contains(nested.getName())) {
                    walk(nested, path + SEPARATOR, onPath, visitor);
                }
            }
            onPath.remove(type.getName());
        }
    }

    /** A type of a context model with its attributes in their stored order. */
    public static final class ContextType {

        private final int id;

        private final String name;

        private final String description;

        private final boolean root;

        private final List<ContextAttribute> attributes;

        ContextType(int id, String name, String description, boolean root, List<ContextAttribute> attributes) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.root = root;
            this.attributes = List.copyOf(attributes);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isRoot() {
            return root;
        }

        public List<ContextAttribute> getAttributes() {
            return attributes;
        }

        public ContextAttribute getAttribute(String attributeName) {
            return attributes.stream().filter(a -> a.getName().equals(attributeName)).findFirst().orElse(null);
        }
    }

    /** An attribute of a context type: its type is a simple engine type or a type of the model. */
    public static final class ContextAttribute {

        private final int id;

        private final String name;

        private final String description;

        private final String typeName;

        private final boolean modelType;

        private final boolean multivalue;

        ContextAttribute(int id, String name, String description, String typeName, boolean modelType, boolean multivalue) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.typeName = typeName;
            this.modelType = modelType;
            this.multivalue = multivalue;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isModelType() {
            return modelType;
        }

        public boolean isMultivalue() {
            return multivalue;
        }
    }
}
