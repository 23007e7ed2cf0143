// Stand-in for the Bukkit API's Listener (no registry here serves the API).
package org.bukkit.event;

public interface Listener {
}
