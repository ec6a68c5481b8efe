#!/usr/bin/env bash
# Plays the phone (see README): approves the login shown by the running program for a user of
# stubs/seed.json, reading the QR's text from the last one the login view printed to ~/.soha/soha.out.
# Usage: bash stubs/phone.sh ali
set -euo pipefail
cd "$(dirname "$0")/.."
M=${SOHA_STANDIN_DIR:-$PWD/target/standin}
qr=$(grep '^{"qrType"' "$HOME/.soha/soha.out" | tail -n 1)
java -Dsoha.standin.dir="$M" -Djavax.net.ssl.trustStore="$M/jvm-truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "target/classes:$(cat target/classpath.txt)" standin.Phone "$qr" "${1:-ali}"
