package config;

/**
 * What purchase verification needs: the store's public key (Base64, X.509) for the local
 * signature check. No key ships with the app, and an empty key fails every local check.
 */
public final class VerifierConfig {
    public String publicKey = "";
}
