#!/bin/sh
# Unpacks the AARs into target/classes; makes R with aapt.
set -e
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cd target; mkdir -p aars gen
for a in aar/*.aar; do
  d=aars/$(basename $a .aar); unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
# aapt v1 fixes; API 29 lacks android:lStar
sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d' aars/*/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk
sed -i 's/\(ColorStateListItem_lStar = \(.*\);\)/\1 public static final int ColorStateListItem_android_lStar = \2;/' gen/androidx/core/R.java
javac -d classes $(find gen -name R.java)
