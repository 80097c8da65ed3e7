#!/bin/sh
# Debian (bookworm) packages the Maven build needs besides JDK 17 and Maven 3.8+:
# aapt 10 and the framework-res.apk it compiles resources against; unzip splits the AARs.
set -eu
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null 2>&1; then
  exit 0
fi
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res unzip
