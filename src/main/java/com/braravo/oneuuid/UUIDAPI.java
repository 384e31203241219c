package com.braravo.oneuuid;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Looks names up at the Minecraft account profile service. The JVM system property
 * oneuuid.profileUrl replaces its base address.
 */
public class UUIDAPI {

    /**
     * @return the account UUID with dashes, as the plugin stores it, or null when the name is
     *         unknown or the service can't be reached
     */
    public static String getUUID(String name) {
        try {
            String base = System.getProperty("oneuuid.profileUrl", "https://api.mojang.com");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/users/profiles/minecraft/" + name).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                String id = JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString();
                return new UUID(Long.parseUnsignedLong(id.substring(0, 16), 16), Long.parseUnsignedLong(id.substring(16), 16)).toString();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
