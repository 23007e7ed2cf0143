// Stand-in for the Bukkit API's Event (no registry here serves the API).
package org.bukkit.event;

public abstract class Event {
}
