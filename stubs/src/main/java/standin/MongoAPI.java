// Stand-in for the MongoAPI plug-in: a plug-in of that name that an admin puts into plugins/ or leaves
// out. The MongoDB driver that the real one supplies is on the stand-in server's classpath.
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public class MongoAPI extends JavaPlugin {
}
