/*
 * JDBC backend for the player store, holding one connection opened in reload and keeping uuid and
 * name rows in the oneuuid table. Each query method prepares a parameterised statement, reads at
 * most the first row and closes what it opened. On any exception it logs a warning and returns a
 * neutral value, false or the given name, instead of throwing.
 */
package com.braravo.oneuuid.database;

import com.braravo.oneuuid.Config;
import com.braravo.oneuuid.OneUUID;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.configuration.ConfigurationSection;

public class MySQLDatabase implements Database {

    /**
     * Set only by reload, and stays null if the connection attempt fails.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    @Override
    public boolean supportsReverseLookup() {
        return true;
    }

    /**
     * False, so DatabaseManager.save never calls the throwing save, and each write is executed
     * immediately.
     */
    @Override
    public boolean supportsSaving() {
        return false;
    }

    @Override
    public boolean reload(File pluginFolder) {
        try {
            ConfigurationSection mysql = Config.getSettings().getConfigurationSection("mysql");
            String ip = mysql.getString("ip", "localhost");
            int port = mysql.getInt("port", 3306);
            String database = mysql.getString("database", "oneuuid");
            String username = mysql.getString("username", "myUserName");
            String password = mysql.getString("password", "myPassword");
            connection = DriverManager.getConnection(String.format("jdbc:mysql://%s:%s/%s?autoReconnect=true", ip, port, database), username, password);
            return true;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while connecting to the MySQL server.");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void save() {
        throw new UnsupportedOperationException("Saving is not supported with MySQL.");
    }

    @Override
    public boolean addPlayer(String name, String uuid) {
        try {
            Statement statement = connection.createStatement();
            // Creates the table here if it is missing. uuid is the primary key, sized 36 for the
            // hyphenated UUID string, and names are limited to 16 characters.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS `oneuuid`(uuid VARCHAR(36), name VARCHAR(16), PRIMARY KEY (uuid));");
            statement.close();
            PreparedStatement select = connection.prepareStatement("SELECT * from `oneuuid` WHERE uuid = ?");
            select.setString(1, uuid);
            ResultSet result = select.executeQuery();
            // Inserts only when no row has this uuid, so the first recorded name is kept on later
            // logins.
            if (!result.next()) {
                PreparedStatement insert = connection.prepareStatement("INSERT INTO `oneuuid` (`uuid`, `name`) VALUES (?, ?)");
                insert.setString(1, uuid);
                insert.setString(2, name);
                insert.executeUpdate();
                insert.close();
            }
            result.close();
            select.close();
            return true;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while adding a player to the MySQL server.");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean getUUIDExists(String uuid) {
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM `oneuuid` WHERE uuid = ?");
            statement.setString(1, uuid);
            ResultSet result = statement.executeQuery();
            boolean hasResult = result.next();
            result.close();
            statement.close();
            return hasResult;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while getting information from the MySQL server.");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean getPlayerExists(String name) {
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM `oneuuid` WHERE name = ?");
            statement.setString(1, name);
            ResultSet result = statement.executeQuery();
            boolean hasResult = result.next();
            result.close();
            statement.close();
            return hasResult;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while getting information from the MySQL server.");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getPlayer(String name, String uuid) {
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM `oneuuid` WHERE uuid = ?");
            statement.setString(1, uuid);
            ResultSet result = statement.executeQuery();
            // Defaults to the given name, so a missing row or an error caught below leaves the
            // caller's name comparison passing.
            String nameToReturn = name;
            if (result.next()) {
                nameToReturn = result.getString("name");
            }
            result.close();
            statement.close();
            return nameToReturn;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while getting information from the MySQL server.");
            e.printStackTrace();
        }
        return name;
    }
}
