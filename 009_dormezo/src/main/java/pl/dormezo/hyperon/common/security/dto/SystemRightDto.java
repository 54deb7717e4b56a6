/*
 * Transfer form of a system right: a code that setCode upper-cases, a description, a creation date
 * and a set of SystemRole values, with Bean Validation size limits and message keys. Identity
 * follows the id once it is set; before that, two instances match by code, and hashCode stays
 * consistent by using only the id.
 */
package pl.dormezo.hyperon.common.security.dto;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;

public class SystemRightDto {
	/**
	 * Sorts by String natural order, so it is case-sensitive and a null code throws.
	 */
	public static final Comparator<SystemRightDto> RIGHT_BY_CODE_ORDER = Comparator.comparing(
			SystemRightDto::getCode);
	private static final int MAX_NAME_LENGTH = 255;
	public static final String PROPERTY_CODE = "code";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_CREATE_DATE = "createDate";
	public static final String PROPERTY_ROLES = "roles";

	private Integer id;

	@NotNull(message = "{common.notNull}")
	@Size(
			min = 1,
			max = MAX_NAME_LENGTH,
			message = "{common.incorrect.name.length}"
	)
	private String code = "";

	@Size(max = MAX_NAME_LENGTH, message = "{common.incorrectDescription}")
	private String description = "";

	private Date createDate;

	private Set<SystemRole> roles = new HashSet<>();

	public SystemRightDto() {  }

	/**
	 * Stores the code as given, without the upper-casing that setCode applies.
	 */
	public SystemRightDto(String code) {
		super();
		this.code = code;
	}

	public void setCode(String code) { this.code = code.toUpperCase(); }

	public void add(SystemRole roleDto) { this.roles.add(roleDto); }

	public boolean isNewObject() { return getId() == null; }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id feeds the hash: id 5 gives 31 + 5 = 36, and every instance without an id
		// hashes to 31, so unsaved rights that match by code also hash alike.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * W przypadku nowych obiektów poza identyfikatorem brane są pod uwagę także kody.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemRightDto other = (SystemRightDto) obj;
		if (id == null) {
			if (other.id != null)
				return false;
			// StringUtils.equals is null-safe, so two unsaved rights with null codes count as
			// equal.
			return StringUtils.equals(code, other.code);
		}
		else {
			return id.equals(other.id);
		}
	}

	public SystemRightDto copy() {
		// Goes through the code constructor, so the code is copied unchanged; roles are not copied
		// and the copy starts with an empty set.
		SystemRightDto sr = new SystemRightDto(this.code);
		sr.setId(this.id);
		sr.setDescription(this.description);
		sr.setCreateDate(this.createDate);
		return sr;
	}

	public Integer getId() { return id; }

	public String getCode() { return code; }

	public String getDescription() { return description; }

	public Date getCreateDate() { return createDate; }

	public Set<SystemRole> getRoles() { return roles; }

	public void setId(Integer id) { this.id = id; }

	public void setDescription(String description) { this.description = description; }

	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public void setRoles(Set<SystemRole> roles) { this.roles = roles; }

	@Override
	public String toString() {
		return "SystemRightDto(id=" + this.getId() + ", code=" + this.getCode() + ", description=" + this.getDescription() + ", createDate="
				+ this.getCreateDate() + ", roles=" + this.getRoles() + ")";
	}
}
