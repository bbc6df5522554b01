#!/bin/bash
# Runs a command with the stub server (stubs/server) listening on 127.0.0.1:80, then stops the server.
# The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file, set in pom.xml).
cd "$(dirname "$0")/.."
server=""
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
    mkdir -p target
    java stubs/server/StubServer.java 80 > target/stub-server.log 2>&1 &
    server=$!
    for i in $(seq 1 100); do
        (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
        sleep 0.2
    done
fi
"$@"
status=$?
[ -n "$server" ] && kill "$server" && wait "$server"
exit $status
