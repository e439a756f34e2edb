/*
 * Checks once, after startup, whether the plugin's version string matches the latest one published
 * on SpigotMC and logs the result to the console. The check is skipped when the "updatenotify"
 * setting is off.
 */
package me.selsarel.ultimatefirework.pluginutils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.config.ConfigManager;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class Updater {
	public static void checkUpdate() {
		    	// The check runs only while this config flag is true; otherwise a notice is logged
		    	// and nothing is scheduled.
		    	if(!ConfigManager.getInstance().getBoolean("updatenotify")) {
		    		MessageUtil.broadcastToConsole("§8[§4UPDATER§8] §cDon't check for updates, because you disabled it!");
		    		return;
		    	}
		    	
		    	// Runs the request once, 20 ticks later, on the server's main thread.
		    	Bukkit.getScheduler().scheduleSyncDelayedTask(UltimateFirework.getInstance(), new BukkitRunnable() {
		    		
		    	    @Override
		    	    public void run(){
		    	        try {
		    	    		String name = UltimateFirework.getInstance().getDescription().getName();
		    	    		String version = UltimateFirework.getInstance().getDescription().getVersion();
		    	    		
		    	    		String resourcelink = "https://api.spigotmc.org/legacy/update.php?resource=";
		    	    		String resourceId = "33774";
		    	    		
		    	            URL url = new URL(resourcelink + resourceId);
		    	            
		    	            // The server's reply is read as plain text, and only its first line is
		    	            // used.
		    	            HttpURLConnection c = (HttpURLConnection) url.openConnection();
		    	            
		    	            c.setDoOutput(true);
		    	            c.setRequestMethod("POST");
		    	            
		    	            BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
		    	            // Every letter and space is removed, so a reply of "v1.2 beta" becomes
		    	            // "1.2".
		    	            String newVersion = br.readLine().replaceAll("[a-zA-Z ]", "");
		    	            
		    	            // This is plain string equality, so any mismatch, including a local
		    	            // version newer than the published one, prints the new-version notice.
		    	            if(!newVersion.equals(version)) {
			    	        	MessageUtil.broadcastToConsole("§c#####################################################################");
			    				MessageUtil.broadcastToConsole("§cThere is a new version of§a " + name + " §4available on SpigotMC");
			    				MessageUtil.broadcastToConsole("§aDownload it here:§e https://www.spigotmc.org/resources/" + resourceId + "/updates");
			    				MessageUtil.broadcastToConsole("§aNew version:§7 " + newVersion + " §cYour version:§7 " + version);
			    				MessageUtil.broadcastToConsole("§c#####################################################################");
		    	        	} else {
		    	        		MessageUtil.broadcastToConsole("§8[§2UPDATER§8] §aYou are using the latest version of "+name+"!");
		    	        	}
		    	        } catch (Exception e) {
		    	        	// Any exception, such as a network error or a null first line making
		    	        	// replaceAll throw, ends up in this single failure message.
		    	        	MessageUtil.broadcastToConsole("§8[§4UPDATER§8] §cFailed to check updates for " + UltimateFirework.getInstance().getDescription().getName() + "! §ePlease check the internet connection! Or is SpigotMC down?");
		    	        }
		    	    }
		    	}, 20L);
		    }
}
