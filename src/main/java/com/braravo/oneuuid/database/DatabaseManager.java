package com.braravo.oneuuid.database;

import com.braravo.oneuuid.Config;
import com.braravo.oneuuid.OneUUID;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Static facade over the single active Database. Every method except hasDatabase and getDatabase
 * throws NullPointerException until setup has run.
 */
public class DatabaseManager {

    private static Database database;

    public static void setup() {
        /*
         * Determines what database we are using. If MySQL is enabled, that will be our database. Otherwise, if
         * MongoDB is enabled and the MongoAPI plugin is enabled, MongoDB will be our database. In all other cases
         * we will use YML as our database.
         */
        ConfigurationSection settings = Config.getSettings();
        // MySQL wins when both are enabled. MongoDB also needs the MongoAPI plugin enabled,
        // otherwise setup falls back to YML.
        if (settings.getBoolean("mysql.enabled")) {
            database = new MySQLDatabase();
            OneUUID.getInstance().getLogger().info("Using MySQL as database system.");
        } else if (settings.getBoolean("mongodb.enabled") && Bukkit.getPluginManager().isPluginEnabled("MongoAPI")) {
            database = new MongoDatabase();
            OneUUID.getInstance().getLogger().info("Using MongoDB as database system.");
        } else {
            database = new YMLDatabase();
            OneUUID.getInstance().getLogger().info("Using YML as database system.");
        }

        // Load the database
        if (!database.reload(OneUUID.getInstance().getDataFolder())) {
            // On failure the plugin is disabled, but the field keeps the unloaded instance, so
            // hasDatabase still returns true.
            Bukkit.getPluginManager().disablePlugin(OneUUID.getInstance());
        }
    }

    /**
     * Checks if we have a database
     *
     * @return true if the database has been initialized
     */
    public static boolean hasDatabase() {
        if (database != null) {
            return true;
        }
        return false;
    }

    /**
     * Gets the database we are currently using
     *
     * @return the database instance
     */
    public static Database getDatabase() {
        return database;
    }

    /**
     * Gets if this database supports reverse lookup or not
     *
     * @return if this database supports reverse lookup
     */
    public static boolean supportsReverseLookup() {
        return database.supportsReverseLookup();
    }

    /**
     * Gets if this database supports saving or not.
     *
     * @return if this database supports saving
     */
    public static boolean supportsSaving() {
        return database.supportsSaving();
    }

    /**
     * Reload this database
     *
     * @param pluginFolder the plugin folder of this database
     */
    public static void reload(File pluginFolder) {
        // The success flag is dropped here; unlike setup, a failed reload does not disable the
        // plugin.
        database.reload(pluginFolder);
    }

    /**
     * Tells database to store memory changes to disk.
     */
    public static void save() {
        // This guard is required because the MySQL and MongoDB save methods throw.
        if (database.supportsSaving()) {
            database.save();
        }
    }

    /**
     * Called to add a player to the database if not already stored
     *
     * @param name the name of the player
     * @param uuid the UUID of the player
     */
    public static void addPlayer(String name, String uuid) {
        // The success flag is dropped, so a failed insert is invisible to callers.
        database.addPlayer(name, uuid);
    }

    /**
     * Checks if a UUID is stored in the database
     *
     * @param uuid the UUID of the player
     * @return if the player exists in the database
     */
    public static boolean getUUIDExists(String uuid) {
        return database.getUUIDExists(uuid);
    }

    /**
     * OPTIONAL: Not all databases implement this feature
     * @param name The name to check
     * @return true if this player exists in the database.
     */
    public static boolean getPlayerExists(String name) {
        // Throws on YML; check supportsReverseLookup first.
        return database.getPlayerExists(name);
    }

    /**
     * Gets the name stored for a UUID
     *
     * @param name the name of the player
     * @param uuid the UUID of the player
     * @return the wanted name
     */
    public static String getPlayer(String name, String uuid) {
        return database.getPlayer(name, uuid);
    }
}
