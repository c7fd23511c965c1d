/*
 * Kinds of update passed with an arena name to Util.updateSign.
 */
package com.gmail.ialistannen.quidditch.Util;

public enum SignUpdateChoice {
	PLAYER_JOINED,
	PLAYER_LEFT,
	ARENA_STARTING_TIME,
	ARENA_STOPPING_TIME,
	ARENA_SCORE_UPDATE,
	ARENA_DEFAULT;
}
