// Stand-in for the Bukkit API's Command (no registry here serves the API).
package org.bukkit.command;

public abstract class Command {
}
