/*
 * Runs the name lock against each store config.yml can pick. With mysql or mongodb enabled and
 * reverseLookup on, both a second name for an account and a taken name for a new account are
 * kicked. The YML store ignores reverseLookup, and a mysql store that can't connect leaves the
 * plug-in disabled. mongodb without the MongoAPI jar falls back to players.yml.
 */
package com.braravo.oneuuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The store DatabaseManager.setup picks, on MariaDB (.ci/run makes its user) and the in-memory MongoDB. */
class StoresIT {

    @TempDir
    Path folder;

    @ParameterizedTest
    @ValueSource(strings = {"mysql", "mongodb"})
    void serverStoresLockNamesAndLookThemUp(String store) throws Exception {
        // MariaDB keeps its rows between runs, so the names and UUIDs are new each time.
        String name = "p" + Integer.toHexString((int) System.nanoTime());
        String uuid = UUID.randomUUID().toString();
        // The last argument copies the MongoAPI jar into plugins for both stores. The YAML keys
        // nest settings, reverseLookup and the chosen store's enabled flag.
        try (StandInServer server = new StandInServer(folder, "settings:\n  reverseLookup: true\n  " + store + ":\n    enabled: true\n", true)) {
            assertEquals(name + " logged in", server.send("login " + name + " " + uuid));
            assertEquals("Alex was kicked: You cannot join as Alex: this account plays as " + name + ".", server.send("login Alex " + uuid));
            // A new random account asks for the stored name. This kick comes from reverseLookup,
            // which ymlSkipsTheReverseLookup shows the YML store does not make.
            assertEquals(name + " was kicked: The name " + name + " belongs to another account.", server.send("login " + name + " " + UUID.randomUUID()));
        }
    }

    @Test
    void ymlSkipsTheReverseLookup() throws Exception {
        try (StandInServer server = new StandInServer(folder, "settings:\n  reverseLookup: true\n", false)) {
            server.send("login Steve " + UUID.randomUUID());
            assertEquals("Steve logged in", server.send("login Steve " + UUID.randomUUID()));
        }
    }

    @Test
    void mysqlThatCannotConnectDisablesThePlugin() throws Exception {
        try (StandInServer server = new StandInServer(folder, "settings:\n  mysql:\n    enabled: true\n    port: 1\n", false)) {
            // Port 1 makes the connection fail and the plug-in ends up disabled. ConsoleServer's
            // dispatch then skips its command and prints Unknown command.
            assertEquals("Unknown command.", server.send("oneuuid"));
        }
    }

    @Test
    void mongodbWithoutMongoAPIUsesYml() throws Exception {
        String uuid = UUID.randomUUID().toString();
        try (StandInServer server = new StandInServer(folder, "settings:\n  mongodb:\n    enabled: true\n", false)) {
            server.send("login Steve " + uuid);
            assertTrue(server.read("plugins/OneUUID/players.yml").contains(uuid + ": Steve"));
        }
    }
}
