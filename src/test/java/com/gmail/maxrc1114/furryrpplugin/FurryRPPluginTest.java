package com.gmail.maxrc1114.furryrpplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays each job on the stand-in server, with the plug-in loaded from its plugin.yml as the
 * console loads it.
 */
class FurryRPPluginTest {

    private static final String LEASH = "leash: {GiverMessages: ['You leash %s'], ReceiverMessages: ['%s leashes you']}\n";

    @TempDir
    File folder;
    private Server server;
    private Player alice;
    private Player bob;

    /** Writes config.yml, starts a server with the plug-in, and joins Alice at x 0 and Bob at x 1. */
    private void start(String config) throws Exception {
        File file = new File(folder, "plugins/FurryRPPlugin/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config);
        server = new Server(folder, System.out);
        server.getPluginManager().loadPlugin(new File("target/classes"));
        alice = server.join("Alice", new Location(0, 0, 0));
        bob = server.join("Bob", new Location(1, 0, 0));
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private static void assertTold(Player player, String... last) {
        List<String> messages = player.getMessages();
        assertEquals(List.of(last), messages.subList(Math.max(0, messages.size() - last.length), messages.size()));
    }

    @Test
    void enableWritesDefaultsKeepsUserValuesAndDeclaresCommands() throws Exception {
        start("leash: {Distance: 9}\n");
        String saved = Files.readString(folder.toPath().resolve("plugins/FurryRPPlugin/config.yml"));
        assertTrue(saved.startsWith("# How to add messages"), saved);
        assertEquals((Object) new Yaml().load("""
                leash: {Distance: 9, PutDistance: 2, PullStrength: 0.02, GiverMessages: [], ReceiverMessages: []}
                attach: {Distance: 15, PutDistance: 2, PullStrength: 0.02, GiverMessages: [], ReceiverMessages: []}
                unleash: {GiverMessages: [], ReceiverMessages: []}
                pets: {Distance: 2, GiverMessages: [], ReceiverMessages: []}
                hugs: {Distance: 2, GiverMessages: [], ReceiverMessages: []}
                kisses: {Distance: 2, GiverMessages: [], ReceiverMessages: []}
                """), (Object) new Yaml().load(saved));
        for (String command : List.of("leash", "attach", "pet", "hug", "kiss")) {
            server.dispatch(alice, "/" + command + " Bob");
            assertTold(alice, "/" + command + " <player>");
            server.dispatch(alice, "/" + command);
            assertTold(alice, "/" + command + " <player>");
        }
        server.dispatch(alice, "/unleash");
        assertTold(alice, "You are not currently leashing anyone!", "/unleash");
    }

    @Test
    void leashPullsTargetAfterOwner() throws Exception {
        start(LEASH);
        server.dispatch(alice, "/leash Bob");
        assertEquals(List.of("You leash Bob"), alice.getMessages());
        assertEquals(List.of("Alice leashes you"), bob.getMessages());
        alice.teleport(new Location(6, 0, 0));
        ticks(20);
        double gap = bob.getLocation().distanceSquared(alice.getLocation());
        assertTrue(gap > 12 && gap < 15, "squared gap " + gap);
    }

    @Test
    void leashRefusals() throws Exception {
        start(LEASH);
        server.dispatch(alice, "/leash Carol");
        assertTold(alice, "That player was not found!", "/leash <player>");
        bob.teleport(new Location(1, 1, 0));
        server.dispatch(alice, "/leash Bob");
        assertTold(alice, "That player is too far away!", "/leash <player>");
        bob.teleport(new Location(1, 0, 0));
        server.dispatch(alice, "/leash Bob");
        server.dispatch(alice, "/leash Bob");
        assertTold(alice, "You are already leashing someone!", "/leash <player>");
        start("leash: {GiverMessages: [], ReceiverMessages: ['%s leashes you']}");
        server.dispatch(alice, "/leash Bob");
        assertTold(alice, "There are no messages set for the player that leashes someone! Add them to the config file!", "/leash <player>");
        start("leash: {GiverMessages: ['You leash %s'], ReceiverMessages: []}");
        server.dispatch(alice, "/leash Bob");
        assertTold(alice, "There are no messages set for the player that gets leashed! Add them to the config file!", "/leash <player>");
    }

    @Test
    void attachPullsTargetToWhereOwnerStood() throws Exception {
        start("attach: {GiverMessages: ['You attach %s'], ReceiverMessages: ['%s attaches you']}");
        server.dispatch(alice, "/attach Bob");
        assertTold(bob, "Alice attaches you");
        alice.teleport(new Location(20, 0, 0));
        bob.teleport(new Location(6, 0, 0));
        ticks(20);
        double gap = bob.getLocation().distanceSquared(new Location(0, 0, 0));
        assertTrue(gap > 12 && gap < 15, "squared gap " + gap);
    }

    @Test
    void unleashStopsPullAndFreesOwner() throws Exception {
        start(LEASH + "unleash: {GiverMessages: ['You free %s'], ReceiverMessages: ['%s frees you']}");
        server.dispatch(alice, "/leash Bob");
        server.dispatch(alice, "/unleash");
        assertTold(alice, "You free Bob");
        assertTold(bob, "Alice frees you");
        alice.teleport(new Location(6, 0, 0));
        ticks(20);
        assertEquals(1, bob.getLocation().getX());
        alice.teleport(new Location(0, 0, 0));
        server.dispatch(alice, "/leash Bob");
        assertTold(alice, "You leash Bob");
    }

    @ParameterizedTest
    @CsvSource({"pet, pets", "hug, hugs", "kiss, kisses"})
    void affectionNeedsItsOwnReach(String command, String section) throws Exception {
        start(section + ": {Distance: 5, GiverMessages: ['To %s'], ReceiverMessages: ['From %s']}");
        bob.teleport(new Location(2, 0, 0));
        server.dispatch(alice, "/" + command + " Bob");
        assertTold(alice, "To Bob");
        assertTold(bob, "From Alice");
        bob.teleport(new Location(3, 0, 0));
        server.dispatch(alice, "/" + command + " Bob");
        assertTold(alice, "That player is too far away!", "/" + command + " <player>");
    }

    @Test
    void deathOfOwnerOrLeashedPlayerBreaksLeash() throws Exception {
        start(LEASH);
        for (Player dying : List.of(alice, bob)) {
            alice.teleport(new Location(0, 0, 0));
            server.dispatch(alice, "/leash Bob");
            server.kill(dying);
            assertTold(alice, "The leash broke!");
            assertTold(bob, "The leash broke!");
            alice.teleport(new Location(6, 0, 0));
            ticks(20);
            assertEquals(1, bob.getLocation().getX());
        }
    }
}
