/*
 * Picks the SQL dialect from the db.driver property and installs it as the process-wide current
 * dialect.
 */
package rdbms;

import core.CoreInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuratore database
 */
public class DatabaseConfig {

  private static final Logger log = LoggerFactory.getLogger(DatabaseConfig.class);

  private CoreInfo core;

  public DatabaseConfig(CoreInfo core) {
    this.core = core;
  }

  public void init() {
    RdbmsDialect.setCurrent(detectRdbms());
  }

  /**
   * Only an exact match on a dialect's driver name changes the choice; a null or unknown value
   * falls back to PostgreSQL, while db.driver=h2 gives H2.
   */
  public RdbmsDialect detectRdbms() {
    RdbmsDialect result = RdbmsDialect.POSTGRESQL;
    String dbDriver = core.getProperty("db.driver");
    if (RdbmsDialect.H2.driverName.equals(dbDriver))
      result = RdbmsDialect.H2;
    if (RdbmsDialect.POSTGRESQL.driverName.equals(dbDriver))
      result = RdbmsDialect.POSTGRESQL;

    log.info("Rdbms driver [{}]", result.driverName);
    return result;
  }

}
