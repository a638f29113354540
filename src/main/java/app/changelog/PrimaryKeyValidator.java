/*
 * Checks every column of the given tables and throws ValidationException for the first primary-key
 * column not marked required. The message names the table and the column. The scan stops at that
 * first hit, so later violations stay unreported until it is fixed.
 */
package app.changelog;

import org.jumpmind.db.model.Column;
import org.jumpmind.db.model.Table;

public class PrimaryKeyValidator {

	private Table[] tables;

	public PrimaryKeyValidator(Table[] tables) {
		this.tables = tables;
	}

	public void validate() {
		for (Table table: tables) {
			for (Column column: table.getColumns()) {
				if (column.isPrimaryKey() && !column.isRequired()) {
					throw new ValidationException(String.format("Table %s: primary key field %s need attribute required=true",
									table.getName(), column.getName()));
				}
			}
		}
	}

	public static class ValidationException extends RuntimeException {
		public ValidationException(String message) {
			super(message);
		}
	}
}
