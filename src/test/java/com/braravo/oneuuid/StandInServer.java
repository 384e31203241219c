package com.braravo.oneuuid;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the README's start command in a fresh folder, with the built plug-in (and, if asked, the
 * MongoAPI stand-in) in plugins/ and the given plugins/OneUUID/config.yml, and types into its
 * console. Its log goes to server.log in that folder.
 */
class StandInServer implements AutoCloseable {

    final Path folder;
    private final Process process;
    private final PrintWriter console;
    private final BufferedReader output;

    StandInServer(Path folder, String config, boolean mongoApi) throws IOException {
        this.folder = folder;
        Path plugins = Files.createDirectories(folder.resolve("plugins/OneUUID")).getParent();
        Files.copy(Path.of("target/OneUUID.jar"), plugins.resolve("OneUUID.jar"));
        if (mongoApi) {
            Files.copy(Path.of("stubs/target/stubs-MongoAPI.jar"), plugins.resolve("MongoAPI.jar"));
        }
        if (config != null) {
            Files.writeString(plugins.resolve("OneUUID/config.yml"), config);
        }
        String classpath = Path.of("stubs/target/stubs.jar").toAbsolutePath() + File.pathSeparator + Path.of("stubs/target/lib/*").toAbsolutePath();
        process = new ProcessBuilder("java", "-Doneuuid.profileUrl=http://127.0.0.1:8085", "-cp", classpath, "standin.ConsoleServer")
                .directory(folder.toFile()).redirectError(folder.resolve("server.log").toFile()).start();
        console = new PrintWriter(process.getOutputStream(), true);
        output = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /** Types a line and returns the first line the server prints after it. */
    String send(String line) throws IOException {
        console.println(line);
        return output.readLine();
    }

    /** Types the lines, ends the input and returns all that the server prints until it stops. */
    List<String> stop(String... lines) throws Exception {
        for (String line : lines) {
            console.println(line);
        }
        console.close();
        List<String> printed = new ArrayList<>();
        for (String line; (line = output.readLine()) != null;) {
            printed.add(line);
        }
        process.waitFor();
        return printed;
    }

    String read(String file) throws IOException {
        return Files.readString(folder.resolve(file));
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
