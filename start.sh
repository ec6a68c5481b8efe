#!/usr/bin/env bash
# Starts the program as its users run it, against the stand-ins (see README): builds what is
# missing, starts the stand-in hosts (stubs/hosts.sh) and runs AppLauncher, which sends stdout and
# stderr to ~/.soha/soha.out and ~/.soha/soha.err.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile
bash stubs/hosts.sh
M=${SOHA_STANDIN_DIR:-$PWD/target/standin}
export SOFTHSM2_CONF=$M/softhsm2.conf
exec mvn -q -B javafx:run -Dstandin.dir="$M"
