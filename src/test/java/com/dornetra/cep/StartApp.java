package com.dornetra.cep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the backend stand-in, then the app as the phone would, and prints each screen, toast, dialog,
 * notification and log line; the screens are saved under target/screens.
 * README: `mvn test -Dtest=StartApp` (not signed in) or `-DsignedIn=<token from stubs/backend/data.json>`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        backend.Backend server = backend.Backend.start(8765);
        try {
            AppHost host = new AppHost(true);
            String token = System.getProperty("signedIn", "");
            if (!token.isEmpty())
                AppHost.signIn(token);
            host.launch(main.class);
            host.run(5000);
        } finally {
            server.stop();
        }
    }
}
