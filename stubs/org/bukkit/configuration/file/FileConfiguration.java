// Stand-in of the server API: flat settings with defaults in a YAML file.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(File file) throws IOException {
		this.file = file;
		if (file.exists()) values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
	}

	public void save() {
		Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		all.putAll(values);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml().dump(all));
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	private Object get(String path) {
		return values.getOrDefault(path, defaults.get(path));
	}

	public String getString(String path) {
		return String.valueOf(get(path));
	}

	/**
	 * For a missing key, getInt and getBoolean throw here, and getString returns the text "null".
	 * Real Bukkit gives 0, false and null.
	 */
	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	public boolean getBoolean(String path) {
		return (Boolean) get(path);
	}

	public List<String> getStringList(String path) {
		return ((List<?>) get(path)).stream().map(String::valueOf).toList();
	}
}
