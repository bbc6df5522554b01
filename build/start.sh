#!/bin/sh
# Starts the app as its host would (see Launcher): the stub server first, then MainActivity under Robolectric.
cd "$(dirname "$0")/.."
exec bash build/with-server.sh mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
    -DtrimStackTrace=false -Dsurefire.useFile=false "$@"
