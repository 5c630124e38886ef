/*
 * Chooses and applies the join and quit broadcast for each player at HIGHEST priority. Both
 * handlers follow one cascade. First they resolve the name, using the Essentials nickname when
 * that flag is set, and run the configured console commands. Then they try the player's data.yml
 * Toggle mode, then a personal VIP message, then group messages for returning players (or, on join
 * only, the first-join message), and finally Groups.default. A message that is empty after
 * substitution is set to null, which suppresses the broadcast.
 */
package me.evverix;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class TheListener  implements Listener{
	private CustomJoins plugin;
	
	/**
	 * Written by onPlayerLeave. onPlayerJoin declares a local of the same name, so the join
	 * handler never reads or changes this field.
	 */
	public String DisplayName;
    public TheListener(CustomJoins pl){
        plugin = pl;
    }
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent e) {
    	final Player player = e.getPlayer();
    	boolean foundGroup = false;
    	
    	final String playerName = player.getName();
    	String DisplayName = player.getDisplayName();
     
    	if(plugin.EssentialsEnabled){
	    	// A non-null Essentials nickname takes precedence over the Bukkit display name. The
	    	// cast is only attempted when EssentialsEnabled is true.
	    	User user = ((Essentials)Bukkit.getServer().getPluginManager().getPlugin("Essentials")).getUser(player);
	    		if(user.getNickname() != null){
	    			DisplayName = user.getNickname();
	    		}else{
	    			DisplayName = player.getDisplayName();
	    		}
    		}else{
    			DisplayName = player.getDisplayName();	
    		}
    	
    	
    	
		//SPAWN TELEPORT
    	if(plugin.getConfig().getBoolean("SpawnOnJoin") && plugin.getConfig().getString("Spawn.world") != null && Bukkit.getWorld(plugin.getConfig().getString("Spawn.world")) != null){
    		// The location starts with a null world, which is filled in after the coordinates.
    		// Spawn.x, y and z are stored as strings and parsed with Double.parseDouble. Pitch and
    		// yaw come from getDouble and default to 0. The enclosing check has already made sure
    		// Spawn.world names a loaded world.
    		Location location = new Location(null, 1.0, 1.0, 1.0);
    		location.setX(Double.parseDouble(plugin.getConfig().getString("Spawn.x")));
    		location.setY(Double.parseDouble(plugin.getConfig().getString("Spawn.y")));
    		location.setZ(Double.parseDouble(plugin.getConfig().getString("Spawn.z")));
    		World world = Bukkit.getWorld(plugin.getConfig().getString("Spawn.world"));
    		location.setWorld(world);
    		location.setPitch((float) plugin.getConfig().getDouble("Spawn.pitch"));
    		location.setYaw((float) plugin.getConfig().getDouble("Spawn.yaw"));
    		player.teleport(location);
    	}
    	
    	//JoinCommands
    	if(plugin.getConfig().getBoolean("Use-JoinCommands")){
    		// Each JoinCommands entry is logged as written, then gets %playername% and
    		// %displayname% substituted. When enabled, PlaceholderAPI then fills any remaining
    		// placeholders. The command runs as the console, with the console's permissions.
    		for (String JoinCommands : plugin.getConfig().getStringList("JoinCommands")) {
    			JoinCommands.split("\'");
    			plugin.getServer().getConsoleSender().sendMessage("1 = "+JoinCommands);
    			
    			JoinCommands = JoinCommands.replaceAll("%playername%", playerName);
    			JoinCommands = JoinCommands.replaceAll("%displayname%", DisplayName);
    			if(plugin.PlaceholderAPIEnabled) JoinCommands = PlaceholderAPI.setPlaceholders(e.getPlayer(), JoinCommands);
    			
    			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), JoinCommands);
    		    
    		}
    	}
    	
		// Records whether an earlier stage already chose the message. The returning-player,
		// first-join and default stages below run only while it is false, so the first stage that
		// succeeds wins.
		boolean isSet = false;
		// The toggle stage needs both a stored Toggle value under Players.<lowercased name> and
		// CustomJoins.toggle. The value is lowercased, so "Group" or "SELF" also match. Any other
		// value leaves isSet false and falls through to the later stages.
		if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".Toggle") != null && player.hasPermission("CustomJoins.toggle")){
			String current = plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".Toggle").toLowerCase();
			switch(current){
				case "default":
					String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups.default.JoinMessage"));
					s = s.replace("%playername%", playerName);
					s = s.replace("%displayname%", DisplayName);
					if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
		    		// An empty result becomes null, which tells Bukkit to broadcast no join
		    		// message. For example, Groups.default.JoinMessage: '' hides the join
		    		// entirely.
		    		if(s.equalsIgnoreCase("")){
		    			e.setJoinMessage(null);
		    		}else{
		    			e.setJoinMessage(s);
		    		}
		    		isSet = true;
					break;
				case "group":
					// Every held group with a JoinMessage is applied in turn, so when several
					// match, the last matching key returned by getKeys wins. If none match, isSet
					// stays false.
					for (String g : plugin.getConfig().getConfigurationSection("Groups").getKeys(false)) {
						Permission p = new Permission("CustomJoins."+g, PermissionDefault.FALSE);
						if (player.hasPermission(p) && plugin.getConfig().getString("Groups."+g+".JoinMessage") != null) {
							String s2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups."+g+".JoinMessage"));
							s2 = s2.replace("%playername%", playerName);
							s2 = s2.replace("%displayname%", DisplayName);
							if(plugin.PlaceholderAPIEnabled) s2 = PlaceholderAPI.setPlaceholders(e.getPlayer(), s2);
				    		if(s2.equalsIgnoreCase("")){
				    			e.setJoinMessage(null);
				    		}else{
				    			e.setJoinMessage(s2);
				    		}
				    		isSet = true;
						}
					}
					break;
				case "self":
					// Self mode also requires CustomJoins.vip and a stored personal JoinMessage;
					// without either, the later stages decide.
					if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".JoinMessage") != null && player.hasPermission("CustomJoins.vip")){
						String string = ChatColor.translateAlternateColorCodes('&', plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".JoinMessage"));
			    		string = string.replaceAll("%playername%", playerName);
			    		string = string.replaceAll("%displayname%", DisplayName);
			    		if(plugin.PlaceholderAPIEnabled) string = PlaceholderAPI.setPlaceholders(e.getPlayer(), string);
			    		
			    		if(string.equalsIgnoreCase("")){
			    			e.setJoinMessage(null);
			    		}else{
			    			e.setJoinMessage(string);
			    		}
			    		isSet = true;
					}
					break;
				}
			}
    	// A player with CustomJoins.vip but without CustomJoins.toggle gets their stored personal
    	// message whenever one exists. Toggle holders never enter this block, since the switch
    	// above handled them.
    	if(player.hasPermission("CustomJoins.toggle") == false && player.hasPermission("CustomJoins.vip")){
    		if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".JoinMessage") != null){
	    		String string = ChatColor.translateAlternateColorCodes('&', plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".JoinMessage"));
	    		string = string.replaceAll("%playername%", playerName);
	    		string = string.replaceAll("%displayname%", DisplayName);
	    		if(plugin.PlaceholderAPIEnabled) string = PlaceholderAPI.setPlaceholders(e.getPlayer(), string);
	    		
	    		if(string.equalsIgnoreCase("")){
	    			e.setJoinMessage(null);
	    		}else{
	    			e.setJoinMessage(string);
	    		}
	    		isSet = true;
    		}
    	}
		// A returning player with nothing chosen yet gets the JoinMessage of the groups they hold,
		// with the last match winning. Matching no group leaves isSet false for the default
		// fallback.
		if(player.hasPlayedBefore() && !isSet){ //If the user has joined before
			for (String g : plugin.getConfig().getConfigurationSection("Groups").getKeys(false)) {
				Permission p = new Permission("CustomJoins."+g, PermissionDefault.FALSE);
				if (player.hasPermission(p) && plugin.getConfig().getString("Groups."+g+".JoinMessage") != null) {
					String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups."+g+".JoinMessage"));
					s = s.replace("%playername%", playerName);
					s = s.replace("%displayname%", DisplayName);
					if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
		    		if(s.equalsIgnoreCase("")){
		    			e.setJoinMessage(null);
		    		}else{
		    			e.setJoinMessage(s);
		    		}
		    		foundGroup = true;
		    		isSet = true;
				}
			}
		}else if(!isSet){ //if the user hasn't joined before (First Join)
			// Reached when hasPlayedBefore is false and no earlier stage set a message.
			// FirstJoinCommands substitute only %player% and skip PlaceholderAPI. They are
			// dispatched before the first-join message is applied.
			String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("FirstJoinMessage"));
    		s = s.replace("%playername%", playerName);
    		s = s.replace("%displayname%", DisplayName);
    		if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
			for ( String FirstJoinCommands: plugin.getConfig().getStringList("FirstJoinCommands")){
				FirstJoinCommands = FirstJoinCommands.replace("%player%", playerName);
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), FirstJoinCommands);
			}
			if(s.equalsIgnoreCase("")){
    			e.setJoinMessage(null);
    		}else{
    			e.setJoinMessage(s);
    		}
    		
    		isSet = true;
			foundGroup = true;
		}
		
		// Fallback for a returning player who matches no group, or a toggle mode that set nothing:
		// Groups.default.JoinMessage is used.
		if(!isSet){
			String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups.default.JoinMessage"));
    		s = s.replace("%playername%", playerName);
    		s = s.replace("%displayname%", DisplayName);
    		if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
		    if(s.equalsIgnoreCase("")){
		    	e.setJoinMessage(null);
		    }else{
		    	e.setJoinMessage(s);
		    }
		    isSet = true;
		}
		
		//Sound
		if(plugin.getConfig().getBoolean("Sound.PlayOnJoin")){
			try{
				// Sound.valueOf needs an exact enum constant name. An unknown name throws, the
				// exception is swallowed, and the join finishes without a sound. Volume and pitch
				// are both 1.
				player.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("Sound.SoundName")), 1.0F, 1.0F);
			}catch(Exception ex){
				
			}
		}
    }
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerLeave(PlayerQuitEvent e){
		Player player = e.getPlayer();
		boolean foundGroup = false;
		final String playerName = player.getName();
    	
	   	if(plugin.EssentialsEnabled){
	    	// Same nickname rule as on join, but the result goes into the shared DisplayName
	    	// field.
	    	User user = ((Essentials)Bukkit.getServer().getPluginManager().getPlugin("Essentials")).getUser(player);
	    		if(user.getNickname() != null){
	    			DisplayName = user.getNickname();
	    		}else{
	    			DisplayName = player.getDisplayName();
	    		}
    	}else{
    		DisplayName = player.getDisplayName();
    	}

		//SPAWN TELEPORT
    	if(plugin.getConfig().getBoolean("SpawnOnJoin")){
    		// On quit, SpawnOnJoin makes the console run "spawn <name>" rather than teleporting
    		// directly. The effect depends on whatever provides the spawn command on the server.
    		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "spawn "+playerName);
    	}
    	
    	//LeaveCommands
    	if(plugin.getConfig().getBoolean("Use-LeaveCommands")){
    		// LeaveCommands use the same substitution order as JoinCommands.
    		for (String LeaveCommands : plugin.getConfig().getStringList("LeaveCommands")) {
    			LeaveCommands = LeaveCommands.replaceAll("%playername%", playerName);
    			LeaveCommands = LeaveCommands.replaceAll("%displayname%", DisplayName);
    			if(plugin.PlaceholderAPIEnabled) LeaveCommands = PlaceholderAPI.setPlaceholders(e.getPlayer(), LeaveCommands);
    			
    			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), LeaveCommands);
    		    
    		}
    	}
		
		boolean isSet = false;
		// Mirrors the join toggle stage but reads LeaveMessage keys and sets the quit message. For
		// example, Toggle: default uses Groups.default.LeaveMessage.
		if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".Toggle") != null && player.hasPermission("CustomJoins.toggle")){
			String current = plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".Toggle").toLowerCase();
			switch(current){
				case "default":
					String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups.default.LeaveMessage"));
					s = s.replace("%playername%", playerName);
					s = s.replace("%displayname%", DisplayName);
					if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
		    		if(s.equalsIgnoreCase("")){
		    			e.setQuitMessage(null);
		    		}else{
		    			e.setQuitMessage(s);
		    		}
		    		isSet = true;
					break;
				case "group":
					for (String g : plugin.getConfig().getConfigurationSection("Groups").getKeys(false)) {
						Permission p = new Permission("CustomJoins."+g, PermissionDefault.FALSE);
						if (player.hasPermission(p) && plugin.getConfig().getString("Groups."+g+".LeaveMessage") != null) {
							String s2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups."+g+".LeaveMessage"));
							s2 = s2.replace("%playername%", playerName);
							s2 = s2.replace("%displayname%", DisplayName);
							if(plugin.PlaceholderAPIEnabled) s2 = PlaceholderAPI.setPlaceholders(e.getPlayer(), s2);
				    		if(s2.equalsIgnoreCase("")){
				    			e.setQuitMessage(null);
				    		}else{
				    			e.setQuitMessage(s2);
				    		}
				    		isSet = true;
						}
					}
					break;
				case "self":
					if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".LeaveMessage") != null && player.hasPermission("CustomJoins.vip")){
						String string = ChatColor.translateAlternateColorCodes('&', plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".LeaveMessage"));
						string = string.replaceAll("%playername%", playerName);
						string = string.replaceAll("%displayname%", DisplayName);
						if(plugin.PlaceholderAPIEnabled) string = PlaceholderAPI.setPlaceholders(e.getPlayer(), string);
			    		
			    		if(string.equalsIgnoreCase("")){
			    			e.setQuitMessage(null);
			    		}else{
			    			e.setQuitMessage(string);
			    		}
			    		isSet = true;
					}
					break;
			}
		}
		// Same VIP rule as on join, using the stored personal LeaveMessage.
		if(player.hasPermission("CustomJoins.toggle") == false && player.hasPermission("CustomJoins.vip")){
    		if(plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".LeaveMessage") != null){
	    		String string = ChatColor.translateAlternateColorCodes('&', plugin.getDataConfig().getString("Players."+player.getName().toLowerCase()+".LeaveMessage"));
	    		string = string.replaceAll("%playername%", playerName);
	    		string = string.replaceAll("%displayname%", DisplayName);
	    		if(plugin.PlaceholderAPIEnabled) string = PlaceholderAPI.setPlaceholders(e.getPlayer(), string);
	    		
	    		if(string.equalsIgnoreCase("")){
	    			e.setQuitMessage(null);
	    		}else{
	    			e.setQuitMessage(string);
	    		}
	    		isSet = true;
    		}
    	}
		// Quit has no first-time branch. When hasPlayedBefore is false or no group matches, the
		// default fallback below supplies the message.
		if(player.hasPlayedBefore() && !isSet){ //If the user has joined before
			for (String g : plugin.getConfig().getConfigurationSection("Groups").getKeys(false)) {
    			Permission p = new Permission("CustomJoins."+g, PermissionDefault.FALSE);
    			if (player.hasPermission(p) && plugin.getConfig().getString("Groups."+g+".LeaveMessage") != null) {
    				String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups."+g+".LeaveMessage"));
    				s = s.replace("%playername%", playerName);
    				s = s.replace("%displayname%", DisplayName);
    				if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
    		    	if(s.equalsIgnoreCase("")){
    		    		e.setQuitMessage(null);
    		    	}else{
    		    		e.setQuitMessage(s);
    		    	}
    		    	foundGroup = true;
    		    	isSet = true;
    			}
		    }
		}
		// Groups.default.LeaveMessage is used whenever no earlier stage chose a quit message.
		if(!isSet){
			String s = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Groups.default.LeaveMessage"));
			s = s.replace("%playername%", playerName);
			s = s.replace("%displayname%", DisplayName);
			if(plugin.PlaceholderAPIEnabled) s = PlaceholderAPI.setPlaceholders(e.getPlayer(), s);
		    if(s.equalsIgnoreCase("")){
		    	e.setQuitMessage(null);
		    }else{
		    	e.setQuitMessage(s);
		    }
		    isSet = true;
		}
	}
	/**
	 * Broadcasts the literal word "commands" in red to everyone who receives server broadcasts.
	 */
	public void commands(){
		Bukkit.getServer().broadcastMessage(ChatColor.RED + "commands");
	}
}
