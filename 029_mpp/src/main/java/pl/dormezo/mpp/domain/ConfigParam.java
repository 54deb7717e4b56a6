/*
 * JPA entity for one configuration parameter, with audit fields for its creation and last change.
 */
package pl.dormezo.mpp.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A configuration parameter: a value under a code within an area.
 */
@Entity
@Getter
@Setter
public class ConfigParam extends Identifiable {

    @Column(length = 20, nullable = false)
    private String area;

    /**
     * area and paramCode are both required. A value longer than 150 characters does not fit
     * paramValue.
     */
    @Column(length = 100, nullable = false)
    private String paramCode;

    @Column(length = 150)
    private String paramValue;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;
}
