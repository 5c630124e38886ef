// Stand-in for Essentials' User: a player's nickname, or null when none is set.
package com.earth2me.essentials;

public class User {
	private final String nickname;

	public User(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}
}
