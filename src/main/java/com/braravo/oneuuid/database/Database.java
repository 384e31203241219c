package com.braravo.oneuuid.database;

import java.io.File;

/**
 * Storage backend mapping a UUID string to the first name seen with it. reload must succeed before
 * any other method is used. getPlayerExists throws UnsupportedOperationException where
 * supportsReverseLookup is false, and save throws where supportsSaving is false.
 */
public interface Database {

    /**
     * Gets if this database supports reverse lookup or not
     *
     * @return if this database supports reverse lookup
     */
    public boolean supportsReverseLookup();

    /**
     * Gets if this database supports saving or not.
     *
     * @return if this database supports saving
     */
    public boolean supportsSaving();

    /**
     * Reload this database
     *
     * @param pluginFolder the plugin folder of this database
     * @return if the reload was successful
     */
    public boolean reload(File pluginFolder);

    /**
     * Tells database to store memory changes to disk.
     */
    public void save();

    /**
     * Called to add a player to the database if not already stored
     *
     * @param name the name of the player
     * @param uuid the UUID of the player
     * @return if the operation succeeded
     */
    public boolean addPlayer(String name, String uuid);

    /**
     * Checks if a UUID is stored in the database
     *
     * @param uuid the UUID of the player
     * @return if the player exists in the database
     */
    public boolean getUUIDExists(String uuid);

    /**
     * OPTIONAL: Not all databases implement this feature
     * @param name The name to check
     * @return true if this player exists in the database.
     */
    public boolean getPlayerExists(String name);

    /**
     * Gets the name stored for a UUID
     *
     * @param name the name of the player
     * @param uuid the UUID of the player
     * @return the stored name, or the given name if none is stored
     */
    public String getPlayer(String name, String uuid);
}
