// Stand-in for Bukkit's Command, the command handed to a plug-in's onCommand.
package org.bukkit.command;

public class Command {
}
