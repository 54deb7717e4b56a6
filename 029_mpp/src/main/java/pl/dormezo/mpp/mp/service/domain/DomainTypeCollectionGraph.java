/*
 * Walks the domain types depth-first from a root type, following their collections, and records
 * each collection under its accumulated path in a TypeCollectionContainer. Edges run from a
 * collection's owning type (typeId) to its element type (collectionTypeId). The stack holds only
 * the type ids on the current path. A type reached along two different paths is therefore expanded
 * on both, while an edge back to a type already on the path is recorded with the cycle flag and
 * not followed.
 */
package pl.dormezo.mpp.mp.service.domain;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.domain.xml.CollectionPathBuilder;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

class DomainTypeCollectionGraph {

	private static final Logger log = LoggerFactory.getLogger(DomainTypeCollectionGraph.class);
	/**
	 * Maps an owning type id to the collections that type declares, in input order;
	 * ArrayListMultimap keeps duplicates.
	 */
	private final Multimap<Integer, DomainTypeCollectionDto> adjacency = ArrayListMultimap.create();

	DomainTypeCollectionGraph(Collection<DomainTypeCollectionDto> collections) {
		for (DomainTypeCollectionDto collection : collections) {
			adjacency.put(collection.getTypeId(), collection);
		}
	}

	/**
	 * A null root is not pushed; the walk then starts from any collections whose typeId is null.
	 */
	TypeCollectionContainer collectDomainTypeCollectionByPath(Integer rootId) {
		TypeCollectionContainer collectionContainer = new TypeCollectionContainer();
		Deque<Integer> visitedStack = new ArrayDeque<>();
		if (rootId != null) {
			visitedStack.addFirst(rootId);
		}
		collectDomainTypeCollectionByPathDFS(collectionContainer, rootId, "", visitedStack);
		return collectionContainer;
	}

	private void collectDomainTypeCollectionByPathDFS(TypeCollectionContainer collectionContainer, Integer parentNodeId, String parentPath, Deque<Integer> visitedStack) {
		Collection<DomainTypeCollectionDto> children = adjacency.get(parentNodeId);
		if (hasNoChildren(children)) {
			if (log.isDebugEnabled()) {
				log.debug("returning because of empty children list, parentNodeId: {}, path:{}", parentNodeId, parentPath);
			}
			return;
		}

		for (DomainTypeCollectionDto child : children) {
			int childCollectionTypeId = child.getCollectionTypeId();
			int parentTypeId = child.getTypeId();
			String childCollectionCode = child.getCode();
			String parentTypeCode = child.getTypeCode();
			// The parent path plus CollectionPathBuilder's segment for this code and type code, so
			// paths grow by one segment per level.
			String path = buildPath(child.getCode(), child.getTypeCode(), parentPath);

			// The root id is pushed before the walk, so a collection typed as the root is flagged
			// at once.
			if (!visitedStack.contains(childCollectionTypeId)) {
				if (log.isDebugEnabled()) {
					log.debug("adding  path:{}, collection:{}, with id: {}, parent:{}, with id:{}", path, childCollectionCode, childCollectionTypeId, parentTypeCode, parentTypeId);
				}
				// Pushed before recursing and popped after, so the stack mirrors the current path.
				// Example: root 1 has collection a of type 2, and type 2 has b of type 1; a is
				// added with false, b with true, and the walk stops there.
				visitedStack.addFirst(childCollectionTypeId);
				collectionContainer.add(path, child, false);
				collectDomainTypeCollectionByPathDFS(collectionContainer, childCollectionTypeId, path, visitedStack);
				visitedStack.removeFirst();
			} else {
				if (log.isDebugEnabled()) {
					log.debug("collection: {},with id: {}(parent:{}, par_id:{}) is already on stack(domain cycle or type has has collection typed same as itself)", childCollectionCode, childCollectionTypeId, parentTypeCode, parentTypeId);
				}
				collectionContainer.add(path, child, true);
			}
		}
	}

	private String buildPath(String code, String collectionTypeCode, String parentPath) {
		return parentPath + CollectionPathBuilder.getCollectionPath(code, collectionTypeCode);
	}

	private boolean hasNoChildren(Collection<DomainTypeCollectionDto> children) {
		return CollectionUtils.isEmpty(children);
	}
}
