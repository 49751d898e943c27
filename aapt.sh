# Packs src/main/res into target/resources.ap_ with R.java's ids, from a public.xml made of R.java; unzips AAR classes.
set -e
mkdir -p target/pub/values
awk 'BEGIN { print "<resources>" } END { print "</resources>" } /final class [a-z]+ \{/ { t = $5 }
  / = 0x/ { sub(";", "", $6); print "<public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>"
    if (t == "id") print "<item type=\"id\" name=\"" $4 "\"/>" }' src/main/java/cc/welveno/ipu/R.java > target/pub/values/public.xml
aapt p -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S target/pub \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
for a in $(tr : ' ' < target/aars); do unzip -qo "$a" classes.jar -d target; unzip -qo target/classes.jar -d target/classes; done
