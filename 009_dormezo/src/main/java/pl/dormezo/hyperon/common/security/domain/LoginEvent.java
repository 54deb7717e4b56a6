/*
 * JPA entity recording one login attempt: when it happened, which user it concerns and how it
 * ended, as one of the Type outcomes. The id comes from the SEQ_LOGIN_EVENT sequence through the
 * named generator, so it is normally left unset before persisting.
 */
package pl.dormezo.hyperon.common.security.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

@Entity
public class LoginEvent extends BaseEntity {

	@Id
	@SequenceGenerator(name = "loginevent_id_generator", sequenceName = "SEQ_LOGIN_EVENT")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "loginevent_id_generator")
	private int id;

	@Column(name = "eventDate")
	private Date date;

	/**
	 * Many events can point at the same user.
	 */
	@ManyToOne
	private SystemUserJPA user;

	private Type result;

	public static enum Type {
		SUCCESS,
		BAD_CREDENTIALS,
		UNAUTHORIZED_ACCESS,
		ACCOUNT_INACTIVE
	}

	@Override
	public int getId() {
		return this.id;
	}

	public Date getDate() {
		return date;
	}

	public SystemUserJPA getUser() {
		return user;
	}

	public Type getResult() {
		return result;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setUser(SystemUserJPA user) {
		this.user = user;
	}

	public void setResult(Type result) {
		this.result = result;
	}
}
