/*
 * JPA entity for a stored license: its details, the issuer's signature as Base64 text, and the
 * moment it was activated, which the adapter's findActive orders by.
 */
package pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * An activated license as stored: its details, the issuer's signature, and when it was activated.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "license")
public class LicenseJPAEntity extends Identifiable {

	/**
	 * The unique constraint makes the database reject a second row with the same license number.
	 */
	@Column(name = "licensenumber", nullable = false, unique = true, length = L200)
	private String licenseNumber;

	@Column(name = "licensee", nullable = false, length = NAME_FIELD_LENGTH)
	private String licensee;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "validfrom", nullable = false)
	private Date validFrom;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "validto")
	private Date validTo;

	@Column(name = "permittedcpucores")
	private Integer permittedCpuCores;

	@Column(name = "specialconditions", length = LONG_FIELD_LENGTH)
	private String specialConditions;

	@Column(name = "signature", nullable = false, length = LONG_FIELD_LENGTH)
	private String signature;

	/**
	 * Filled by onCreate on the first insert, because the column is non-null and nothing else in
	 * the adapter sets it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "activation_date", nullable = false)
	private Date activationDate;

	@PrePersist
	void onCreate() {
		// A date set before persisting is kept. The hook runs on persist only, so later updates
		// leave the activation date unchanged.
		if (activationDate == null) {
			activationDate = new Date();
		}
	}
}
