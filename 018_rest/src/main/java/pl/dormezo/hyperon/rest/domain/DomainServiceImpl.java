/*
 * Collects every path in a profile's domain tree, starting from the root object at "/" fetched
 * from DomainCache. A depth-first walk adds each object's own path when it has a code. For each
 * child the parent holds as a reference, it adds an extra path built from the parent path, the
 * collection code and the child's code. A map of visited ids keeps an object reached twice,
 * including through a cycle, from being walked again. With no cache or no root the result is
 * empty.
 */
package pl.dormezo.hyperon.rest.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.core.domain.DomainCache;
import pl.dormezo.hyperon.runtime.model.DomainTokenResolver;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;

@Service
public class DomainServiceImpl implements DomainService {

    private static final Logger log = LoggerFactory.getLogger(DomainServiceImpl.class);

    private final DomainCache domainCache;

    @Override
    public Collection<String> getAll(final String profileCode) {
        log.info("getting all paths for profile code:{}", profileCode);
        // The cast requires the root to be a HyperonDomainObjectImpl, since the walk needs its
        // ids, children and reference codes.
        final List<String> paths = getDomain(profileCode, "/")
                .map(root -> getAllPaths((HyperonDomainObjectImpl) root))
                .orElse(Collections.emptyList());
        log.info("found {} paths", paths.size());
        return paths;
    }

    private List<String> getAllPaths(HyperonDomainObjectImpl root) {
        final List<String> result = new ArrayList<>();
        // A new visited map is created per call, so separate requests never share walk state.
        findAllPaths(root, result, new HashMap<>());
        return result;
    }

    private void findAllPaths(HyperonDomainObjectImpl parent, List<String> result, Map<Integer, Boolean> visited) {
        // Null children and already visited ids end the branch; this is what stops endless
        // recursion on cyclic references.
        if (noFurtherActionPossible(parent, visited)) {
            logNoFurtherActionCause(parent);
            return;
        }

        // Marking happens before the children are walked, so a child pointing back to an ancestor
        // is stopped by the check above.
        markElementAsVisited(parent.getId(), visited);
        String path = parent.getPath();
        // Objects with a null or empty code add no path of their own, but their children are still
        // walked.
        if (StringUtils.isNotEmpty(parent.getCode())) {
            log.debug("adding path:{}", path);
            result.add(path);
        }

        for (HyperonDomainObjectImpl child : parent.getChildren()) {
            // The reference path is added before the child's visited check, so an object
            // referenced from two parents yields two reference paths but only one own path, and
            // the list may repeat entries.
            parent.getReferenceCollectionCode(child.getId())
                    .ifPresent(collectionCode -> addReferencePath(result, path, child, collectionCode));
            findAllPaths(child, result, visited);
        }
    }

    private void logNoFurtherActionCause(HyperonDomainObjectImpl parent) {
        if (Objects.isNull(parent)) {
            log.trace("no further action possible because of null domain element");
        } else {
            log.trace("no further action possible for element:{}", parent.getId());
        }
    }

    private void addReferencePath(List<String> result, String path, HyperonDomainObjectImpl child, String collectionCode) {
        log.debug("found reference, id:{}", child.getId());
        final String referencePath = createReferencePath(path, child, collectionCode);
        log.debug("adding reference path:{}", referencePath);
        result.add(referencePath);
    }

    private String createReferencePath(String parentPath, HyperonDomainObjectImpl child, String collectionCode) {
        return getParentPathWithSeparator(parentPath) +
                DomainTokenResolver.resolveFullToken(collectionCode, child.getCode());
    }

    /**
     * Ensures exactly one separator before the token: "/a" becomes "/a/", "/a/" stays as is, and a
     * null path becomes "/".
     */
    private String getParentPathWithSeparator(String parentPath) {
        if (Objects.isNull(parentPath)) {
            return "/";
        }
        return parentPath.endsWith("/") ? parentPath : parentPath + "/";
    }

    private boolean noFurtherActionPossible(HyperonDomainObjectImpl domainObject, Map<Integer, Boolean> visited) {
        return domainObject == null || isElementAlreadyVisited(visited, domainObject.getId());
    }

    private boolean isElementAlreadyVisited(Map<Integer, Boolean> visited, Integer elementId) {
        // An absent id counts as not visited; values are only ever set to true, so the map behaves
        // as a set.
        return visited.get(elementId) != null && visited.get(elementId);
    }

    private void markElementAsVisited(Integer elementId, Map<Integer, Boolean> visited) {
        log.trace("marking element:{} as visited", elementId);
        visited.put(elementId, true);
    }

    private Optional<HyperonDomainObject> getDomain(String profileCode, String objectPath) {
        // A null cache gives an empty Optional, which getAll turns into an empty list.
        if (domainCache != null) {
            return Optional.ofNullable(domainCache.getDomain(profileCode, objectPath));
        }
        return Optional.empty();
    }

    public DomainServiceImpl(DomainCache domainCache) {
        this.domainCache = domainCache;
    }
}
