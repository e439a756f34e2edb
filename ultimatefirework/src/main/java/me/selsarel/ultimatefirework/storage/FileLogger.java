/*
 * Appends a timestamped message to logs/log.txt in the plugin data folder and creates the logs
 * folder on first use; input and output errors are printed, not thrown.
 */
package me.selsarel.ultimatefirework.storage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.selsarel.ultimatefirework.UltimateFirework;

public final class FileLogger {
	/**
	 * Write message to log file.
	 */
	public static void writeLog(String message) {
		try {
			File logFolder = new File(UltimateFirework.getInstance().getDataFolder()+"/logs");
			if(!logFolder.exists()) {
				// FileWriter cannot create a file whose parent folder is missing, so the folder is
				// made first.
				logFolder.mkdirs();
			}
			File file = new File(UltimateFirework.getInstance().getDataFolder()+"/logs", "log.txt");
			// The true flag opens the file in append mode, so earlier entries are kept.
			FileWriter fw = new FileWriter(file.getAbsolutePath(), true);
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			// No line separator is written after the message.
			fw.write("[" + dateFormat.format(date) + "] " + message);
			fw.close();
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
}
