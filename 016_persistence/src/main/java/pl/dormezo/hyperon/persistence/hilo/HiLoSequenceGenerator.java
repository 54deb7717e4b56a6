package pl.dormezo.hyperon.persistence.hilo;

/**
 * Hi/lo generator: each sequence value hi reserves the ids hi * allocationSize up to
 * (hi + 1) * allocationSize - 1, so the database is asked once per allocationSize ids.
 */
public class HiLoSequenceGenerator implements IdentifierGenerator {

    private final String sequenceName;
    private final int allocationSize;
    private final IdentifierDao dao;

    private long next;
    private long limit;

    public HiLoSequenceGenerator(String sequenceName, int allocationSize, IdentifierDao dao) {
        if (allocationSize <= 0) {
            throw new IllegalArgumentException("allocation size must be positive: " + allocationSize);
        }
        this.sequenceName = sequenceName;
        this.allocationSize = allocationSize;
        this.dao = dao;
    }

    @Override
    public synchronized long getNextId() {
        if (next >= limit) {
            long hi = dao.getNextValue(sequenceName);
            next = hi * allocationSize;
            limit = next + allocationSize;
            // Id 0 marks an entity never saved, so it is never handed out.
            if (next == 0) {
                next = 1;
            }
        }
        return next++;
    }

    @Override
    public String toString() {
        return "HiLoSequenceGenerator[sequence=" + sequenceName + ", allocationSize=" + allocationSize + "]";
    }
}
