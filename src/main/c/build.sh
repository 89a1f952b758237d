#!/usr/bin/env bash
# Builds MP3Recorder's JNI glue into $1/libmp3lame.so (System.loadLibrary("mp3lame")), linked to LAME's own libmp3lame.so.0.
set -e
out=${1:?usage: build.sh <output dir>}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$(dirname "$0")/mp3recorder.c" -o "$out/libmp3lame.so" -l:libmp3lame.so.0
