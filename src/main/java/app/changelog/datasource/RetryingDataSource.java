/*
 * A DBCP BasicDataSource whose getConnection keeps trying to open a connection until one succeeds.
 * It runs rounds of a Retry with ten-second sleeps and logs each failed round.
 */
package app.changelog.datasource;

import app.sleep.RetryableTask;
import app.retry.Retry;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import org.apache.commons.dbcp.BasicDataSource;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryingDataSource extends BasicDataSource {

	static final Logger logger = LoggerFactory.getLogger(RetryingDataSource.class);

	private boolean bypassRetry;

	@Override
	public Connection getConnection() throws SQLException {

		if (bypassRetry) {
			return super.getConnection();
		}

		do {
			// A one-element array lets the anonymous action hand the connection back, because a
			// captured local must be effectively final.
			final Connection[] conn = new Connection[1];

			// Each pass builds a fresh Retry of 24 with ten-second sleeps. A pass that ends
			// unsuccessful only logs and loops again, so the method leaves only by returning a
			// connection or by an exception escaping run.
			Retry retry = Retry.of(24).withSleepTime(Duration.standardSeconds(10));
			retry.run(new RetryableTask() {
				@Override
				public void run() throws Exception {
					conn[0] = openRawConnection();
				}
			});

			if (retry.isSuccessful()) {
				return conn[0];
			}
			logger.error("Notifying error. Retrying again...", retry.getLastException());

			if (logger.isDebugEnabled()) {
				logger.debug("Failed Connection url: " + getUrl());
			}
		} while (true);
	}

	/**
	 * Inside the anonymous class, super would refer to that class's own parent, so this helper
	 * reaches BasicDataSource.getConnection.
	 */
	private Connection openRawConnection() throws SQLException {
		return super.getConnection();
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new RuntimeException("Not implemented");
	}

}
