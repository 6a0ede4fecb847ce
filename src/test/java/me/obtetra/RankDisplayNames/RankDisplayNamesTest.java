/*
 * Each test enables the plug-in anew in a temporary folder and checks console replies, printed
 * name changes and files on disk. start writes an optional config.yml and then creates the server,
 * which enables the plug-in; run clears the output buffer, feeds console lines, advances the
 * scheduler and returns what was printed, so each check sees only the output of its own call. The
 * original System.out is put back after each test.
 */
package me.obtetra.RankDisplayNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.permissions.PermissionDefault;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Enables the plug-in as the stand-in server does, drives it with console lines and ticks, and reads
 * what players are shown and what the data folder holds.
 */
public class RankDisplayNamesTest {
    private static final PrintStream STDOUT = System.out;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** Enables the plug-in, with the given config.yml in its data folder if it is not null. */
    private void start(String config) throws Exception {
        if (config != null) {
            write("config.yml", config);
        }
        // Output is redirected before the server is built, so text printed while the plug-in
        // enables lands in out too, though the next run call clears it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // A second start, as in enableWritesDefaultsAndLoadsRanks, builds a new server that Bukkit
        // hands out from then on, and enables the plug-in again on the same data folder.
        server = new Server(getClass().getClassLoader(), folder.getRoot());
    }

