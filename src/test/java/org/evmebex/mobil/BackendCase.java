package org.evmebex.mobil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * A Robolectric test against the backend stand-in, started before each test with the base-URL
 * setting pointing at it and stopped after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
