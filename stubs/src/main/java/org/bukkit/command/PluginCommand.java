// Stand-in for the Bukkit API's PluginCommand (no registry here serves the API): a command from
// plugin.yml and the executor the plug-in gave it.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /** Runs the executor; like a real server, a failing executor is reported, not fatal. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        try {
            return executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
            return false;
        }
    }
}
