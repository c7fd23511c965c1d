package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Language.Language;

/**
 * Easier to handle type format for the balls.
 * 
 */
public enum BallTypes {

	/**
	 * The names are read from Language once, when the enum class is first loaded.
	 */
	SNITCH(Language.getInstance().BALL_TYPES_NAME_SNITCH), 
	QUAFFLE(Language.getInstance().BALL_TYPES_NAME_QUAFFLE), 
	BLUDGER(Language.getInstance().BALL_TYPES_NAME_BLUDGER);

	String niceName;
	BallTypes (String input) {
		niceName = input;
	}
	
	/**
	 * @return The name of the ball
	 */
	public String getNiceName() {
		return niceName;
	}
}
