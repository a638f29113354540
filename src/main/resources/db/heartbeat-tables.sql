-- Tables HeartbeatJob reads. On a real master node SymmetricDS creates sym_node and sym_node_host
-- and the application creates core, and this file creates them for a node that has neither.
CREATE TABLE IF NOT EXISTS sym_node (
  node_id VARCHAR(50) PRIMARY KEY,
  node_group_id VARCHAR(50) NOT NULL,
  sync_enabled INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS sym_node_host (
  node_id VARCHAR(50) NOT NULL,
  host_name VARCHAR(60) NOT NULL,
  ip_address VARCHAR(50),
  os_user VARCHAR(50),
  os_name VARCHAR(50),
  os_arch VARCHAR(50),
  os_version VARCHAR(50),
  available_processors INTEGER,
  free_memory_bytes BIGINT,
  total_memory_bytes BIGINT,
  max_memory_bytes BIGINT,
  java_version VARCHAR(50),
  java_vendor VARCHAR(255),
  symmetric_version VARCHAR(50),
  timezone_offset VARCHAR(6),
  heartbeat_time TIMESTAMP,
  last_restart_time TIMESTAMP NOT NULL,
  create_time TIMESTAMP,
  PRIMARY KEY (node_id, host_name)
);
CREATE TABLE IF NOT EXISTS core (
  core_id VARCHAR(50) PRIMARY KEY,
  description VARCHAR(255),
  care_unit_id VARCHAR(50),
  parent_id VARCHAR(50)
);
