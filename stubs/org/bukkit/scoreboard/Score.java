// Stand-in for Bukkit's org.bukkit.scoreboard.Score (stubs/).
package org.bukkit.scoreboard;

public class Score {

	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
