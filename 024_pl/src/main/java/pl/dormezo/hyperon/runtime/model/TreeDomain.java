package pl.dormezo.hyperon.runtime.model;

/**
 * The domain object tree of one profile, as the cache managers keep it.
 */
public class TreeDomain extends MpTreeDomain {

    public TreeDomain(String profile) {
        super(profile);
    }
}
