// Stand-in for Bukkit's ConfigurationSection: a YAML mapping read by paths split at '.', with the
// section of the same path in the defaults answering for keys this one lacks.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
            return child == null ? null : child.get(path.substring(dot + 1));
        }
        Object value = values.get(path);
        Object fallback = defaults == null ? null : defaults.get(path);
        if (value instanceof ConfigurationSection && fallback instanceof ConfigurationSection) {
            ((ConfigurationSection) value).defaults = (ConfigurationSection) fallback;
        }
        return value != null ? value : fallback;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            // A null value is kept as a key here, so toMap writes it out as null. Bukkit's set
            // with null removes the key instead.
            values.put(path, value);
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            values.put(path.substring(0, dot), child = new ConfigurationSection());
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Every item is turned into text here, maps and null included. Bukkit's
                // getStringList keeps only strings and primitive wrappers and skips the rest.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /** Fills this section from a mapping that SnakeYAML read. */
    protected void load(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                ConfigurationSection section = new ConfigurationSection();
                section.load((Map<?, ?>) value);
                value = section;
            }
            values.put(String.valueOf(entry.getKey()), value);
        }
    }

    /** The mapping for SnakeYAML to write; with withDefaults, the defaults' keys too. */
    protected Map<String, Object> toMap(boolean withDefaults) {
        Set<String> keys = new LinkedHashSet<>();
        if (withDefaults && defaults != null) {
            keys.addAll(defaults.values.keySet());
        }
        keys.addAll(values.keySet());
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : keys) {
            Object value = withDefaults ? get(key) : values.get(key);
            map.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap(withDefaults) : value);
        }
        return map;
    }
}
