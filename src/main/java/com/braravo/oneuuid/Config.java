/*
 * Holds the plugin's configuration as static state. loadConfig reads the "general" section into
 * message strings passed through Utils.color, and reads the "settings" section into two flags and
 * a whitelist of names. The getters only return these cached values, so loadConfig must run before
 * any of them, or they return null or false. whitelist edits the cached list, writes it back into
 * the settings section and saves through the OneUUID instance, which keeps the stored config and
 * memory in step.
 */
package com.braravo.oneuuid;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	
	private static ConfigurationSection 
		general,
		settings;
	
	private static String
		reloadMessage,
		noPermMessage,
		kickMessage,
		lookupKickMessage,
		getUUIDHelpMessage,
		getUUIDMessage,
		cantGetUUIDMessage,
		whitelistMessage,
		unWhitelistMessage;
	
	private static List<String>
		helpMessage;
	
	private static boolean
		reverseLookup,
		caseSensitive;
	
	private static List<String>
		whitelisted;
	
	public static void loadConfig(FileConfiguration config){
		general = config.getConfigurationSection("general");
		settings = config.getConfigurationSection("settings");
		
		reloadMessage = Utils.color(general.getString("reloadMessage"));
		noPermMessage = Utils.color(general.getString("noPermMessage"));
		kickMessage = Utils.color(general.getString("kickMessage"));
		lookupKickMessage = Utils.color(general.getString("lookupKickMessage"));
		getUUIDHelpMessage = Utils.color(general.getString("getUUIDHelpMessage"));
		getUUIDMessage = Utils.color(general.getString("getUUIDMessage"));
		cantGetUUIDMessage = Utils.color(general.getString("cantGetUUIDMessage"));
		whitelistMessage = Utils.color(general.getString("whitelistMessage"));
		unWhitelistMessage = Utils.color(general.getString("unWhitelistMessage"));
		helpMessage = Utils.color(general.getStringList("helpMessage"));
		
		reverseLookup = settings.getBoolean("reverseLookup");
		caseSensitive = settings.getBoolean("caseSensitive");
		whitelisted = settings.getStringList("whitelisted");
	}
	
	/**
	 * Matches with List.contains, which compares Strings with equals; the caseSensitive flag is
	 * not consulted here.
	 */
	public static boolean isWhitelisted(String string){
		return whitelisted.contains(string);
	}
	
	/**
	 * Toggles a name: an absent name is added and true is returned, while a present one has its
	 * first copy removed and false is returned, so calling it twice with "Steve" gives true then
	 * false. Both cases rewrite "whitelisted" and save the whole config.
	 */
	public static boolean whitelist(String name){
		boolean isWhitelisted = isWhitelisted(name);
		
		if(isWhitelisted){
			whitelisted.remove(name);
		}else{
			whitelisted.add(name);
		}
		
		settings.set("whitelisted", whitelisted);
		OneUUID.getInstance().saveConfig();
		
		return !isWhitelisted;
	}

	public static ConfigurationSection getGeneral() {
		return general;
	}

	public static ConfigurationSection getSettings() {
		return settings;
	}

	public static String getReloadMessage() {
		return reloadMessage;
	}

	public static String getNoPermMessage() {
		return noPermMessage;
	}

	public static String getKickMessage() {
		return kickMessage;
	}

	public static String getLookupKickMessage() {
		return lookupKickMessage;
	}

	public static String getGetUUIDHelpMessage() {
		return getUUIDHelpMessage;
	}

	public static String getGetUUIDMessage() {
		return getUUIDMessage;
	}

	public static String getCantGetUUIDMessage() {
		return cantGetUUIDMessage;
	}

	public static String getWhitelistMessage() {
		return whitelistMessage;
	}

	public static String getUnWhitelistMessage() {
		return unWhitelistMessage;
	}

	public static List<String> getHelpMessage() {
		return helpMessage;
	}

	public static boolean isReverseLookup() {
		return reverseLookup;
	}

	public static boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * Returns the cached list itself, not a copy, so changes made through it are seen by
	 * isWhitelisted and whitelist.
	 */
	public static List<String> getWhitelisted() {
		return whitelisted;
	}
	
}
