#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/, puts their classes on the class
# path, merges their assets and runs Debian's aapt once to make R and the binary resources.
set -e
T=target
# Dependents first: the earlier -S dir wins in aapt. ratingdialog (jetified) comes last.
AARS="materialdrawer materialize iconics-core fastadapter fastadapter-commons fastadapter-extensions-expandable
 material glide gifdecoder appcompat appcompat-resources preference fragment activity core recyclerview viewpager
 viewpager2 drawerlayout room-runtime sqlite sqlite-framework core-runtime coordinatorlayout constraintlayout
 transition cardview vectordrawable-animated vectordrawable versionedparcelable lifecycle-runtime
 lifecycle-viewmodel-savedstate lifecycle-viewmodel lifecycle-livedata lifecycle-livedata-core savedstate loader
 customview cursoradapter interpolator legacy-support-core-ui legacy-support-core-utils swiperefreshlayout
 slidingpanelayout asynclayoutinflater print localbroadcastmanager documentfile exifinterface annotation-experimental
 ratingdialog"
rm -rf $T/x $T/merged-assets $T/gen-ids $T/generated-sources/r
mkdir -p $T/x $T/merged-assets $T/gen-ids/values $T/generated-sources/r $T/classes $T/test-classes
java -cp "$T/jetifier/*" build/Jetify.java $T/aar-jetify/ratingdialog.aar $T/aar/ratingdialog.aar

unpack() { # aar, classes dir
  local d=$T/x/$(basename $1 .aar)
  mkdir -p $d && (cd $d && jar xf ../../../$1)
  [ -f $d/classes.jar ] && (cd $2 && jar xf ../../$d/classes.jar)
  for j in $d/libs/*.jar; do [ -f $j ] && (cd $2 && jar xf ../../$j); done
  [ -d $d/assets ] && cp -r $d/assets/. $T/merged-assets/
  return 0
}
for f in $T/aar-test/*.aar; do unpack $f $T/test-classes; done
RES="-S src/main/res" PKGS=""
for a in $AARS; do
  unpack $T/aar/$a.aar $T/classes
  d=$T/x/$a
  [ -d $d/res ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
# aapt v1 rejects forward @id/ references: declare every @+id up front.
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/x/*/res 2>/dev/null | sort -u |
  sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > $T/gen-ids/values/ids.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES -S $T/gen-ids \
  -A $T/merged-assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
