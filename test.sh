#!/usr/bin/env bash
# Builds the program and runs its tests against the stand-in hosts, under Xvfb with a window
# manager (see README). The hosts are started afresh and stopped at the end.
set -uo pipefail
cd "$(dirname "$0")"
bash stubs/hosts.sh || exit 1
M=${SOHA_STANDIN_DIR:-$PWD/target/standin}
xvfb-run -a -s "-screen 0 1400x1000x24" bash -c 'openbox >/dev/null 2>&1 & sleep 1; mvn -B test "$@"' mvn -Dstandin.dir="$M" "$@"
status=$?
bash stubs/hosts.sh stop
exit $status
