/*
 * Fixed set of supported databases, each with a driver name and a schema name, plus one
 * process-wide current dialect.
 */
package rdbms;

public class RdbmsDialect {

  public static final RdbmsDialect H2 = new RdbmsDialect("h2", "PUBLIC");
  public static final RdbmsDialect POSTGRESQL = new RdbmsDialect("postgresql", "PUBLIC");
  private static RdbmsDialect current;
  public final String driverName;
  public final String schemaName;

  private RdbmsDialect(String name, String schemaName) {
    this.driverName = name;
    this.schemaName = schemaName;
  }


  /**
   * A read before setCurrent fixes PostgreSQL as current, so a later setCurrent throws; init
   * therefore has to run before any read.
   */
  public static synchronized RdbmsDialect getCurrent() {
    if (current == null)
      current = RdbmsDialect.POSTGRESQL;
    return current;
  }

  public static void setCurrent(RdbmsDialect rdbms) {
    if (current != null)
      throw new RuntimeException("Rdbs already set");
    current = rdbms;
  }

  public static class UnsupportedRdbmsException extends RuntimeException {
  }
}
