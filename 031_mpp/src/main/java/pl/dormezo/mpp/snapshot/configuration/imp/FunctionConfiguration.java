/*
 * Import configuration holding one flag, deleteFunctionsNotInSnapshot, which defaults to false and
 * alone decides equality and hash.
 */
package pl.dormezo.mpp.snapshot.configuration.imp;

public class FunctionConfiguration implements Configurable{

	private boolean deleteFunctionsNotInSnapshot;
	
	public boolean deleteFunctionsNotInSnapshot() {
		return deleteFunctionsNotInSnapshot;
	}

	public void setDeleteFunctionsNotInSnapshot(
			boolean deleteFunctionsNotInSnapshot) {
		this.deleteFunctionsNotInSnapshot = deleteFunctionsNotInSnapshot;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		FunctionConfiguration that = (FunctionConfiguration) object;

		return deleteFunctionsNotInSnapshot == that.deleteFunctionsNotInSnapshot;

	}

	@Override
	public int hashCode() {
		// Maps the flag to 1 or 0, so equal objects always share a hash.
		return (deleteFunctionsNotInSnapshot ? 1 : 0);
	}

	@Override
	public String toString() {
		// super.toString is Object's here, so the class name and identity hash follow the field.
		return "FunctionConfiguration{" +
				"deleteFunctionsNotInSnapshot=" + deleteFunctionsNotInSnapshot +
				"} " + super.toString();
	}
}
