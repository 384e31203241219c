// Stand-in for a Bukkit server (the game's server is not rebuilt here). Started in a folder, it loads
// each plug-in jar in plugins/ (main class, name, softdepend and commands from its plugin.yml), gives
// it plugins/<name>/ as data folder, calls onLoad and then onEnable (a softdepend first), and reads
// lines from standard input until their end:
//   login <name> <uuid> [permission...]  hands a PlayerLoginEvent to the registered handlers
//   oneuuid [args...]                     runs a command as the console, which holds every permission
//   as <name> oneuuid [args...]           runs it as that player, with the permissions of its login
// printing the outcome of each login and each message a sender gets. A disabled plug-in gets no
// events and no commands. It also starts the other stand-ins: an in-memory MongoDB on
// 127.0.0.1:27017 and the account profile service on 127.0.0.1:8085, answering from names.txt.
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

    /** The console, or with a name a player; null permissions hold every permission. */
    private static class Sender implements Player {

        private final String name;
        private final UUID uuid;
        private final Set<String> permissions;

        Sender(String name, UUID uuid, Set<String> permissions) {
            this.name = name;
            this.uuid = uuid;
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return permissions == null || permissions.contains(permission);
        }
    }

    private record Handler(EventPriority priority, JavaPlugin plugin, Listener listener, Method method) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Sender> players = new HashMap<>();
    private final Sender console = new Sender("CONSOLE", null, null);

    public static void main(String[] args) throws Exception {
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27017);
        ProfileService.start(8085, new File("names.txt"));
        ConsoleServer server = new ConsoleServer();
        Bukkit.setServer(server);
        server.loadPlugins(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            try {
                server.run(line.trim().split("\\s+"));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("An internal error occurred.");
            }
        }
        System.exit(0);
    }

    private void loadPlugins(File folder) throws Exception {
        Set<Object> softDepended = new HashSet<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
                    .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
            plugin.init(this, name, new File(folder, name), commands.keySet());
            softDepended.addAll((List<?>) description.getOrDefault("softdepend", List.of()));
            plugins.add(plugin);
        }
        plugins.sort(Comparator.comparing(plugin -> !softDepended.contains(plugin.getName())));
        plugins.forEach(JavaPlugin::onLoad);
        for (JavaPlugin plugin : plugins) {
            plugin.setEnabled(true);
            try {
                plugin.onEnable();
            } catch (Exception e) {
                e.printStackTrace();
                disablePlugin(plugin);
            }
        }
    }

    private void run(String[] words) throws Exception {
        if (words[0].equals("login")) {
            Sender player = new Sender(words[1], UUID.fromString(words[2]), new HashSet<>(Arrays.asList(words).subList(3, words.length)));
            PlayerLoginEvent event = new PlayerLoginEvent(player);
            for (Handler handler : handlers) {
                if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
                    handler.method().invoke(handler.listener(), event);
                }
            }
            if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
                players.put(player.getName(), player);
                System.out.println(player.getName() + " logged in");
            } else {
                System.out.println(player.getName() + " was kicked: " + event.getKickMessage());
            }
        } else if (words[0].equals("as")) {
            if (players.containsKey(words[1])) {
                dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
            } else {
                System.out.println(words[1] + " is not online.");
            }
        } else if (!words[0].isEmpty()) {
            dispatch(console, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            // A disabled plug-in's command falls through to Unknown command here. Bukkit's
            // PluginCommand refuses it instead, with a CommandException saying the plug-in is
            // disabled.
            if (command != null && plugin.isEnabled()) {
                // The boolean result is ignored, and the command's plugin.yml permission is not
                // checked. Bukkit tests that permission first and sends the usage text when
                // onCommand returns false.
                plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here. Bukkit also registers the listener class's own
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(annotation.priority(), (JavaPlugin) plugin, listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return plugins.stream().anyMatch(plugin -> plugin.getName().equals(name) && plugin.isEnabled());
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        javaPlugin.getLogger().info("Disabling " + javaPlugin.getName());
        // Only the flag changes: onDisable is not called, and the plug-in's handlers stay listed
        // but are skipped by the isEnabled test in run. Bukkit calls onDisable and unregisters the
        // plug-in's listeners.
        javaPlugin.setEnabled(false);
    }
}
