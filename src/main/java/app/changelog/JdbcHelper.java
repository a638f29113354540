/*
 * Runs SQL on one connection that the caller supplies and does not close. Each call binds its
 * arguments to a new PreparedStatement, closes that statement when done, and rethrows any
 * SQLException as a RuntimeException whose message includes the SQL. Params collects column and
 * value pairs in order, and insert turns them into a positional INSERT.
 */
package app.changelog;

import com.google.common.base.Preconditions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small JDBC helper for queries, statements and inserts on one connection.
 *
 */
public class JdbcHelper {

	private static final Logger log = LoggerFactory.getLogger(JdbcHelper.class);

	private final Connection connection;

	public JdbcHelper(Connection conn) {
		connection = conn;
	}

	/**
	 * Reads only the first column of the first row. It returns null both when there is no row and
	 * when that value is SQL NULL.
	 */
	public Integer queryInteger(String sql, Object ... args) {
		ResultSet rs = null;
		try {
			try (PreparedStatement ps = prepare(sql, args)) {
				rs = ps.executeQuery();
				if (rs.next()) {
					int value = rs.getInt(1);
					// getInt gives 0 for SQL NULL, so wasNull is what tells a stored 0 apart from
					// NULL.
					return rs.wasNull() ? null : value;
				} else {
					return null;
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(errorMessage(sql), e);
		} finally {
			closeResultSet(rs);
		}
	}

	/**
	 * Binds args in order to JDBC's 1-based positions, for example ("a", 5) sets parameter 1 to
	 * "a" and parameter 2 to 5.
	 */
	private PreparedStatement prepare(String sql, Object[] args) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i<args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/**
	 * Returns JDBC's execute flag, which is true only when the first result is a ResultSet and
	 * false for DDL or updates.
	 */
	public boolean execute(String sql, Object ... args) {
		try (PreparedStatement ps = prepare(sql, args)) {
			return ps.execute();
		} catch (SQLException e) {
			throw new RuntimeException(errorMessage(sql), e);
		}
	}

	/**
	 * Returns the affected row count. Column names and values come from the same ordered list, so
	 * placeholder i always lines up with column i.
	 */
	public int insert(String tableName, Params params) {
		final String sql = params.insertSql(tableName);
		try (PreparedStatement ps = prepare(sql, params.getValues())) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(errorMessage(sql), e);
		}
	}

	private String errorMessage(String sql) {
		return "Error while executing SQL [" + sql + "]";
	}

	/**
	 * Throws a NullPointerException from checkNotNull when the query gives no row or a NULL value.
	 */
	public int queryInt(String sql, Object ... args) {
		Integer val = queryInteger(sql, args);
		Preconditions.checkNotNull(val, "SQL [" + sql + "] returned NULL but a primitive int was required");
		return val;
	}

	/**
	 * Close errors are logged and swallowed so they cannot replace a returned value or the
	 * exception already being thrown.
	 */
	private void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			log.error("Error while closing resultSet", e);
		}
	}

	private static class Param {
		private final String key;
		private final Object value;

		private Param(String key, Object val) {
			this.key = key;
			this.value = val;
		}

		public String getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}
	}

	/**
	 * Keeps pairs in insertion order and allows duplicate keys. An empty Params yields "INSERT
	 * INTO t() VALUES ()".
	 */
	public static class Params {

		private final List<Param> params = new ArrayList<>();

		private String columnNames() {
			List<String> names = new ArrayList<>();
			for (Param param : params) {
				names.add(param.getKey());
			}
			return StringUtils.join(names, ", ");
		}

		public Object[] getValues() {
			List<Object> values = new ArrayList<>();
			for (Param param : params) {
				values.add(param.getValue());
			}
			return values.toArray();
		}

		public static Params of(String key, Object val) {
			Params params = new Params();
			return params.add(key, val);
		}

		public Params add(String key, Object val) {
			params.add(new Param(key, val));
			return this;
		}

		/**
		 * For example, Params.of("ID", 1).add("NAME", "x").insertSql("T") gives "INSERT INTO T(ID,
		 * NAME) VALUES (?, ?)".
		 */
		public String insertSql(String tableName) {
			return "INSERT INTO " + tableName + "(" + columnNames() + ") VALUES (" + placeholderList() + ")";
		}

		private String placeholderList() {
			List<String> placeholders = new ArrayList<>();
			for (Param param : params) {
				placeholders.add("?");
			}
			return StringUtils.join(placeholders, ", ");
		}
	}

}
