package pl.dormezo.mpp.snapshot.constants;

/**
 * An abstract constant class gathering together information relevant to the snapshot file structure for the profile element.
 */
public abstract class ProfileSnapshotFileConstants {

	/**
	 * Private constructor on an abstract class keeps it from being instantiated or subclassed from
	 * outside.
	 */
	private ProfileSnapshotFileConstants() {
	}

	public static final String SCHEDULE_FILE_PREFIX = "schedule_";

	public static final String VERSIONS = "versions";
	public static final String REGIONS = "regions";

	// ========== files and directory names ==========
	public static final String CONTEXT_FILENAME = "context.def";
}
