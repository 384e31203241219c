/*
 * Checks the YML store through logins. The first name an account uses is written to players.yml
 * and a later name is kicked, with case counting only when caseSensitive is true. Logins holding
 * oneuuid.bypass pass and are not recorded. A bare or unknown subcommand prints the help, and only
 * the console may reload config.yml.
 */
package com.braravo.oneuuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The YML store, help and reload, through the stand-in server. */
class NameLockIT {

    private static final String UUID = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
    private static final String OTHER_UUID = "61699b2e-d327-4a01-9f1e-0ea8c3f06bc6";

    @TempDir
    Path folder;

    @Test
    void firstNameIsStoredAndAnotherNameIsKicked() throws Exception {
        try (StandInServer server = new StandInServer(folder, null, false)) {
            assertEquals("Steve logged in", server.send("login Steve " + UUID));
            assertEquals("Alex was kicked: You cannot join as Alex: this account plays as Steve.", server.send("login Alex " + UUID));
            // The file holds exactly one entry, so Alex's kicked login left nothing behind.
            assertEquals(UUID + ": Steve\n", server.read("plugins/OneUUID/players.yml"));
            // No config.yml was given to this server, so the plug-in wrote this file itself, with
            // the default messages in it.
            assertTrue(server.read("plugins/OneUUID/config.yml").contains("cantGetUUIDMessage: Could not get the UUID of <name>."));
        }
    }

    @Test
    void caseCountsOnlyWhenCaseSensitive() throws Exception {
        // Each case gets its own subfolder, because StandInServer copies the jar with Files.copy,
        // which fails when the target file already exists.
        try (StandInServer server = new StandInServer(folder.resolve("insensitive"), null, false)) {
            server.send("login Steve " + UUID);
            assertEquals("steve logged in", server.send("login steve " + UUID));
        }
        try (StandInServer server = new StandInServer(folder.resolve("sensitive"), "settings:\n  caseSensitive: true\n", false)) {
            server.send("login Steve " + UUID);
            assertEquals("steve was kicked: You cannot join as steve: this account plays as Steve.", server.send("login steve " + UUID));
        }
    }

    @Test
    void bypassIsNeitherCheckedNorStored() throws Exception {
        try (StandInServer server = new StandInServer(folder, null, false)) {
            server.send("login Steve " + UUID);
            // Alex uses Steve's UUID, so without oneuuid.bypass this login would be kicked.
            assertEquals("Alex logged in", server.send("login Alex " + UUID + " oneuuid.bypass"));
            assertEquals("Bob logged in", server.send("login Bob " + OTHER_UUID + " oneuuid.bypass"));
            assertFalse(server.read("plugins/OneUUID/players.yml").contains(OTHER_UUID));
        }
    }

    @Test
    void helpForNoOrAnUnknownSubcommand() throws Exception {
        List<String> help = List.of("OneUUID commands:", "/oneuuid reload - read config.yml again", "/oneuuid getuuid <name> - look up the UUID of a name");
        try (StandInServer server = new StandInServer(folder, null, false)) {
            // stop closes standard input, so the server prints the help twice and then exits. The
            // first three lines come from the bare command and the rest from foo.
            List<String> printed = server.stop("oneuuid", "oneuuid foo");
            assertEquals(help, printed.subList(0, 3));
            assertEquals(help, printed.subList(3, printed.size()));
        }
    }

    @Test
    void reloadReadsConfigAgainOnlyWithPermission() throws Exception {
        try (StandInServer server = new StandInServer(folder, null, false)) {
            server.send("login Steve " + UUID);
            assertEquals("You do not have permission to do that.", server.send("as Steve oneuuid reload"));
            // Written while the server runs. The plug-in sees it only after the reload below, and
            // the new caseSensitive value is what gets steve kicked afterwards.
            Files.writeString(folder.resolve("plugins/OneUUID/config.yml"), "general:\n  reloadMessage: Read again.\nsettings:\n  caseSensitive: true\n");
            assertEquals("Read again.", server.send("oneuuid reload"));
            assertEquals("steve was kicked: You cannot join as steve: this account plays as Steve.", server.send("login steve " + UUID));
        }
    }
}
