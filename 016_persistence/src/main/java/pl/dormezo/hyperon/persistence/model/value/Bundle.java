package pl.dormezo.hyperon.persistence.model.value;

import java.util.Date;
import java.util.List;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;

/**
 * Root of a business model tree, stored as one header row (id, revision, dates, marshalled text)
 * plus the tuple rows of its mapped entities. An id of 0 marks a bundle never saved.
 */
public class Bundle extends EntityProperty {

    private static final long serialVersionUID = 1L;

    private final BundleDef def;
    private int revision;
    private Date created;
    private Date updated;
    private int lobHash;
    private transient IdentitySet identitySet;

    public Bundle(BundleDef def) {
        this(def, 0, 0);
    }

    public Bundle(BundleDef def, long id, int revision) {
        super(id, def);
        this.def = def;
        this.revision = revision;
        this.bundle = this;
        identitySet().add(this);
    }

    public BundleDef getDef() {
        return def;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Hash of the marshalled text last stored, so an unchanged text is not written again.
     */
    public int getLobHash() {
        return lobHash;
    }

    public void setLobHash(int lobHash) {
        this.lobHash = lobHash;
    }

    public boolean isSaved() {
        return id > 0;
    }

    public boolean isNotSaved() {
        return !isSaved();
    }

    public IdentitySet identitySet() {
        if (identitySet == null) {
            identitySet = new IdentitySet(this);
            traverse(new IdentityScanner(this), false);
        }
        return identitySet;
    }

    /**
     * Every property of this bundle, the bundle included.
     */
    public List<Property> getAll() {
        return identitySet().getAll();
    }

    /**
     * The bundle is always its own bundle.
     */
    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(this);
    }

    @Override
    public Bundle deepcopy(boolean resetIds) {
        return (Bundle) super.deepcopy(resetIds);
    }

    @Override
    protected Bundle deepcopyInternal(boolean resetIds) {
        Bundle copy = new Bundle(def, resetIds ? 0 : id, revision);
        copy.setName(name);
        copy.setState(state);
        copy.setCreated(created);
        copy.setUpdated(updated);
        copy.setLobHash(lobHash);
        deepcopyInternalFields(copy, resetIds);
        return copy;
    }

    @Override
    public String toString() {
        return "Bundle[" + def.getName() + "#" + id + ", rev=" + revision + ", fields=" + fields.keySet() + "]";
    }
}
