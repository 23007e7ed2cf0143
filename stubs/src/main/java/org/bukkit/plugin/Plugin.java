// Stand-in for the Bukkit API's Plugin (no registry here serves the API).
package org.bukkit.plugin;

public interface Plugin {
}
