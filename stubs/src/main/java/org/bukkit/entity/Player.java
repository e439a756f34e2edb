// Stand-in for the Bukkit API: a player on the stand-in server, who sees messages and inventories
// as printed lines.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import stubs.Server;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private Location location;
	private boolean op;
	private InventoryView view;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * An operator has every permission.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	/**
	 * Closes the open inventory, then opens this one and shows its filled slots.
	 */
	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		view = new InventoryView(this, inventory);
		sendMessage("opens " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				sendMessage("  " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " x" + item.getAmount());
			}
		}
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			sendMessage("closes " + view.getTitle());
			view = null;
		}
	}

	public InventoryView getOpenInventory() {
		return view;
	}
}
