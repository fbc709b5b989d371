#!/usr/bin/env bash
# Stand-in for the Oracle server: MariaDB 10.11 in Oracle mode, with its own data directory.
# Installs what is missing (mariadb-server, and xvfb for the Swing tests), starts mariadbd on
# 127.0.0.1:$LMT_DB_PORT, creates the LMTUSER/CHANGE_ME account and loads the schema afresh.
# The service for SQLConnection is then 127.0.0.1:$LMT_DB_PORT:$LMT_DB_NAME.
set -eu
PORT=${LMT_DB_PORT:-3307}
NAME=${LMT_DB_NAME:-LMT}
DIR=${LMT_DB_DIR:-/tmp/lmt-db}
SCHEMA=$(cd "$(dirname "$0")/.." && pwd)/src/main/resources/lmt/schema.sql
SOCK=$DIR/mysqld.sock

missing=""
command -v mariadbd >/dev/null || [ -x /usr/sbin/mariadbd ] || missing="$missing mariadb-server"
command -v xvfb-run >/dev/null || missing="$missing xvfb"
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi

if ! mariadb-admin --socket="$SOCK" -u root ping >/dev/null 2>&1; then
  if [ ! -d "$DIR/data/mysql" ]; then
    mkdir -p "$DIR/data"
    mariadb-install-db --no-defaults --datadir="$DIR/data" --user=root \
      --lower-case-table-names=1 --skip-test-db >"$DIR/install.log" 2>&1
  fi
  PATH=$PATH:/usr/sbin mariadbd --no-defaults --datadir="$DIR/data" --user=root \
    --socket="$SOCK" --pid-file="$DIR/mysqld.pid" --port="$PORT" --bind-address=127.0.0.1 \
    --skip-name-resolve --lower-case-table-names=1 --sql-mode=ORACLE,NO_BACKSLASH_ESCAPES \
    >"$DIR/mysqld.log" 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --socket="$SOCK" -u root ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb --socket="$SOCK" -u root <<SQL
DROP DATABASE IF EXISTS $NAME;
CREATE DATABASE $NAME CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'LMTUSER'@'%' IDENTIFIED BY 'CHANGE_ME';
GRANT ALL ON $NAME.* TO 'LMTUSER'@'%';
SQL
mariadb --socket="$SOCK" -u root "$NAME" <"$SCHEMA"
echo "lmt database stand-in ready at 127.0.0.1:$PORT:$NAME"
