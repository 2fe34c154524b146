#!/usr/bin/env bash
# Runs the app as a phone's launcher does, under Robolectric, with the backend stand-in
# (stubs/backend.py) serving a data file: $1, or stubs/sample-data.json.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test -Dtest=PhoneLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dpelrino.data="${1:-stubs/sample-data.json}"
