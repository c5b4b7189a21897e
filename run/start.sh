#!/usr/bin/env bash
# Starts the app on this machine: the Atlas stand-in (stubs/atlas) on 127.0.0.1, then StartupActivity under
# Robolectric pointed at it (run/AppStart.kt). Usage: run/start.sh [username password]
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${ATLAS_PORT:-8765}
mkdir -p target
python3 stubs/atlas/atlas_stub.py --port "$PORT" 2> target/atlas.log &
STUB=$!
trap 'kill $STUB' EXIT
GRAPHICS=""
[ "$(uname -m)" = x86_64 ] && GRAPHICS="-Drobolectric.graphicsMode=NATIVE"
mvn -B test -Dtest=AppStart -Datlas.server="http://127.0.0.1:$PORT" ${1:+-Dstart.user=$1 -Dstart.password=${2:-}} $GRAPHICS \
    | grep -E "(screen|login tapped|still signing in|screenshot): |Tests run:|ERROR|BUILD"
echo "--- Atlas stand-in log (target/atlas.log) ---"
cat target/atlas.log
