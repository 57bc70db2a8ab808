/*
 * Runs a Bukkit plugin that broadcasts configured chat messages with a prefix at a fixed interval.
 * On enable, loadConfig fills the shared fields from the config file, the command handler is
 * registered, and a repeating task is scheduled. On disable, the message list and settings are
 * written back. The fields are public so the command handler can change them at runtime. The task
 * reads the message list, prefix and mode on each run, but reads the interval only once, when it
 * is scheduled.
 */
package main;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Broadcast extends JavaPlugin {
	public ArrayList<String> nachrichten = new ArrayList<String>();
	public String prefix = "§7[§4Broadcast§7] §r";
	public String permission = "broadcast.admin";
	public boolean random = true;
	public int interval = 30;
	
	/**
	 * Next index for ordered mode, kept between task runs.
	 */
	private int aktuell = 0;

	
	public void onEnable(){
		loadConfig();
		this.getCommand("rundruf").setExecutor(new bccmd(this));
		
		startBroadcasting();

	}
		
	public void onDisable(){
		saveMessages();
	}
	
	private void loadConfig(){
		FileConfiguration cfg = getConfig();
		cfg.addDefault("Prefix", "&7[&4Broadcast&7] &r");
		cfg.addDefault("Intervall", 30);
		cfg.addDefault("AdminPermission", "broadcast.admin");
		cfg.addDefault("Random", true);
		
		ArrayList<String> testnachricht = new ArrayList<String>();
		testnachricht.add("&7Dies ist eine Testnachricht!");
		testnachricht.add("&4Auto-Broadcaster by Maxbeispiel");
		cfg.addDefault("Nachrichten", testnachricht);
		
		// Copying defaults and then saving writes any missing keys into the config file before the
		// values are read back.
		cfg.options().copyDefaults(true);
		this.saveConfig();
		
		
		// The file stores colour codes with &, which are turned into § for chat; saveMessages
		// reverses this.
		prefix = cfg.getString("Prefix").replaceAll("&", "§");
		for(String s : cfg.getStringList("Nachrichten")){
			nachrichten.add(s.replaceAll("&", "§"));
		}
		interval = this.getConfig().getInt("Intervall");
    	permission = this.getConfig().getString("AdminPermission");
    	random = this.getConfig().getBoolean("Random");
	}
	
	private void saveMessages(){
		ArrayList<String> speicherNachrichten = new ArrayList<String>();
		for(String s : nachrichten){
			s = s.replaceAll("§", "&");
			speicherNachrichten.add(s);
		}
		this.getConfig().set("Nachrichten", speicherNachrichten);
		this.getConfig().set("Intervall", interval);
		this.getConfig().set("Random", random);
		this.getConfig().set("Prefix", prefix.replaceAll("§", "&"));
		this.saveConfig();
	}
	
	private void startBroadcasting(){
		final Random rnd = new Random();
		
		// The first run comes after 100 ticks, then every 20 * interval ticks; at 20 ticks per
		// second an interval of 30 gives 600 ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			public void run(){
				// Nothing to broadcast without any configured messages
				if(nachrichten.isEmpty()) return;
				if(random){ 
					int zahl = rnd.nextInt(nachrichten.size());
					
					Bukkit.broadcastMessage(prefix + nachrichten.get(zahl));
				} else {
					// Wraps to the start once past the end, so two messages go 0, 1, 0, 1.
					if(aktuell >= nachrichten.size()) aktuell = 0;
					Bukkit.broadcastMessage(prefix + nachrichten.get(aktuell));
					aktuell += 1;
				}				
			}
			
		}, 100, 20 * interval);
	}

}
