/*
 * Role DTO holding a code, a description, a creation date and the sets of users and rights
 * assigned to it. Identity rests on id, and roles not yet saved (id 0) are told apart by code.
 * ROLE_BY_CODE_ORDER sorts roles by code. copy duplicates only the scalar fields.
 */
package pl.dormezo.hyperon.common.security.dto;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.validation.constraints.Size;

public class SystemRole {
	/**
	 * Compares codes with String natural order; the default code "" sorts before any non-empty
	 * code.
	 */
	public static final Comparator<SystemRole> ROLE_BY_CODE_ORDER = Comparator.comparing(SystemRole::getCode);

	private static final int MAX_DESCRIPTION_LENGTH = 255;

	public static final String PROPERTY_CODE = "code";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_CREATE_DATE = "createDate";
	public static final String PROPERTY_USERS = "users";
	public static final String PROPERTY_RIGHTS = "rights";

	private int id;

	/**
	 * The default "" fails this 1–100 length check until a code is set.
	 */
	@Size(min = 1, max = 100, message = "{common.incorrect.name.length}")
	private String code = "";

	@Size(max = MAX_DESCRIPTION_LENGTH, message = "{common.incorrectDescription}")
	private String description = "";
	private Date createDate;

	/**
	 * Both sets start empty, so addUser and addRight work on a new instance without any setup.
	 */
	private Set<SystemUser> users = new HashSet<SystemUser>();

	private Set<SystemRightDto> rights = new HashSet<SystemRightDto>();

	public void addUser(SystemUser userDto) {
		users.add(userDto);
	}

	public void addRight(SystemRightDto rightDto) {
		rights.add(rightDto);
	}

	/**
	 * Id 0 marks a role that has not yet been saved.
	 */
	public boolean isNewObject() {
		return getId() == 0;
	}

	/**
	 * Hash and equality use id; unsaved roles (id 0) are also told apart by code.
	 */
	@Override
	public int hashCode() {
		// Example: a saved role with id 5 gives 31*(31*1+5)+0 = 1116; an unsaved role adds the
		// code's hash to 31*31 = 961 instead.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + (id == 0 ? Objects.hashCode(code) : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		SystemRole other = (SystemRole) obj;
		// Saved roles with equal ids are equal whatever their codes; unsaved roles are equal only
		// if their codes match, and a saved role never equals an unsaved one.
		return id == other.id && (id != 0 || Objects.equals(code, other.code));
	}

	/**
	 * The copy gets fresh empty users and rights sets rather than the originals.
	 */
	public SystemRole copy() {
		SystemRole sr = new SystemRole();
		sr.setId(id);
		sr.setCode(code);
		sr.setDescription(description);
		sr.setCreateDate(createDate);
		return sr;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Set<SystemUser> getUsers() {
		return users;
	}

	public Set<SystemRightDto> getRights() {
		return rights;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUsers(Set<SystemUser> users) {
		this.users = users;
	}

	public void setRights(Set<SystemRightDto> rights) {
		this.rights = rights;
	}

	@Override
	public String toString() {
		// Users are printed in full but rights only as a count, or null when the set is null.
		return "SystemRole(id=" + this.getId() + ", code=" + this.getCode() + ", description=" + this.getDescription() + ", createDate=" + this.getCreateDate() + ", users=" + this.getUsers() + ", rights=" + (this.getRights() == null ? null : this.getRights().size()) + ")";
	}
}
