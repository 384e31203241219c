// Stand-in for Bukkit's PluginCommand: a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {

    private String permissionMessage;

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }
}
