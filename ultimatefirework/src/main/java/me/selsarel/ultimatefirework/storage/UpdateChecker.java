/*
 * Checks, when enabled, whether a different release is published and reports the result to the
 * server console. The updatenotify config flag is read first; if it is set, a delayed background
 * task sends a request to the update endpoint, reads the first line of the response, removes
 * letters and spaces, and compares what is left with the plugin's declared version.
 */
package me.selsarel.ultimatefirework.storage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.config.ConfigManager;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;

public final class UpdateChecker {

    public static void checkForUpdates() {
        if (!ConfigManager.getInstance().getBoolean("updatenotify")) {
            MessageUtil.broadcastToConsole("§8[§4UPDATER§8] §cDon't check for updates, because you disabled it!");
            return;
        }

        // Runs off the main server thread so the network call cannot stall it, starting 20 ticks
        // after scheduling.
        Bukkit.getScheduler().runTaskLaterAsynchronously(UltimateFirework.getInstance(), () -> {
            try {
                String name = UltimateFirework.getInstance().getDescription().getName();
                String version = UltimateFirework.getInstance().getDescription().getVersion();
                // The ultimatefirework.updateurl system property, when set, replaces the default
                // endpoint.
                URL url = new URL(System.getProperty("ultimatefirework.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=33774"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                // strip letters and spaces so only the version number is compared
                String newVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine().replaceAll("[a-zA-Z ]", "");
                // This is plain string equality, not an ordering: remote "2.1" against local
                // "2.1.0" counts as different, so any mismatch, older or newer, shows the notice.
                if (!newVersion.equals(version)) {
                    MessageUtil.broadcastToConsole("§c#####################################################################");
                    MessageUtil.broadcastToConsole("§cThere is a new version of§a " + name + " §4available on SpigotMC");
                    MessageUtil.broadcastToConsole("§aDownload it here:§e https://www.spigotmc.org/resources/33774/");
                    MessageUtil.broadcastToConsole("§aNew version:§7 " + newVersion + " §cYour version:§7 " + version);
                    MessageUtil.broadcastToConsole("§c#####################################################################");
                } else {
                    MessageUtil.broadcastToConsole("§8[§2UPDATER§8] §aYou are using the latest version of " + name + "!");
                }
            } catch (Exception ex) {
                // Also reached on an empty response, because readLine returns null and the
                // replaceAll call then throws a NullPointerException.
                MessageUtil.broadcastToConsole("§8[§4UPDATER§8] §cFailed to check updates for " + UltimateFirework.getInstance().getDescription().getName() + "! §ePlease check the internet connection! Or is SpigotMC down?");
            }
        }, 20L);
    }
}
