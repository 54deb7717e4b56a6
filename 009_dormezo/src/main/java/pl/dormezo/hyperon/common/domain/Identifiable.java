/*
 * Mapped superclass that gives each subclass entity an integer primary key, drawn from the
 * mpp_sequence database sequence, along with shared length constants.
 */
package pl.dormezo.hyperon.common.domain;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;

/**
 * This is base class for entity objects representing database objects
 * in Hyperon runtime.
 *
 */
@MappedSuperclass
public class Identifiable {

    public static final int CODE_FIELD_LENGTH = 30;

    public static final int NAME_FIELD_LENGTH = 500;

    public static final int LONG_FIELD_LENGTH = 4000;

    public static final int L100 = 100;

    public static final int L200 = 200;

    /**
     * Used as the sequence allocationSize, so the id generator reserves a block of 100 values for
     * each call to the sequence.
     */
    public static final int HILO_SIZE = 100;

    public static final String HYPERON_SEQUENCE_NAME = "mpp_sequence";

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "mpp_sequence_generator")
    @SequenceGenerator(name = "mpp_sequence_generator", sequenceName = HYPERON_SEQUENCE_NAME, allocationSize = HILO_SIZE)
    protected int id;

    /**
     * Returns the same value as {@link #getId()}.
     */
    public int getIdNotNull() {
        // Because id is a primitive int, this can never return null; an entity whose id was never
        // assigned returns 0.
        return getId();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
