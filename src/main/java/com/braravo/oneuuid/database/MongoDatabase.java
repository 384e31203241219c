/*
 * MongoDB backend for the player store, keeping one document with uuid and name fields per UUID in
 * the uuids collection. reload builds the client, database and collection handles from the mongodb
 * config section. Every other method queries that collection, so reload must succeed first.
 */
package com.braravo.oneuuid.database;

import com.braravo.oneuuid.Config;
import com.braravo.oneuuid.OneUUID;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;

public class MongoDatabase implements Database {

    private MongoClient mongoClient;
    private DB database;
    private DBCollection collection;

    public MongoClient getMongoClient() {
        return mongoClient;
    }

    public DB getDatabase() {
        return database;
    }

    public DBCollection getCollection() {
        return collection;
    }

    @Override
    public boolean supportsReverseLookup() {
        return true;
    }

    /**
     * Returning false makes DatabaseManager.save skip the throwing save below, and writes go
     * straight to the collection.
     */
    @Override
    public boolean supportsSaving() {
        return false;
    }

    @Override
    public boolean reload(File pluginFolder) {
        try {
            ConfigurationSection mongodb = Config.getSettings().getConfigurationSection("mongodb");
            String ip = mongodb.getString("ip", "localhost");
            int port = mongodb.getInt("port", 27017);
            String database = mongodb.getString("database", "oneuuid");
            mongoClient = new MongoClient(ip, port);
            this.database = mongoClient.getDB(database);
            collection = this.database.getCollection("uuids");
            return true;
        } catch (Exception e) {
            OneUUID.getInstance().getLogger().warning("Something went wrong while connecting to the MongoDB server.");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void save() {
        throw new UnsupportedOperationException("Saving is not supported with MongoDB.");
    }

    @Override
    public boolean addPlayer(String name, String uuid) {
        BasicDBObject query = new BasicDBObject("uuid", uuid);
        DBObject document = collection.findOne(query);
        if (document == null) {
            document = new BasicDBObject("uuid", uuid).append("name", name);
            collection.save(document);
        }
        return true;
    }

    @Override
    public boolean getUUIDExists(String uuid) {
        BasicDBObject query = new BasicDBObject("uuid", uuid);
        if (collection.findOne(query) != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean getPlayerExists(String name) {
        BasicDBObject query = new BasicDBObject("name", name);
        if (collection.findOne(query) != null) {
            return true;
        }
        return false;
    }

    @Override
    public String getPlayer(String name, String uuid) {
        BasicDBObject query = new BasicDBObject("uuid", uuid);
        DBObject document = collection.findOne(query);
        if (document != null) {
            return (String) document.get("name");
        }
        return name;
    }
}
