/*
 * Flat-file backend keeping a UUID-to-name map in players.yml in the plugin folder, loaded by
 * reload and written back by save.
 */
package com.braravo.oneuuid.database;

import com.braravo.oneuuid.OneUUID;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YMLDatabase implements Database {
    private FileConfiguration players;
    private File playersFile;

    public FileConfiguration getPlayers() {
        return players;
    }

    public File getPlayersFile() {
        return playersFile;
    }

    @Override
    public boolean supportsReverseLookup() {
        return false;
    }

    @Override
    public boolean supportsSaving() {
        return true;
    }

    @Override
    public boolean reload(File pluginFolder) {
        try {
            playersFile = new File(pluginFolder, "players.yml");
            // loadConfiguration yields an empty map when the file does not exist yet, so a first
            // run starts with no players.
            players = YamlConfiguration.loadConfiguration(playersFile);
            return true;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while reading the YML database.");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void save() {
        // Save failures are logged and swallowed, so the in-memory entry stays even if the file
        // write failed.
        try {
            players.save(playersFile);
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().severe("Couldn't save players, because: " + e.getMessage());
        }
    }

    @Override
    public boolean addPlayer(String name, String uuid) {
        // Only a new UUID is written, and the file is saved right away, once per new player.
        if (!getUUIDExists(uuid)) {
            players.set(uuid, name);
            save();
        }
        return true;
    }

    @Override
    public boolean getUUIDExists(String uuid) {
        return players.contains(uuid);
    }

    @Override
    public boolean getPlayerExists(String name) {
        throw new UnsupportedOperationException("Reverse lookup is not supported with YML.");
    }

    @Override
    public String getPlayer(String name, String uuid) {
        // Returns the stored name, or the given name if the UUID key is absent.
        return players.getString(uuid, name);
    }
}
