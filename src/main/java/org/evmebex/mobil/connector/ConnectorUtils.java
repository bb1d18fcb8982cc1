package org.evmebex.mobil.connector;

import org.evmebex.mobil.helper.TokenManager;

public class ConnectorUtils {
    private static final String BASE_URL = "https://api.presence-service.example/";
    /**
     * BASE_URL keeps its trailing slash so the relative endpoint paths append beneath it.
     */
    public static ConnectorService getService(TokenManager tokenManager) {
        return ConnectorClient
                .getClient(tokenManager, BASE_URL)
                .create(ConnectorService.class);
    }
}
