#!/usr/bin/env bash
# Builds the war and starts it on Payara Micro 5.2022.5 (fetched through Maven) on port 8080.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:copy -Dartifact=fish.payara.extras:payara-micro:5.2022.5 -DoutputDirectory=target
exec java -jar target/payara-micro-5.2022.5.jar --deploy 001_zaldator/target/001_zaldator.war --port 8080 --nocluster "$@"
