/*
 * JPA entity holding a password-reset token issued for an email address, with a
 * ResetPasswordStatus tracking its lifecycle. Its id comes from the SEQ_RESET_PASSWORD_TOKEN
 * sequence through the named generator.
 */
package pl.dormezo.hyperon.common.security.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import org.hibernate.validator.constraints.NotEmpty;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

@Entity
public class ResetPasswordToken extends BaseEntity {

	@Id
	@SequenceGenerator(name = "resetpasswordtoken_id_generator", sequenceName = "SEQ_RESET_PASSWORD_TOKEN")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "resetpasswordtoken_id_generator")
	private int id;

	/**
	 * The unique column allows at most one token row per email address, so inserting a second row
	 * for the same address violates the constraint. Bean validation also rejects a null or empty
	 * value.
	 */
	@Column(unique = true)
	@NotEmpty
	private String email;

	/**
	 * Stored by constant name, so constants can be reordered safely but renaming one leaves stored
	 * rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private ResetPasswordStatus status;

	/**
	 * Validation rejects a null or empty token.
	 */
	@NotEmpty
	private String token;

	@Override
	public int getId() {
		return this.id;
	}

	public String getEmail() {
		return email;
	}

	public ResetPasswordStatus getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}


	public void setId(int id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setStatus(ResetPasswordStatus status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
