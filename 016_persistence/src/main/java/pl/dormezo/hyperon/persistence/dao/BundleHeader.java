package pl.dormezo.hyperon.persistence.dao;

import java.util.Date;

/**
 * Nagłówek buta.
 * <p>
 * Nagłówek jest polem zagregowanym, które jest rozpakowywane tylko
 * podczas tworzenia buta. Używane tutaj POJO nie zawiera więc żadnych
 * pól ze ścieżkami.
 * </p>
 *
 */
public class BundleHeader {
    /** id buta */
    private final long id;

    /** wersja */
    private final int revision;

    /** data utworzenia */
    private final Date created;

    /** data aktualizacji */
    private final Date updated;

    /** clob oryginalnego buta */
    private final String clob;

    /** pola "flattenowane" */
    private final Tuple tuple;

    /**
     * Values are stored as passed in, and the Date objects are not copied. The tuple is null when
     * fetchHeader reads a bundle without extra root fields.
     */
    public BundleHeader(long id, int revision, Date created, Date updated, String clob, Tuple tuple) {
        this.id = id;
        this.revision = revision;
        this.created = created;
        this.updated = updated;
        this.clob = clob;
        this.tuple = tuple;
    }

    public String getClob() {
        return clob;
    }

    /**
     * Throws NullPointerException if clob is null. Equal texts give equal hashes, but equal hashes
     * do not prove equal texts.
     */
    public int getClobHash() {
        return clob.hashCode();
    }

    public Date getCreated() {
        return created;
    }

    public long getId() {
        return id;
    }

    public int getRevision() {
        return revision;
    }

    public Date getUpdated() {
        return updated;
    }

    public Tuple getTuple() {
        return tuple;
    }
}
