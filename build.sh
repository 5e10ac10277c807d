set -e
mkdir -p target
aapt package -f -m -J target -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
javac -d target/classes target/de/landaro/bottlemail/R.java
mvn dependency:copy-dependencies -DincludeTypes=aar
for a in target/dependency/*.aar; do unzip -p $a classes.jar >target/c.jar; unzip -qo target/c.jar -d target/classes; done
mvn test
