/*
 * Describes one reference for createRefLinks: the ref, its target taken at construction, its place
 * in a containing collection and the canonical paths of both ends.
 */
package pl.dormezo.hyperon.persistence.helper;

import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.persistence.model.value.RefProperty;

public class RefLink {
    private final RefProperty ref;
    private final Property target;
    /**
     * Stays -1 unless the ref sits in a collection.
     */
    private int refIndex = -1;
    private String refCanonicalPath;
    private String targetCanonicalPath;

    public RefLink(RefProperty ref) {
        this.ref = ref;
        this.target = ref.getRefTarget();
    }

    public RefProperty getRef() {
        return ref;
    }

    public int getRefIndex() {
        return refIndex;
    }

    public Property getTarget() {
        return target;
    }

    public void setRefIndex(int refIndex) {
        this.refIndex = refIndex;
    }

    public void setRefCanonicalPath(String refCanonicalPath) {
        this.refCanonicalPath = refCanonicalPath;
    }

    /**
     * Strips a trailing index: a.b[2] becomes a.b, while a path not ending in ] is returned as is.
     */
    public String getRefCanonicalPathWithoutIndex() {
        if (hasIndex(refCanonicalPath)) {
            return refCanonicalPath.substring(0, refCanonicalPath.lastIndexOf('['));
        }
        return refCanonicalPath;
    }

    public void setTargetCanonicalPath(String targetCanonicalPath) {
        this.targetCanonicalPath = targetCanonicalPath;
    }

    public String getTargetCanonicalPath() {
        return targetCanonicalPath;
    }

    /**
     * Looks only at the last character; an empty string throws.
     */
    private boolean hasIndex(String token) {
        return token.charAt(token.length() - 1) == ']';
    }

    @Override
    public String toString() {
        return "RefLink: ref=" + ref + "  [" + refIndex + "] target=" + target;
    }

}
