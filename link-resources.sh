#!/bin/sh
# Unpacks the AARs that Maven copied to target/dependency, puts their classes into target/classes,
# links their resources and ours with aapt2 into target/resources.ap_ and compiles each package's R.
# The AARs are removed once unpacked, so that a changed version leaves no stale copy behind.
set -e
cd "$(dirname "$0")/target"
rm -rf aar res-zips r-java
mkdir -p aar res-zips r-java classes
libs='' packages=''
for f in dependency/*.aar; do
    name=$(basename "$f" .aar)
    unzip -q -o "$f" -d "aar/$name"
    [ -f "aar/$name/classes.jar" ] && unzip -q -o "aar/$name/classes.jar" -d classes -x 'META-INF/*'
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
    if [ -d "aar/$name/res" ]; then
        aapt2 compile --dir "aar/$name/res" -o "res-zips/$name.zip"
        libs="$libs -R res-zips/$name.zip"
    fi
done
aapt2 compile --dir ../src/main/res -o res-zips/main.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest ../src/main/AndroidManifest.xml --auto-add-overlay $libs -R res-zips/main.zip \
    --extra-packages "$packages" --non-final-ids --java r-java -o resources.ap_
rm -f dependency/*.aar
javac -nowarn -d classes $(find r-java -name R.java)
