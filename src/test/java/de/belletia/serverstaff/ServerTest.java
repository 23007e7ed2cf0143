package de.belletia.serverstaff;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.ConsoleServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the plug-in in the stand-in server, loaded from its classes by plugin.yml as from its jar,
 * and reads what the console lines print.
 */
abstract class ServerTest {

    static final File DATA = new File("plugins/ServerStaff");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ConsoleServer server;

    @BeforeEach
    void removeData() throws IOException {
        if (DATA.exists()) {
            try (Stream<Path> files = Files.walk(DATA.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    /** Starts the plug-in afresh, as a server start does, and returns what it printed. */
    String start() throws Exception {
        server = new ConsoleServer(new File(System.getProperty("plugin.classes")),
                new PrintStream(output, true, StandardCharsets.UTF_8));
        return printed();
    }

    String run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
        return printed();
    }

    String printed() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    static YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(DATA, name));
    }

    static String message(String key) {
        return file("messages.yml").getString(key).replace("&", "§");
    }

    /** The line that NAME gets for the message under key, behind the Prefix. */
    static String says(String name, String key) {
        return "[" + name + "] " + message("Prefix") + message(key);
    }

    static void assertPrinted(String output, String... lines) {
        for (String line : lines) {
            assertTrue(output.contains(line + "\n"), () -> "missing: " + line + "\nin:\n" + output);
        }
    }
}
