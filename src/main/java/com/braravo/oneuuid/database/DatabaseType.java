/*
 * Enumerates three database kinds as constants: MONGODB, MYSQL and YML.
 */
package com.braravo.oneuuid.database;

public enum DatabaseType {
    MONGODB, MYSQL, YML;
}
