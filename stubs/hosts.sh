#!/usr/bin/env bash
# Starts the stand-ins for the hosts (see README) in the background, after stubs/setup.sh:
# Debian's mosquitto with a TLS listener on 8883, and the backend stand-in on 443.
# "bash stubs/hosts.sh stop" stops them.
set -euo pipefail
cd "$(dirname "$0")/.."
M=${SOHA_STANDIN_DIR:-$PWD/target/standin}
for p in mosquitto backend; do
    if [ -f "$M/$p.pid" ]; then kill "$(cat "$M/$p.pid")" 2>/dev/null || true; rm -f "$M/$p.pid"; fi
done
[ "${1:-}" = stop ] && exit 0
bash stubs/setup.sh
cat > "$M/mosquitto.conf" <<EOF2
user root
listener 8883
cafile $M/ca.pem
certfile $M/server.pem
keyfile $M/server.key
allow_anonymous true
EOF2
mosquitto -c "$M/mosquitto.conf" > "$M/mosquitto.log" 2>&1 &
echo $! > "$M/mosquitto.pid"
java -Dsoha.standin.dir="$M" -cp "target/classes:$(cat target/classpath.txt)" standin.Backend stubs/seed.json > "$M/backend.log" 2>&1 &
echo $! > "$M/backend.pid"
for _ in $(seq 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/8883) 2>/dev/null; then exit 0; fi
    sleep 0.2
done
echo "the stand-in hosts did not start: see $M/backend.log and $M/mosquitto.log" >&2
exit 1
