// Stand-in of the server API: the base of a plug-in.
package org.bukkit.plugin.java;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	public final Map<String, Command> commands = new HashMap<>();
	public FileConfiguration config;

	public abstract void onEnable();

	public abstract void onDisable();

	public Bukkit getServer() {
		return Bukkit.server;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Unlike real Bukkit, this does not merge in a bundled config.yml as defaults.
	 */
	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save();
	}
}
