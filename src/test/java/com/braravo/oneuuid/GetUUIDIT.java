/*
 * Starts the server in a temporary folder and checks the getuuid subcommand's answers. A name
 * listed in names.txt comes back as the dashed UUID, and an unlisted name gets the failure
 * message. A missing name, or a player without permission, is refused.
 */
package com.braravo.oneuuid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /oneuuid getuuid against the stand-in profile service, which answers from names.txt. */
class GetUUIDIT {

    @TempDir
    Path folder;

    @Test
    void getuuidAnswersWithTheDashedUUIDOrCantGetIt() throws Exception {
        // Written before the server starts, because ConsoleServer hands names.txt from its folder
        // to the profile service at start-up.
        Files.writeString(folder.resolve("names.txt"), "Notch=069a79f444e94726a5befca90e38aaf5\n");
        try (StandInServer server = new StandInServer(folder, null, false)) {
            assertEquals("The UUID of Notch is 069a79f4-44e9-4726-a5be-fca90e38aaf5.", server.send("oneuuid getuuid Notch"));
            assertEquals("Could not get the UUID of Nobody.", server.send("oneuuid getuuid Nobody"));
        }
    }

    @Test
    void getuuidWithoutNameOrPermission() throws Exception {
        try (StandInServer server = new StandInServer(folder, null, false)) {
            assertEquals("Usage: /oneuuid getuuid <name>", server.send("oneuuid getuuid"));
            // No words follow the UUID, so Steve logs in holding no permissions at all.
            server.send("login Steve 069a79f4-44e9-4726-a5be-fca90e38aaf5");
            assertEquals("You do not have permission to do that.", server.send("as Steve oneuuid getuuid Notch"));
        }
    }
}
