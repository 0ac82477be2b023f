package symevik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Vault's hook is static, as on a server: this class runs in a JVM of its own, without Vault. */
class EditorWithoutHooksTest {
    @TempDir
    File dir;

    @Test
    void moneyAndPointsAreUnavailableWithoutVaultAndPlayerPoints() {
        try (TestServer server = TestServer.start(dir, "Vault", "PlayerPoints")) {
            String out = server.run("join Alex", "cmd Alex padv create", "show Alex", "click Alex 39", "click Alex 16");
            assertTrue(out.contains("39 BARRIER") && out.contains("16 BARRIER"));
            assertTrue(out.contains("Vault is not installed"));
        }
    }
}
