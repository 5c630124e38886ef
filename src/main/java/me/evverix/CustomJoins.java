/*
 * Acts as the plugin's entry point. On enable it checks for Essentials and PlaceholderAPI and
 * records the results in public flags. It then copies default config.yml, data.yml and
 * messages.yml into the data folder when they are missing, loads them, and registers the join/quit
 * listener and command handlers. Other code reaches the data and messages configurations through
 * the getters, can replace them from disk with the reload methods, and writes them back with
 * filesave. Both stay null until registerEvents has run.
 */
package me.evverix;

import java.io.File;
import java.io.IOException;

import me.evverix.commands.CJ;
import me.evverix.commands.CJA;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomJoins extends JavaPlugin implements Listener {
	/**
	 * Read by TheListener on each join and quit to choose between the Essentials nickname and the
	 * Bukkit display name.
	 */
	public boolean EssentialsEnabled;
	public boolean PlaceholderAPIEnabled;
	private File configf;
	private File dataf;
	private File messagesf;
	private FileConfiguration config;
	private FileConfiguration data;
	private FileConfiguration messages;
	
	public void onEnable() {
		// Essentials is detected by presence alone through getPlugin, while PlaceholderAPI below
		// must also be enabled. TheListener casts the Essentials plugin whenever this flag is
		// true.
		if(getServer().getPluginManager().getPlugin("Essentials") != null) {
			EssentialsEnabled = true;
			getLogger().info("Essentials is installed and the %displayname% placeholder will be used");
		} else {
	    	EssentialsEnabled = false;
	    	getLogger().info("Essentials is NOT installed and the %displayname% placeholder will not be used");
	    }
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
			PlaceholderAPIEnabled = true;
			Bukkit.getPluginManager().registerEvents(this, this);
			getLogger().info("You are using the placeholderAPI plugin and can use all of the placeholders within the leave/join messages");
		}else{
			getLogger().info("placeholderAPI is NOT installed and the placeholders will not be used");
		}
		    
	    new Metrics(this);
	    // Must run before any listener or command touches getDataConfig or getMessagesConfig,
	    // because createFiles inside it is what loads those files.
	    registerEvents();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("cj").setExecutor(new CJ(this));
		getCommand("cja").setExecutor(new CJA(this));
	    }
		
		public void onDisable() {
	 
		}
		
		public void registerEvents() {
			createFiles();
			PluginManager pm = getServer().getPluginManager();
			pm.registerEvents(new TheListener(this), this);
			pm.registerEvents(new CJ(this), this);
			pm.registerEvents(new CJA(this), this);
		}
		
		public FileConfiguration getDataConfig() {
	        return this.data;
	    }
		public FileConfiguration getMessagesConfig() {
	        return this.messages;
	    }
		
		private void createFiles() {       
	        configf = new File(getDataFolder(), "config.yml");
	        dataf = new File(getDataFolder(), "data.yml");
	        messagesf = new File(getDataFolder(), "messages.yml");


	        // saveResource copies the bundled default out of the plugin jar. The exists check and
	        // the false argument keep an edited file from being overwritten, and mkdirs creates
	        // the data folder on first run.
	        if (!configf.exists()) {            
	            configf.getParentFile().mkdirs();
	            saveResource("config.yml", false);
	         }
	        if (!dataf.exists()) {            
	            dataf.getParentFile().mkdirs();
	            saveResource("data.yml", false);
	         }
	        if (!messagesf.exists()) {            
	            messagesf.getParentFile().mkdirs();
	            saveResource("messages.yml", false);
	         }
	        
	        config = new YamlConfiguration();
	        data = new YamlConfiguration();
	        messages = new YamlConfiguration();
	        
	        // Load errors are only printed. The affected configuration is left empty rather than
	        // null, and a failure in config.yml also skips loading the two files after it.
	        try {
				config.load(configf);
				data.load(dataf);
				messages.load(messagesf);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
	     }
		public void reloadMessages(){
			// Builds a new object from disk, so in-memory edits that were not saved are lost. It
			// depends on createFiles having set messagesf.
			messages = YamlConfiguration.loadConfiguration(messagesf);
		}
		public void reloadData(){
			data = YamlConfiguration.loadConfiguration(dataf);
		}
		/**
		 * Accepts "dataf", "configf" or "messagesf"; any other string does nothing. The "configf"
		 * case saves JavaPlugin's own getConfig() object, not the private config field.
		 */
		public void filesave(String string){
			switch(string){
				case "dataf":
					try {
		                getDataConfig().save(dataf);
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
					break;
				case "configf":
					try {
		                getConfig().save(configf);
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
					break;
				case "messagesf":
					try {
		                getMessagesConfig().save(messagesf);
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
					break;
			}
		}
		
		public String configVersion(){
			return getConfig().getString("Config-Version");
		}
		public static String currentVersion(){
			return "1.5.2";
		}
		public static String prefix(){
			return ChatColor.translateAlternateColorCodes('&', "&7[&6Custom Joins&7]&r ");
		}
		/**
		 * Returns true for the first key under Groups that meets both conditions: the player holds
		 * CustomJoins.<key>, and that group defines a JoinMessage or LeaveMessage. Because of
		 * PermissionDefault.FALSE, operators match only if the permission is explicitly assigned.
		 * For example, with Groups.vip.JoinMessage set and CustomJoins.vip granted, the result is
		 * true.
		 */
		public Boolean findGroup(Player player){
			for (String g : getConfig().getConfigurationSection("Groups").getKeys(false)) {
				Permission p = new Permission("CustomJoins."+g, PermissionDefault.FALSE);
				if (player.hasPermission(p) && (
						getConfig().getString("Groups."+g+".JoinMessage") != null || 
						getConfig().getString("Groups."+g+".LeaveMessage") != null
						)) {
					
					return true;
				
				}
			}

			return false;
	}
}
