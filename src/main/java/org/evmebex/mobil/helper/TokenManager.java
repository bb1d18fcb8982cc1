package org.evmebex.mobil.helper;

/**
 * Each screen hands one to ConnectorUtils.getService; the client calls both methods, clearToken
 * first, when the server answers 401.
 */
public interface TokenManager {
    void unauthorizedToken();

    void clearToken();
}
