/*
 * Runs the Broadcast plugin on the stub server. Each test gets a new temporary plugins folder
 * under target, two players, and an enabled plugin. Commands are typed through tippe, which
 * returns the last message the sender got. gespeichert disables the plugin before reading
 * config.yml, so the file is read after onDisable has run.
 */
package main;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.*;

public class BroadcastTest {
	Bukkit server;
	Path datei;
	/**
	 * admin holds broadcast.admin and gast holds no permission, so the two players split every
	 * permission check.
	 */
	Player admin = new Player("broadcast.admin"), gast = new Player();
	Broadcast plugin;

	@Before public void setUp() throws Exception {
		// The target folder must already exist, or createTempDirectory throws.
		Path ordner = Files.createTempDirectory(Path.of("target"), "plugins");
		server = new Bukkit(ordner.toFile());
		server.players.addAll(List.of(admin, gast));
		datei = ordner.resolve("Broadcast/config.yml");
		// No config.yml is written here, so the first start uses the plugin's own defaults.
		neustart(null);
	}

	@After public void tearDown() {
		server.disablePlugin(plugin);
	}

	void neustart(String yml) throws Exception {
		// On the first call plugin is still null, and the stub's disablePlugin returns at once for
		// a plugin it has not enabled.
		server.disablePlugin(plugin);
		if (yml != null) Files.writeString(datei, yml);
		plugin = (Broadcast) server.loadPlugin();
		server.getPluginManager().enablePlugin(plugin);
	}

	String gespeichert() throws Exception {
		// The @After tearDown then runs a second time and does nothing, because the plugin is no
		// longer enabled.
		tearDown();
		return Files.readString(datei);
	}

	// what p is sent last after typing /rundruf <worte>
	String tippe(Player p, String worte) {
		server.dispatchCommand(p, "rundruf " + worte);
		// This throws if the command sent p nothing at all.
		return p.messages.get(p.messages.size() - 1);
	}

	@Test public void enable() throws Exception {
		assertTrue(gespeichert().contains("\nRandom: true\n"));
		neustart("Prefix: '&1P '\nIntervall: 60\nAdminPermission: x.y\nRandom: false\nNachrichten: [eins]\n");
		assertEquals(List.of("§1P ", 60, "x.y", false, List.of("eins")),
				List.of(plugin.prefix, plugin.interval, plugin.permission, plugin.random, plugin.nachrichten));
	}

	/**
	 * The timeout stops the polling loops below if messages never arrive.
	 */
	@Test(timeout = 20000) public void zeitgesteuert() throws Exception {
		neustart("Prefix: 'P '\nIntervall: 1\nNachrichten: [eins, '&azwei']\n");
		while (gast.messages.isEmpty()) Thread.sleep(50);
		// Random is true by default, so the first message can be either entry.
		assertTrue(List.of("P eins", "P §azwei").contains(gast.messages.get(0)));
		tippe(admin, "option order");
		while (gast.messages.size() < 4) Thread.sleep(50);
		// After "option order" the list is sent in order and wraps back to eins after the last
		// entry.
		assertEquals(List.of("P eins", "P §azwei", "P eins"), gast.messages.subList(1, 4));
		tippe(admin, "stop");
		// Waits longer than the one-second interval, so any broadcast after stop would show up.
		Thread.sleep(1500);
		assertEquals(4, gast.messages.size());
	}

	@Test public void hilfe() {
		// "rundruf " splits into just ["rundruf"], so the command gets an empty argument array.
		assertEquals("§7/broadcast stop - Stoppt das Plugin", tippe(gast, ""));
	}

	@Test public void nachricht() {
		assertEquals("§7Du hast hierzu keine Berechtigung.", tippe(gast, "Hallo"));
		tippe(admin, "Hallo &aWelt");
		assertEquals(List.of("§7[§4Broadcast§7] §rHallo §aWelt"), admin.messages);
		// Index 0 of gast's messages is the earlier permission refusal, and index 1 is the
		// broadcast that both players got.
		assertEquals(admin.messages, gast.messages.subList(1, 2));
	}

	@Test public void add() throws Exception {
		assertEquals("§7Du hast hierzu keine Berechtigung.", tippe(gast, "add x"));
		assertEquals("§7Nachricht erfolgreich hinzugefügt!", tippe(admin, "add &bNeu hier"));
		// Index 2 means the two default messages come first.
		assertEquals("§bNeu hier", plugin.nachrichten.get(2));
		assertTrue(gespeichert().contains("'&bNeu hier'"));
	}

	@Test public void intervalZeigen() {
		assertEquals("§7Nachrichten-Intervall: §630", tippe(admin, "interval"));
		assertEquals("§7Du hast hierzu keine Berechtigung.", tippe(gast, "interval"));
	}

	@Test public void intervalSetzen() throws Exception {
		assertEquals("§7Der Intervall ist zu kurz oder zu lang!", tippe(admin, "interval 4"));
		assertEquals("§7Bitte eine Zahl als Intervall in Sekunden angeben!", tippe(admin, "interval abc"));
		tippe(admin, "interval 14400");
		neustart(null);
		assertEquals(14400, plugin.interval);
	}

	@Test public void option() {
		tippe(admin, "option order");
		tippe(admin, "option random");
		assertTrue(plugin.random);
		assertEquals("§7/broadcast option <order | random>", tippe(admin, "option x"));
	}

	@Test public void prefix() {
		tippe(admin, "prefix &2[Neu]");
		assertEquals("§2[Neu] §rHi", tippe(admin, "Hi"));
		assertEquals("§7/broadcast prefix <prefix>", tippe(admin, "prefix"));
	}

	@Test public void stop() throws Exception {
		assertEquals("§7Du hast hierzu keine Berechtigung.", tippe(gast, "stop"));
		tippe(admin, "add neu");
		tippe(admin, "stop");
		// The file is read without disabling the plugin, so stop itself must have written the new
		// message.
		assertTrue(Files.readString(datei).contains("neu"));
	}

	@Test public void konsole() {
		List<String> konsole = new ArrayList<>();
		// The sender is a plain lambda and not a Player, which is how a console is represented
		// here.
		server.dispatchCommand(konsole::add, "rundruf Hallo");
		assertEquals(List.of("§cDu musst ein Spieler sein!"), konsole);
	}

	@Test public void alias() {
		// "broadcast" and "rundruf" both reach the same command, because plugin.yml maps one of
		// them to the other as an alias.
		server.dispatchCommand(admin, "broadcast interval");
		assertEquals(List.of("§7Nachrichten-Intervall: §630"), admin.messages);
	}
}
