/*
 * The list form of color returns a new list in the same order and leaves its argument unchanged.
 * sendMessages sends each string exactly as given, so colour codes in a list take effect only
 * after the list has passed through color.
 */
package com.braravo.oneuuid;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Message helpers: & colour codes become Bukkit's, and a list is sent line by line.
 */
public class Utils {

    public static String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static List<String> color(List<String> messages) {
        List<String> colored = new ArrayList<>();
        for (String message : messages) {
            colored.add(color(message));
        }
        return colored;
    }

    public static void sendMessages(CommandSender sender, List<String> messages) {
        for (String message : messages) {
            sender.sendMessage(message);
        }
    }
}
