#!/usr/bin/env bash
# Stand-in setup (see README). Makes, once, the material that the native stand-in and the backend
# stand-in share (CA, TLS and client certificates, the stores that createSecureRequest loads, the
# JVM trust store, the backend's RSA key pair and MAC secret) in $SOHA_STANDIN_DIR; builds the
# native stand-in where KeyManager's static block looks first; makes the USB token stand-in with
# softhsm2 (label "nickname", user PIN 1234) and puts its .cfg where TokenKeyStore looks.
set -euo pipefail
cd "$(dirname "$0")/.."
M=${SOHA_STANDIN_DIR:-$PWD/target/standin}
[ -d target/classes/standin ] && [ -f target/classpath.txt ] || mvn -q -B compile
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
case $(uname -m) in x86_64|amd64) ARCH=x64 ;; aarch64|arm64) ARCH=aarch64 ;; *) ARCH=x86 ;; esac
LIB=$PWD/target/linux/$ARCH

if [ ! -f "$M/config.properties" ]; then
    mkdir -p "$M/keys"
    bcprov=$(tr ':' '\n' < target/classpath.txt | grep bcprov)
    (
        cd "$M"
        openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 -subj "/CN=Stand-in CA"
        openssl req -newkey rsa:2048 -nodes -keyout server.key -out server.csr -subj "/CN=localhost"
        openssl x509 -req -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -out server.pem -days 3650 \
            -extfile <(printf "subjectAltName=DNS:localhost")
        openssl req -newkey rsa:2048 -nodes -keyout client.key -out client.csr -subj "/CN=Desktop client"
        openssl x509 -req -in client.csr -CA ca.pem -CAkey ca.key -CAcreateserial -out client.pem -days 3650
        secret=$(openssl rand -hex 16)
        openssl pkcs12 -export -in server.pem -inkey server.key -certfile ca.pem -out server.p12 -passout "pass:$secret"
        openssl pkcs12 -export -in client.pem -inkey client.key -out client.p12 -passout "pass:$secret"
        keytool -importcert -noprompt -alias ca -file ca.pem -keystore truststore.bks -storetype BKS -storepass "$secret" \
            -providerclass org.bouncycastle.jce.provider.BouncyCastleProvider -providerpath "$bcprov"
        keytool -importcert -noprompt -alias ca -file ca.pem -keystore jvm-truststore.p12 -storetype PKCS12 -storepass changeit
        openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out backend.pem
        openssl pkcs8 -topk8 -nocrypt -in backend.pem -outform DER -out keys/backend.key
        openssl rsa -in backend.pem -pubout -outform DER -out keys/backend.pub
        cat > config.properties <<CONF
getBaseURL=https://localhost
getAuthBaseURL=https://localhost
getMQTTUserName=soha-desktop
getTrustStoreFilename=soha.prefs
getServerCertStore=$(base64 -w0 truststore.bks)
getServerCertStoreSecret=$secret
getClientCertStore=$(base64 -w0 client.p12)
getClientCertStoreSecret=$secret
macSecret=$(openssl rand -hex 32)
CONF
    ) > "$M/setup.log" 2>&1
fi

mkdir -p "$LIB"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" stubs/native/sohanative.c \
    -o "$LIB/SohaGenericDesktopLib-Linux-$ARCH.so"

# Pkcs11ConfigFilter makes the cfg's library relative to the cfg's folder, so the library is linked there.
softhsm=$(ls /usr/lib/softhsm/libsofthsm2.so /usr/lib/*/softhsm/libsofthsm2.so 2>/dev/null | head -n 1)
ln -sf "$softhsm" "$LIB/libsofthsm2.so"
printf 'name = SoftHSM\nlibrary = libsofthsm2.so\nslotListIndex = 0\n' > "$LIB/softhsm.cfg"
if [ ! -f "$M/softhsm2.conf" ]; then
    mkdir -p "$M/tokens"
    printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\n' "$M" > "$M/softhsm2.conf"
    printf 'name = SoftHSM\nlibrary = %s\nslotListIndex = 0\n' "$softhsm" > "$M/keytool-pkcs11.cfg"
    (
        export SOFTHSM2_CONF=$M/softhsm2.conf
        softhsm2-util --init-token --free --label nickname --pin 1234 --so-pin 123456
        keytool -genkeypair -alias signer -keyalg RSA -keysize 2048 -validity 3650 \
            -dname "CN=Ali Rezaei, SURNAME=Rezaei, GIVENNAME=Ali, SERIALNUMBER=0012345678, O=Stand-in, C=IR" \
            -keystore NONE -storetype PKCS11 -storepass 1234 \
            -providerclass sun.security.pkcs11.SunPKCS11 -providerarg "$M/keytool-pkcs11.cfg"
    ) >> "$M/setup.log" 2>&1
fi
