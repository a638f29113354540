/*
 * Holds whether the version table exists and the highest version found in it. The constructor
 * rejects a version without a table by throwing IllegalArgumentException. isInitialized needs a
 * table and a version above zero, so (true, 0) counts as uninitialized.
 */
package app.changelog;

import com.google.common.base.Preconditions;

/**
 *
 * Object to hold the status of the schema.
 *
 */
public class SchemaStatus {
	private final boolean tablePresent;
	private final Integer versionId;

	public SchemaStatus(boolean tablePresent, Integer versionId) {
		this.tablePresent = tablePresent;
		this.versionId = versionId;
		if (versionId != null) {
			Preconditions.checkArgument(tablePresent, "versionId is "+versionId+" but tablePresent is false!");
		}
	}

	public boolean isInitialized() {
		return tablePresent && versionId != null && versionId > 0;
	}

	public boolean isTablePresent() {
		return tablePresent;
	}

	public Integer getVersionId() {
		return versionId;
	}

}
