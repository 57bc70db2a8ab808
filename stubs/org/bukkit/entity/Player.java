// Stand-in of the server API: an online player, who keeps what it is sent.
package org.bukkit.entity;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Set<String> permissions;
	public final List<String> messages = new CopyOnWriteArrayList<>();

	public Player(String... permissions) {
		this.permissions = Set.of(permissions);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
