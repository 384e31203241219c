// Stand-in for Bukkit's Server: only what the plug-in asks of it.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();
}
