package symevik;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import standin.StandInServer;

/**
 * Starts the stand-in server with this plug-in in a folder and runs console actions on it.
 */
final class TestServer implements AutoCloseable {
    final StandInServer server;

    private TestServer(StandInServer server) {
        this.server = server;
    }

    static TestServer start(File dir, String... without) {
        PrintStream out = new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8);
        return new TestServer(StandInServer.start(dir, Set.of(without), out));
    }

    /** Runs the actions and returns what they printed. */
    String run(String... actions) {
        StringBuilder printed = new StringBuilder();
        for (String action : actions) printed.append(server.perform(action));
        return printed.toString();
    }

    @Override
    public void close() {
        server.stop();
    }
}
