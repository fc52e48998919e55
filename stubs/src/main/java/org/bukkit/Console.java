package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

import org.bukkit.entity.Player;

/**
 * Stand-in server's console: loads the plug-in jars it is given, then plays players' lines read
 * from standard input until "stop".
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String jar : args) {
            server.getPluginManager().loadPlugin(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                run(server, line.trim().split("\\s+"), line);
            } catch (RuntimeException e) {
                System.out.println("Cannot read '" + line + "': " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void run(Server server, String[] words, String line) {
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1], location(words));
            case "move" -> player(server, words[1]).teleport(location(words));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                }
            }
            case "kill" -> server.kill(player(server, words[1]));
            case "where" -> {
                Location at = player(server, words[1]).getLocation();
                System.out.printf(Locale.ROOT, "%s %.2f %.2f %.2f%n", words[1], at.getX(), at.getY(), at.getZ());
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) {
                    throw new IllegalArgumentException("expected join, move, tick, kill, where, stop or NAME /COMMAND");
                }
                server.dispatch(player(server, words[0]), line.trim().substring(words[0].length()).trim());
            }
        }
    }

    private static Location location(String[] words) {
        return new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }
}
