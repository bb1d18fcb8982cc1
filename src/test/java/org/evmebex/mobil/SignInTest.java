package org.evmebex.mobil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.evmebex.mobil.pref.AppUtils;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signInOpensMainScreenAndStoresSession() throws Exception {
        EvmebexActivity main = AppHost.signIn("198503122010011001", "budi123");
        assertNotNull(main);
        assertNotNull(AppUtils.getToken(main));
        assertEquals("Budi Santoso", AppUtils.getUser(main).getName());
    }
}
