/*
 * JPA entity for a role. The code is required and unique, the description may hold up to 255
 * characters, and the creation time is filled on first persist when absent. Rights load eagerly
 * and users lazily. Equality and hash rest only on the inherited id.
 */
package pl.dormezo.hyperon.common.security.domain;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotEmpty;

import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * System role. Owns the role-right link (join table systemrolejpa_systemrightjpa with roles_id
 * and rights_id); the users side is the inverse of SystemUserJPA.roles.
 */
@Entity
@Table(name = "systemrolejpa")
public class SystemRoleJPA extends Identifiable {

	public static final int MAX_DESCRIPTION_LENGTH = 255;

	@Column(name = "code", nullable = false, unique = true, length = L100)
	@NotEmpty
	private String code;

	@Column(name = "description", length = MAX_DESCRIPTION_LENGTH)
	private String description;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "createdate")
	private Date createDate;

	@ManyToMany(mappedBy = "roles", fetch = FetchType.LAZY)
	private Set<SystemUserJPA> users = new HashSet<>();

	/**
	 * Loading a role always loads its rights, so getRights is filled even after the session ends;
	 * users are lazy and may need an open persistence context when read.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "systemrolejpa_systemrightjpa", joinColumns = @JoinColumn(name = "roles_id"),
			inverseJoinColumns = @JoinColumn(name = "rights_id"))
	private Set<SystemRightJPA> rights = new HashSet<>();

	@PrePersist
	public void create() {
		// A date set before persisting is kept; only a missing one gets the current time.
		if (createDate == null) {
			createDate = new Date();
		}
	}

	/**
	 * Adds the right here and calls right.addRole, so both sides agree in memory.
	 */
	public void addRight(SystemRightJPA right) {
		this.rights.add(right);
		right.addRole(this);
	}

	/**
	 * Codes of the given roles, for logging.
	 */
	public static String getRolesCodes(Iterable<SystemRoleJPA> roles) {
		// Roles with codes ADMIN and USER give "[ADMIN, USER]" in iteration order; an empty
		// iterable gives "[]".
		return StreamSupport.stream(roles.spliterator(), false)
				.map(SystemRoleJPA::getCode)
				.collect(Collectors.joining(", ", "[", "]"));
	}

	public String getCode() { return code; }

	public String getDescription() { return description; }

	public Date getCreateDate() { return createDate; }

	public Set<SystemUserJPA> getUsers() { return users; }

	public Set<SystemRightJPA> getRights() { return rights; }

	public void setCode(String code) { this.code = code; }

	public void setDescription(String description) { this.description = description; }

	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public void setUsers(Set<SystemUserJPA> users) { this.users = users; }

	public void setRights(Set<SystemRightJPA> rights) { this.rights = rights; }

	/**
	 * Identity rests on id alone, consistent with hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// Two roles with the same id are equal whatever their code or description, so a set keeps
		// only one of them.
		return this.id == ((SystemRoleJPA) o).id;
	}

	@Override
	public int hashCode() { return this.id; }

	@Override
	public String toString() {
		// Leaves out users and rights, so printing never reads the lazy users set.
		return "SystemRoleJPA [ id=" + this.id + ", code=" + this.code + ", description=" + this.description + ", createDate="
				+ this.createDate + "]";
	}
}
