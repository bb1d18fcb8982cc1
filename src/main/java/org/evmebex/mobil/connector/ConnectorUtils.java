package org.evmebex.mobil.connector;

import org.evmebex.mobil.helper.TokenManager;

public class ConnectorUtils {
    private static final String BASE_URL = "https://api.presence-service.example/";
    /**
     * BASE_URL keeps its trailing slash so the relative endpoint paths append beneath it. The
     * system property connector.base_url, when set, takes its place (e.g. a local server).
     */
    public static ConnectorService getService(TokenManager tokenManager) {
        return ConnectorClient
                .getClient(tokenManager, System.getProperty("connector.base_url", BASE_URL))
                .create(ConnectorService.class);
    }
}
