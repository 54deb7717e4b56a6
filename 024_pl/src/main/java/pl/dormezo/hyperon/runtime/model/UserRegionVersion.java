/*
 * Immutable value that pairs a user name with a region version, and reads the profile code
 * straight from that region version.
 */
package pl.dormezo.hyperon.runtime.model;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@Getter
@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public final class UserRegionVersion {

	@NotNull
	private final String userName;

	@NotNull
	private final RegionVersion regionVersion;

	public String getProfileCode() {
		return regionVersion.getProfileCode();
	}
}
