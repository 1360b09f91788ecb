#!/usr/bin/env bash
# Stand-in for the application server's database: runs a private MariaDB for the in-process
# server stand-in (stubs/java/bb/gui/server) on its own data folder and port.
#   stubs/db/mariadb.sh start   install mariadb-server if absent, start it, create the database
#                               and its user, load stubs/db/schema.sql (safe to repeat)
#   stubs/db/mariadb.sh stop    shut it down
# Settings: BB_DB_DIR (default /tmp/bb-mariadb), BB_DB_PORT (3307), BB_DB_NAME (bb),
# BB_DB_USER (bb), BB_DB_PASSWORD (bb).
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=${BB_DB_DIR:-/tmp/bb-mariadb}
port=${BB_DB_PORT:-3307}
name=${BB_DB_NAME:-bb}
user=${BB_DB_USER:-bb}
password=${BB_DB_PASSWORD:-bb}
sock="$dir/mysqld.sock"
pidf="$dir/mysqld.pid"

as_user() { if [ "$(id -u)" = 0 ]; then echo root; else id -un; fi; }
client() { mariadb --no-defaults --protocol=socket --socket="$sock" -uroot "$@"; }
alive() { mariadb-admin --no-defaults --protocol=socket --socket="$sock" -uroot ping >/dev/null 2>&1; }

install_server() {
	local missing=0 c
	for c in mariadbd mariadb-install-db mariadb mariadb-admin; do
		PATH="$PATH:/usr/sbin" command -v "$c" >/dev/null 2>&1 || missing=1
	done
	[ "$missing" = 0 ] && return 0
	echo "mariadb.sh: installing mariadb-server"
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q >/dev/null
	apt-get install -y -q --no-install-recommends mariadb-server mariadb-client >/dev/null
}

start() {
	install_server
	export PATH="$PATH:/usr/sbin"
	mkdir -p "$dir"
	if ! alive; then
		if [ ! -d "$dir/data/mysql" ]; then
			mariadb-install-db --no-defaults --datadir="$dir/data" --user="$(as_user)" \
				--skip-test-db >"$dir/install.log" 2>&1 || { cat "$dir/install.log"; exit 1; }
		fi
		nohup mariadbd --no-defaults --datadir="$dir/data" --port="$port" --bind-address=127.0.0.1 \
			--socket="$sock" --pid-file="$pidf" --user="$(as_user)" --log-error="$dir/error.log" \
			--character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
			--lower-case-table-names=1 --sql-mode=NO_ENGINE_SUBSTITUTION \
			</dev/null >/dev/null 2>&1 &
		for _ in $(seq 1 60); do alive && break; sleep 0.5; done
		alive || { echo "mariadb.sh: server did not start, see $dir/error.log"; tail -20 "$dir/error.log"; exit 1; }
	fi
	client <<SQL
CREATE DATABASE IF NOT EXISTS \`$name\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'%' IDENTIFIED BY '$password';
GRANT ALL ON \`$name\`.* TO '$user'@'localhost';
GRANT ALL ON \`$name\`.* TO '$user'@'127.0.0.1';
GRANT ALL ON \`$name\`.* TO '$user'@'%';
SQL
	client "$name" <"$here/schema.sql"
	echo "mariadb.sh: running on port $port (jdbc:mariadb://localhost:$port/$name, data in $dir)"
}

stop() {
	export PATH="$PATH:/usr/sbin"
	if alive; then
		mariadb-admin --no-defaults --protocol=socket --socket="$sock" -uroot shutdown
	fi
	for _ in $(seq 1 60); do [ -e "$pidf" ] || break; sleep 0.5; done
	echo "mariadb.sh: stopped"
}

case "${1:-}" in
	start) start ;;
	stop) stop ;;
	*) echo "usage: $0 start|stop"; exit 2 ;;
esac
