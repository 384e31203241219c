/*
 * Bukkit plugin that records the first name seen for each player UUID and kicks a login whose
 * current name differs from it. When reverse lookup is on, it also kicks a new UUID that tries to
 * use a name another UUID already holds. onEnable loads settings and picks the storage backend
 * through DatabaseManager before it registers the login listener. Players with oneuuid.bypass skip
 * every check.
 */
package com.braravo.oneuuid;

import com.braravo.oneuuid.database.DatabaseManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class OneUUID extends JavaPlugin implements Listener {

    /**
     * Set in onLoad, which runs before onEnable, so static helpers such as DatabaseManager.setup
     * can reach the plugin's logger and data folder.
     */
    private static OneUUID instance;

    @Override
    public void onLoad() {
        instance = this;
    }

    /**
     * The first getConfig() call goes through the overridden reloadConfig below, so Config is
     * filled before DatabaseManager.setup reads its settings.
     */
    @Override
    public void onEnable() {
        // Initialize config
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Initialize databaseManager
        DatabaseManager.setup();

        // Register events
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();

        // Load settings from Config class
        Config.loadConfig(getConfig());

        // Set the command's permission message
        getCommand("oneuuid").setPermissionMessage(Config.getNoPermMessage());
    }

    public static OneUUID getInstance() {
        return instance;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("oneuuid.bypass")) {
            return;
        }

        String currentName = player.getName();
        // The reverse check below reaches getPlayerExists only when the backend supports it,
        // because the YML backend throws there. Example: UUID A is stored as Steve, and a new UUID
        // B logging in as Steve is kicked, while A itself passes because its UUID already exists.
        String uuid = player.getUniqueId().toString();

        // Kick if this name is already stored for another UUID
        if (Config.isReverseLookup() && DatabaseManager.supportsReverseLookup() && !DatabaseManager.getUUIDExists(uuid)
                && DatabaseManager.getPlayerExists(currentName)) {
            event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
            event.setKickMessage(Config.getLookupKickMessage().replace("<name>", currentName));
            return;
        }

        DatabaseManager.addPlayer(currentName, uuid);
        // addPlayer keeps only the first name for a UUID, so usedName is that first name, or
        // currentName on a first login. With Steve stored, a login as Alex is kicked with
        // <current>=Alex and <old>=Steve, and a login as steve passes only when case sensitivity
        // is off.
        String usedName = DatabaseManager.getPlayer(currentName, uuid);

        boolean nameMatches;
        if (Config.isCaseSensitive()) {
            nameMatches = currentName.equals(usedName);
        } else {
            nameMatches = currentName.equalsIgnoreCase(usedName);
        }
        if (!nameMatches) {
            event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
            event.setKickMessage(Config.getKickMessage().replace("<current>", currentName).replace("<old>", usedName));
        }
    }

    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        if (args.length == 0) {
            Utils.sendMessages(sender, Config.getHelpMessage());
        } else if (args[0].equalsIgnoreCase("reload"))  {
            if (sender.hasPermission("oneuuid.reload")) {
                reloadConfig();
                sender.sendMessage(Config.getReloadMessage());
            } else {
                sender.sendMessage(Config.getNoPermMessage());
            }
        } else if (args[0].equalsIgnoreCase("getuuid")) {
            if (sender.hasPermission("oneuuid.getuuid")) {
                if (args.length < 2) {
                    sender.sendMessage(Config.getGetUUIDHelpMessage());
                } else {
                    String name = args[1];
                    String uuid = UUIDAPI.getUUID(name);
                    if (uuid != null) {
                        sender.sendMessage(Config.getGetUUIDMessage().replace("<name>", name).replace("<uuid>", uuid));
                    } else {
                        sender.sendMessage(Config.getCantGetUUIDMessage().replace("<name>", name));
                    }
                }
            } else {
                sender.sendMessage(Config.getNoPermMessage());
            }
        } else {
            Utils.sendMessages(sender, Config.getHelpMessage());
        }
        // Always returning true stops Bukkit from also printing the command's usage text.
        return true;
    }
}
