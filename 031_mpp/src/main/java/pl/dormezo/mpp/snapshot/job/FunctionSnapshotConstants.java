/*
 * Holds string names used by the function snapshot code; the private constructor stops
 * instantiation, including through subclasses.
 */
package pl.dormezo.mpp.snapshot.job;

public abstract class FunctionSnapshotConstants {

	private FunctionSnapshotConstants() {
	}

	public static final String PROFILES = "profiles";
	public static final String GLOBAL = "global";
	public static final String REGIONS = "regions";
	public static final String VERSIONS = "versions";
	public static final String FUNCTIONS = "functions";
}
