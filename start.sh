#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the backend stand-in on 127.0.0.1, then
# performs the steps of the given file (see src/test/java/com/zalvalix/android/host/AppRunner.java).
#   ./start.sh [steps-file]        screens: target/screens/*.png, transcript: target/screens/run.txt
set -euo pipefail
cd "$(dirname "$0")"
steps="$(realpath "${1:-docs/start-example.steps}")"
mkdir -p target
mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" \
  -Dsurefire.printSummary=false > target/start-maven.log 2>&1 || { cat target/start-maven.log; exit 1; }
cat target/screens/run.txt
