/*
 * Handles the plugin's chat command for players by reading and changing the public fields of the
 * Broadcast instance it is given. The first argument picks a subcommand, and anything unmatched is
 * broadcast once as a message. Every action other than the help text needs the configured admin
 * permission.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class bccmd implements CommandExecutor {
	
	private Broadcast plugin;
	
	public bccmd(Broadcast plugin){
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// Senders that are not players get an error and no further handling.
		if(!(cs instanceof Player)) {cs.sendMessage("§cDu musst ein Spieler sein!"); return true;}
		Player p = (Player) cs;
		
		// With no arguments only the usage lines are shown, and no permission is checked.
		if(args.length == 0){
			p.sendMessage("§7/broadcast <nachricht> - Macht einen broadcast");
			p.sendMessage("§7/broadcast add <nachricht> - Fügt eine Nachricht hinzu");
			p.sendMessage("§7/broadcast interval - Zeigt den Intervall der Nachrichten an");
			p.sendMessage("§7/broadcast interval <Sekunden> - Setzt den Intervall für Nachrichten");
			p.sendMessage("§7/broadcast option <order | random> - Nachricht zufällig oder nach Reihenfolge");
			p.sendMessage("§7/broadcast prefix <prefix> - Setzt den Prefix");
			p.sendMessage("§7/broadcast stop - Stoppt das Plugin");
			return true;
		}
		
		if(args.length > 0){
			// A lone add fails the length check and falls to the final branch, which broadcasts
			// the word itself.
			if(args[0].equalsIgnoreCase("add") && args.length > 1){
				if(!p.hasPermission(plugin.permission)) {p.sendMessage("§7Du hast hierzu keine Berechtigung."); return true;}
				String s = "";
				// Joins the remaining arguments with spaces, and substring drops the leading
				// space, so add &aHallo Welt stores §aHallo Welt.
				for(int i = 1; i <= args.length -1; i++){
					s += " " + args[i];
				}
				s = s.substring(1, s.length());
				
				// The message goes into the live list the task reads, and it reaches the config
				// file only when onDisable saves.
				plugin.nachrichten.add(s.replaceAll("&", "§"));
				p.sendMessage("§7Nachricht erfolgreich hinzugefügt!");
				return true;
			} else if(args[0].equalsIgnoreCase("interval") && args.length == 1){
				if(p.hasPermission(plugin.permission)){
					p.sendMessage("§7Nachrichten-Intervall: §6" + plugin.interval);
				}else{
					p.sendMessage("§7Du hast hierzu keine Berechtigung.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("interval") && args.length == 2){
				if(p.hasPermission(plugin.permission)){
					try{
						int zeit = Integer.parseInt(args[1]);
						// Accepts 5 to 14400 seconds, but the task keeps its old period until a
						// reload.
						if(zeit >= 5 && zeit <= 14400){ 
							plugin.interval = zeit;
							p.sendMessage("§7Intervall gesetzt: §6" + zeit + "§7 Sekunden.");
							p.sendMessage("§7Änderungen werden nach einem Reload wirksam.");
						}
						else p.sendMessage("§7Der Intervall ist zu kurz oder zu lang!");
					}catch(NumberFormatException e){
						p.sendMessage("§7Bitte eine Zahl als Intervall in Sekunden angeben!");
					}
				}else{
					p.sendMessage("§7Du hast hierzu keine Berechtigung.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("stop") && args.length == 1){
				if(p.hasPermission(plugin.permission)){
					p.sendMessage("§7Plugin deaktiviert!");
					// Disabling runs onDisable, which saves the messages and settings.
					plugin.getServer().getPluginManager().disablePlugin(plugin);
				}else{
					p.sendMessage("§7Du hast hierzu keine Berechtigung.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("option")){
				if(p.hasPermission(plugin.permission)){
					if(args.length == 2){
						if(args[1].equalsIgnoreCase("order")){
							// The task checks this flag on every run, so the change applies at the
							// next broadcast.
							plugin.random = false;
							p.sendMessage("§7Nachrichten-Konfiguration: §6Order");
						} else if(args[1].equalsIgnoreCase("random")){
							plugin.random = true;
							p.sendMessage("§7Nachrichten-Konfiguration: §6Random");
						} else{
							p.sendMessage("§7/broadcast option <order | random>");
						}
					} else {
						p.sendMessage("§7/broadcast option <order | random>");
					}
					
				}else{
					p.sendMessage("§7Du hast hierzu keine Berechtigung.");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("prefix")){
				if(p.hasPermission(plugin.permission)){
					if(args.length == 2){
						// Only one word is taken, and " §r" is appended to reset formatting and
						// separate it from the message.
						String newPrefix = args[1].replaceAll("&", "§") + " §r";
						plugin.prefix = newPrefix;
						p.sendMessage("§7Prefix gesetzt: §r" + newPrefix);
					}else {
						p.sendMessage("§7/broadcast prefix <prefix>");
					}
				}else{
					p.sendMessage("§7Du hast hierzu keine Berechtigung.");
				}
				return true;
			} else {
				if(!p.hasPermission(plugin.permission)) {p.sendMessage("§7Du hast hierzu keine Berechtigung."); return true;}
				String s = "";
				// Joins all arguments, so &cWartung heute is broadcast as §cWartung heute after
				// the prefix.
				for(int i = 0; i <= args.length -1; i++){
					s += " " + args[i];
				}
				s = s.replaceAll("&", "§");
				s = s.substring(1, s.length());
				Bukkit.broadcastMessage(plugin.prefix + s);
				return true;
			}
		}
		
		return false;
	}

}
