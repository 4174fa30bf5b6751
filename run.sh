#!/usr/bin/env bash
# Starts the portal stand-in (stubs/PortalStub.java) on a free loopback port, then the app in MicroEmulator 2.0.4.
# Extra arguments go to MicroEmulator (e.g. --device ..., --rms memory).
set -euo pipefail
cd "$(dirname "$0")"

JAR=target/mobile-finance-1.0.0.jar
EMULATOR="${MAVEN_REPO:-$HOME/.m2/repository}/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
if [ ! -f "$JAR" ] || [ ! -f "$EMULATOR" ] || [ -n "$(find src pom.xml -newer "$JAR" -print -quit)" ]; then
    mvn -q package -DskipTests
fi

RUN=()
if [ -z "${DISPLAY:-}" ]; then
    command -v xvfb-run > /dev/null || { echo "No DISPLAY and no xvfb-run: apt-get install -y xvfb" >&2; exit 1; }
    RUN=(xvfb-run -a)
fi

LOG=target/portal-stub.log
: > "$LOG"
java stubs/PortalStub.java 0 stubs/portal.json > "$LOG" 2>&1 &
STUB=$!
trap 'kill $STUB 2> /dev/null || true' EXIT
PORT=
for _ in $(seq 150); do
    PORT=$(sed -n 's/^PortalStub listening on 127\.0\.0\.1:\([0-9]*\)$/\1/p' "$LOG")
    [ -n "$PORT" ] && break
    kill -0 $STUB 2> /dev/null || { cat "$LOG" >&2; exit 1; }
    sleep 0.2
done
[ -n "$PORT" ] || { echo "portal stand-in did not start" >&2; exit 1; }
tail -n +1 -f "$LOG" &
TAIL=$!
trap 'kill $STUB $TAIL 2> /dev/null || true' EXIT

"${RUN[@]}" java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$EMULATOR" \
    org.microemu.app.Main "$@" --appclasspath "$JAR" Mobile.Finance.MobileFinance
