// Stand-in of the server: plugin manager, scheduler and commands, and a start.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	public static Bukkit server;
	private final File pluginsFolder;
	public final List<Player> players = new ArrayList<>();
	private final Map<JavaPlugin, ScheduledExecutorService> enabled = new HashMap<>();
	private final Map<String, String> aliases = new HashMap<>();

	public Bukkit(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		server = this;
	}

	public static Bukkit getScheduler() {
		return server;
	}

	public static void broadcastMessage(String message) {
		server.players.forEach(p -> p.sendMessage(message));
	}

	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.config = new FileConfiguration(new File(pluginsFolder, yml.get("name") + "/config.yml"));
		((Map<String, Map<String, List<String>>>) yml.get("commands")).forEach((name, options) -> {
			plugin.commands.put(name, new Command());
			options.get("aliases").forEach(alias -> aliases.put(alias, name));
		});
		return plugin;
	}

	public Bukkit getPluginManager() {
		return this;
	}

	public void enablePlugin(JavaPlugin plugin) {
		enabled.put(plugin, Executors.newSingleThreadScheduledExecutor());
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (!enabled.containsKey(plugin)) return;
		enabled.remove(plugin).shutdownNow();
		plugin.onDisable();
	}

	// 20 ticks a second, never beside a command
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// Runs the task on an executor thread and returns nothing. Real Bukkit runs it on the main
		// thread and returns a task id.
		enabled.get(plugin).scheduleAtFixedRate(() -> { synchronized (this) { task.run(); } }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public synchronized void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : enabled.keySet()) {
			Command command = plugin.getCommand(aliases.getOrDefault(words[0], words[0]));
			if (command != null) {
				// On false this sends "/" plus the label, where real Bukkit sends the usage text
				// from plugin.yml. An unknown command gets no reply here.
				if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage("/" + words[0]);
				return;
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Bukkit server = new Bukkit(new File("plugins"));
		Player player = new Player(args) {
			public void sendMessage(String message) {
				System.out.println(message);
			}
		};
		server.players.add(player);
		JavaPlugin plugin = server.loadPlugin();
		server.enablePlugin(plugin);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			server.dispatchCommand(line.startsWith("/") ? player : System.out::println, line.replaceFirst("^/", ""));
		}
		server.disablePlugin(plugin);
	}
}
