/*
 * Checks what enabling and disabling print, which defaults the first start writes, that every
 * command and alias from plugin.yml has an executor, and that a restart keeps an edited
 * messages.yml.
 */
package de.belletia.serverstaff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LoadTest extends ServerTest {

    @Test
    void startWritesDefaultsOnceAndRegistersEveryCommand() throws Exception {
        // The data folder was emptied before the test, so this start writes every default file.
        assertPrinted(start(), "[console] §3[§6Staff§3] §aThe plugin is starting.");
        assertEquals("false", file("MySQL.yml").getString("Use"));
        assertEquals("3306", file("MySQL.yml").getString("port"));
        assertTrue(new File(DATA, "frozen.yml").isFile());
        for (String command : List.of("broadcast", "bc", "freeze", "unfreeze", "report", "clearinventory",
                "cleararmor", "staffchat", "vanish", "ignorevanish", "inventorysee", "invsee", "mysql")) {
            // getPluginCommand gives null for a name missing from plugin.yml, so such a command
            // fails here with an exception. The second argument names the command in the failure
            // message.
            assertNotNull(Bukkit.getPluginCommand(command).getExecutor(), command);
        }
        server.stop();
        assertPrinted(printed(), "[console] §3[§6Staff§3] §aThe plugin is stopping.");

        YamlConfiguration messages = file("messages.yml");
        messages.set("Prefix", "[Staff] ");
        messages.save(new File(DATA, "messages.yml"));
        // If the defaults were written again on this start, the edited Prefix would be lost.
        start();
        assertEquals("[Staff] ", file("messages.yml").getString("Prefix"));
    }

    @Test
    void getPluginReturnsTheEnabledPlugin() throws Exception {
        start();
        // getPlugin is static and is called through reflection, because the plug-in class comes
        // from the server's own class loader.
        assertSame(server.plugin, server.plugin.getClass().getMethod("getPlugin").invoke(null));
    }
}
