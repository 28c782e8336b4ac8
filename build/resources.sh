#!/usr/bin/env bash
# Unpacks the support-library AARs, makes R and the resource apk with Debian's aapt,
# writes Robolectric's test_config.properties, and makes the stand-in server's TLS key store
# and the hosts file that points the app's https hosts at this machine.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $(find $t/aars -name '*.aar' | sort); do
  dir=$t/aar/$(dirname "${aar#$t/aars/}")
  mkdir -p "$dir"
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    unzip -q -o "$aar" -d "$dir"
    out=$t/classes
    case "$aar" in */androidx/test/*) out=$t/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
  fi
  case "$aar" in */androidx/*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.jallenia.lanlazo
PROPS
# the stand-in server's TLS key and the hosts that reach it
hosts=$(grep -rhoE 'https://[a-zA-Z0-9.-]+' src/main/java src/main/res | sed 's#https://##' | sort -u)
echo "127.0.0.1 localhost" > $t/hosts
for h in $hosts; do echo "127.0.0.1 $h" >> $t/hosts; done
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
# a new key when the hosts change
if [ ! -f $t/stub.jks ] || [ "$(cat $t/stub.san 2>/dev/null)" != "$san" ]; then
  rm -f $t/stub.jks
  echo "$san" > $t/stub.san
  keytool -genkeypair -keystore $t/stub.jks -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "san=${san}dns:localhost" >/dev/null 2>&1
fi
