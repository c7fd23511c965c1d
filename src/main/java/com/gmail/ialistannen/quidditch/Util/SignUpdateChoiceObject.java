/*
 * Pairs a sign update kind with a time value; the one-argument constructor leaves timeLeft at its
 * default of zero.
 */
package com.gmail.ialistannen.quidditch.Util;

public class SignUpdateChoiceObject {

	SignUpdateChoice type;
	int timeLeft;

	public SignUpdateChoiceObject(SignUpdateChoice type, int timeLeft) {
		this.type = type;
		this.timeLeft = timeLeft;
	}

	public SignUpdateChoiceObject(SignUpdateChoice type) {
		this.type = type;
	}

	public SignUpdateChoice getType() {
		return type;
	}

	public int getTime() {
		return timeLeft;
	}
}
