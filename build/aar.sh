#!/usr/bin/env bash
# Puts the classes of each AAR that the build depends on into the class output folder (Maven puts no
# AAR on a class path). androidx.test's monitor goes to the test output only. Usage: aar.sh AAR_DIR CLASSES TEST_CLASSES
set -euo pipefail
aars=$1 classes=$2 testclasses=$3
mkdir -p "$classes" "$testclasses"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  out=$classes
  [ "$name" = monitor ] && out=$testclasses
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out"
done
exit 0
