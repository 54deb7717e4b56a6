/*
 * Builds a forest of named nodes from flat attribute paths and hangs each attribute on the node
 * for its deepest path segment. createTree owns two structures for one run: the returned list of
 * root nodes and a map from a slash-joined key such as "/ACTION/Step1" to its node. For each
 * attribute, addNodes walks the segments from the root, and addNodeIfNotExists creates only the
 * missing nodes, so every path is built once and shared. Roots and children keep the order in
 * which their paths first appear.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttribute
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode

object DomainConfigurationAttributeTreeFactory {

    private const val DOMAIN_PATH_SEPARATOR = "/"
    private const val ELEMENT_PREFIX = "["
    private const val ELEMENT_SUFFIX = "]"

    fun createTree(attributes: List<DomainConfigurationAttribute>): List<DomainConfigurationAttributesNode> {
        val tree = ArrayList<DomainConfigurationAttributesNode>()
        // A fresh map per call, so separate calls never share nodes; keys always start with the
        // separator, and the empty key is never stored.
        val pathsHelper = LinkedHashMap<String, DomainConfigurationAttributesNode?>()
        attributes.forEach { addNodes(it, tree, pathsHelper) }
        return tree
    }

    private fun addNodes(
        attribute: DomainConfigurationAttribute,  // "ACTION/Step1[0]/type"
        tree: MutableList<DomainConfigurationAttributesNode>,
        pathsHelper: MutableMap<String, DomainConfigurationAttributesNode?>
    ) {
        val segmentedPath = dividePath(attribute)
        var parentPath = ""
        for (segment in segmentedPath) {
            addNodeIfNotExists(segment, parentPath, tree, pathsHelper)
            // Keys are built the same way dividePath normalises paths, so "A/B" and "A[B]" reach
            // the same node.
            parentPath = "$parentPath$DOMAIN_PATH_SEPARATOR$segment"
        }
        // After the loop parentPath is the full key, e.g. "/ACTION/Step1/0/type". If the path has
        // no segments, the key stays "", the lookup yields null and the attribute is left out of
        // the tree.
        pathsHelper[parentPath]?.attributes?.add(attribute)
    }

    private fun addNodeIfNotExists(
        nodeName: String,
        parentPath: String,
        tree: MutableList<DomainConfigurationAttributesNode>,
        pathsHelper: MutableMap<String, DomainConfigurationAttributesNode?>
    ) {
        val existedNode = pathsHelper["$parentPath$DOMAIN_PATH_SEPARATOR$nodeName"]
        existedNode ?: addNode(nodeName, parentPath, tree, pathsHelper)
    }

    private fun addNode(
        nodeName: String,
        parentPath: String,
        tree: MutableList<DomainConfigurationAttributesNode>,
        pathsHelper: MutableMap<String, DomainConfigurationAttributesNode?>
    ) {
        val newNode = DomainConfigurationAttributesNode(nodeName)
        // The lookup for a root's parent uses the key "", which is absent, so the null branch adds
        // the node to the roots.
        pathsHelper[parentPath].let {
            it?.children?.add(newNode) ?: tree.add(newNode)
        }
        pathsHelper["$parentPath$DOMAIN_PATH_SEPARATOR$nodeName"] = newNode
    }

    private fun dividePath(domainPath: DomainConfigurationAttribute): List<String> {
        // "ACTION/Step1[0]/type" becomes "ACTION/Step1/0//type"; the filter then drops the empty
        // piece between the two slashes.
        return domainPath.fullPath
            .replace(ELEMENT_PREFIX, DOMAIN_PATH_SEPARATOR)
            .replace(ELEMENT_SUFFIX, DOMAIN_PATH_SEPARATOR)
            .split(DOMAIN_PATH_SEPARATOR)
            .filter { it.isNotEmpty() }  // [ACTION, Step1, 0, type]
    }
}