    /** Runs console lines, then the given ticks, and gives what was printed meanwhile. */
    private String run(int ticks, String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        for (int i = 0; i < ticks; i++) {
            // Server.main ticks every 50 ms, so 20 ticks here match one second of a running
            // server.
            Bukkit.getScheduler().tick();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private File file(String name) {
        return new File(folder.getRoot(), "plugins/RankDisplayNames/" + name);
    }

    private void write(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    @After
    public void restoreOutput() {
        System.setOut(STDOUT);
    }

    @Test
    public void enableWritesDefaultsAndLoadsRanks() throws Exception {
        start(null);
        // With no config.yml given, enabling copies config.yml and languages/lang-eng.yml out of
        // the jar.
        assertTrue(file("config.yml").exists() && file("languages/lang-eng.yml").exists());
        start("admin: '%c[Admin]'\n");
        // Default FALSE means even an op holds a rank node only when it is set on them.
        assertEquals(PermissionDefault.FALSE, Bukkit.getPluginManager().getPermission("ranks.membership.admin").getDefault());
        assertTrue(run(0, "RankList").contains("admin(ranks.membership.admin): §c[Admin]"));
    }

    @Test
    public void rankCreateSavesAndReplaces() throws Exception {
        start(null);
        assertTrue(run(0, "RankCreate admin %c[Big Boss]").contains("The admin rank has been created with display name §c[Big Boss]."));
        // The whole file is compared: the saved config.yml holds only the new key, with its raw %
        // code rather than §.
        assertEquals("admin: '%c[Big Boss]'\n", Files.readString(file("config.yml").toPath()));
        assertTrue(run(0, "RankCreate admin %a[A]").contains("A rank with ID admin already exists, setting its display name to §a[A]"));
    }

    @Test
    public void rankEditChangesOrCreates() throws Exception {
        start("admin: '%c[Admin]'\n");
        assertTrue(run(0, "RankEdit admin %a[A]").contains("Modifying rank with ID admin display name to §a[A]"));
        assertTrue(run(0, "RankEdit mod M").contains("The mod rank has been created"));
        assertTrue(run(0, "RankList").contains("admin(ranks.membership.admin): §a[A]"));
    }

    @Test
    public void rankDeleteRemovesRank() throws Exception {
        start("admin: A\n");
        assertTrue(run(0, "RankDelete admin").contains("Rank with ID admin has been deleted"));
        assertFalse(Files.readString(file("config.yml").toPath()).contains("admin"));
        assertNull(Bukkit.getPluginManager().getPermission("ranks.membership.admin"));
        assertTrue(run(0, "RankDelete admin").contains("There is no rank with ID admin"));
    }

    @Test
    public void rankListInKeyOrder() throws Exception {
        start(null);
        assertEquals("[CONSOLE] There are no ranks to list\n", run(0, "RankList"));
        run(0, "RankCreate b B", "RankCreate a A");
        // Ranks are sorted by ID, not by creation order: b was created first, but a is listed
        // first.
        assertEquals("[CONSOLE] Ranks:\n[CONSOLE] a(ranks.membership.a): A\n[CONSOLE] b(ranks.membership.b): B\n", run(0, "RankList"));
    }

    @Test
    public void rankReloadReadsConfig() throws Exception {
        start(null);
        write("config.yml", "mod: '%9[Mod]'\n");
        assertTrue(run(0, "RankReload", "RankList").contains("Ranks have been reloaded\n[CONSOLE] Ranks:\n[CONSOLE] mod(ranks.membership.mod): §9[Mod]"));
    }

    @Test
    public void namesFollowRankOnJoinMonitorAndRejoin() throws Exception {
        start("admin: '%c[Admin]'\n");
        run(0, "join Steve", "perm Steve ranks.membership.admin true");
        String named = "[Steve] display name: §c[Admin] Steve§r\n[Steve] list name: §cSteve\n";
        // After the join and the grant, 19 ticks show no name change and the 20th does, so the
        // rank takes effect through the scheduler, not when the permission is set.
        assertFalse(run(19).contains(named));
        assertTrue(run(1).contains(named));
        // Rejoining sets the names at once, with no ticks, from the permission the player kept
        // across the quit.
        assertTrue(run(0, "quit Steve", "join Steve").contains(named));
    }

    @Test
    public void tagTakesRankColour() throws Exception {
        start("admin: '%c[Admin]'\n");
        assertTrue(run(20, "join Alex", "join Steve", "perm Steve ranks.membership.admin true").contains("[Alex] tag of Steve: §cSteve"));
    }

    @Test
    public void languageFileTextsAreSent() throws Exception {
        start(null);
        write("languages/lang-eng.yml", "no-rank-by-name: 'Kein Rang {0}'\n");
        assertEquals("[CONSOLE] Kein Rang x\n", run(0, "RankDelete x"));
    }

    @Test
    public void commandPermissionsHelpAndUsage() throws Exception {
        start(null);
        String refused = run(0, "join Alex", "as Alex RankCreate a A", "as Alex RankEdit a A", "as Alex RankDelete a",
                "as Alex RankList", "as Alex RankReload");
        // Alex is not an op and has no nodes set, so all five commands refuse; splitting on the
        // text gives one piece more than the number of times it appears.
        assertEquals(5, refused.split("You do not have permission to use this command").length - 1);
        assertTrue(run(0, "RankCreate").startsWith("[CONSOLE] /RankCreate [rank ID] [display name]. Creates"));
        assertTrue(run(0, "RankEdit help").startsWith("[CONSOLE] /RankEdit [rank ID] [display name]. Modifies"));
        assertTrue(run(0, "RankDelete").startsWith("[CONSOLE] /RankDelete [rank ID]. Deletes"));
        // A wrong number of arguments gives just the usage line, which PluginCommand sends when
        // the executor returns false.
        assertEquals("[CONSOLE] /RankCreate [rank ID] [display name]\n", run(0, "RankCreate x"));
        assertEquals("[CONSOLE] /RankEdit [rank ID] [display name]\n", run(0, "RankEdit x"));
        assertEquals("[CONSOLE] /RankDelete [rank ID]\n", run(0, "RankDelete a b"));
    }

    @Test
    public void dotsInIdsBecomeDashes() throws Exception {
        start(null);
        assertTrue(run(0, "RankCreate vip.gold G").contains("The vip-gold rank"));
        assertTrue(run(0, "RankEdit vip.gold H").contains("Modifying rank with ID vip-gold"));
        assertTrue(run(0, "RankDelete vip.gold").contains("Rank with ID vip-gold has been deleted"));
    }

    @Test
    public void displayListAndTagRules() throws Exception {
        start("a: '[A]\\'\nb: '%c[B]'\nc: '%z[C]'\n");
        run(0, "join Steve", "join Alex", "join Abcdefghijklmnop", "join Abcdefghijklmno");
        String shown = run(20, "perm Steve ranks.membership.a true",
                "perm Steve ranks.membership.b true", "perm Alex ranks.membership.c true",
                "perm Abcdefghijklmnop ranks.membership.b true", "perm Abcdefghijklmno ranks.membership.b true");
        // The trailing backslash of rank a is dropped along with the space before the name, and
        // with no leading colour code the list name stays plain.
        assertTrue(shown.contains("[Steve] display name: [A]Steve§r\n[Steve] list name: Steve\n"));
        // %z is not a colour code: the display name keeps it as §z, but no list name is set.
        assertTrue(shown.contains("[Alex] display name: §z[C] Alex§r\n"));
        assertFalse(shown.contains("[Alex] list name"));
        // List names are cut to 16 characters, colour code included: §c plus the first 14 letters,
        // for a 15- or 16-letter name alike.
        assertTrue(shown.contains("[Abcdefghijklmnop] list name: §cAbcdefghijklmn\n"));
        assertTrue(shown.contains("[Abcdefghijklmno] list name: §cAbcdefghijklmn\n"));
        assertTrue(shown.contains("[Steve] tag of Abcdefghijklmnop: Abcdefghijklmnop\n"));
    }
}
