/*
 * Persistent system right with a unique code that setCode upper-cases, an optional description, a
 * creation date set just before the first insert, and an eagerly loaded set of roles. The role
 * side owns the many-to-many link, so this entity only mirrors it. Equality and hashing rest on
 * the inherited id alone.
 */
package pl.dormezo.hyperon.common.security.domain;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.PrePersist;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

import pl.dormezo.hyperon.common.domain.Identifiable;

@Entity
public class SystemRightJPA extends Identifiable {

	public static final int MAX_DESCRIPTION_LENGTH = 255;

	/**
	 * Right code, stored in upper case.
	 */
	@Column(nullable = false, unique = true)
	@NotEmpty
	private String code;

	/**
	 * Right description.
	 */
	@Column
	private String description;

	/**
	 * Date of entity creation.
	 */
	@NotNull
	private Date createDate;

	/**
	 * This is the inverse side: JPA stores the link from SystemRoleJPA's rights collection, so a
	 * change made only here, through addRole or setRoles, is not written.
	 */
	@ManyToMany(mappedBy = "rights", fetch = FetchType.EAGER)
	private Set<SystemRoleJPA> roles = new HashSet<>();

	@PrePersist
	public void create() {
		// This replaces any date given earlier through setCreateDate once the entity is first
		// persisted.
		this.createDate = new Date();
	}

	/**
	 * A null code throws NullPointerException, and "admin" is stored as "ADMIN".
	 */
	public void setCode(String code) { this.code = code.toUpperCase(); }

	public void addRole(SystemRoleJPA roleJPA) {
		this.roles.add(roleJPA);
	}

	@Override
	public String toString() {
		return "SystemRightJPA [ id=" + this.id + ", code=" + this.code + ", description=" + this.description + ", createDate="
				+ this.createDate + "]";
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		SystemRightJPA roleJPA = (SystemRightJPA)o;

		return this.id == roleJPA.id;
	}

	@Override
	public int hashCode() { return this.id; }

	public String getCode() { return code; }

	public String getDescription() { return description; }

	public Date getCreateDate() { return createDate; }

	public Set<SystemRoleJPA> getRoles() { return roles; }

	public void setDescription(String description) { this.description = description; }

	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public void setRoles(Set<SystemRoleJPA> roles) { this.roles = roles; }
}
