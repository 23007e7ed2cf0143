// Stand-in for the Bukkit API's ConsoleCommandSender (no registry here serves the API).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
