#!/usr/bin/env bash
# Installs (if missing) and starts what the program and its tests need on this machine:
# MariaDB with databases pelmetix and pelmetix_test (user pelmetix/pelmetix), and the
# stand-in for the outside servers (stubs/OutsideServers.java: IM 18081, storage 18082, SMS 18083).
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y mariadb-server || { apt-get update && apt-get install -y mariadb-server; }
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
for i in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS pelmetix CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS pelmetix_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'pelmetix'@'localhost' IDENTIFIED BY 'pelmetix';
GRANT ALL ON pelmetix.* TO 'pelmetix'@'localhost';
GRANT ALL ON pelmetix_test.* TO 'pelmetix'@'localhost';
SQL
if ! (exec 3<>/dev/tcp/127.0.0.1/18081) 2>/dev/null; then
  nohup java stubs/OutsideServers.java > "${OUTSIDE_LOG:-/tmp/outside-servers.log}" 2>&1 &
  for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/18083) 2>/dev/null && break; sleep 1; done
fi
echo "MariaDB and stand-in servers are up (stand-in log: ${OUTSIDE_LOG:-/tmp/outside-servers.log})"
