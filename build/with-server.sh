#!/bin/bash
# Runs a command with the stub server (stubs/server) listening on 127.0.0.1:443 (HTTPS), then stops
# the server. The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file, set in pom.xml); its
# self-signed key for those names is made once into target/stub.p12, which the tests' JVM trusts (pom.xml).
cd "$(dirname "$0")/.."
server=""
mkdir -p target
if [ ! -f target/stub.p12 ]; then
    names=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127\.' | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$names" \
        -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    java stubs/server/StubServer.java > target/stub-server.log 2>&1 &
    server=$!
    for i in $(seq 1 100); do
        (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
        sleep 0.2
    done
fi
"$@"
status=$?
[ -n "$server" ] && kill "$server" && wait "$server"
exit $status
