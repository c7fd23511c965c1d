package com.gmail.ialistannen.quidditch.Goals;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Holds the team index, goal number and radius of one goal, stored in config under the keys
 * "team", "number" and "radius".
 */
public class GoalDescription implements ConfigurationSerializable {
	private int team;
	private int number;
	private int radius;

	/**
	 * Used by deserialize; all fields start at 0 until the setters run.
	 */
	public GoalDescription() {
	}

	public GoalDescription(int team, int number, int radius) {
		this.team = team;
		this.number = number;
		this.radius = radius;
	}
	
	/**
	 * Sets the team
	 * @param index
	 */
	public void setTeam(int index){
		team = index;
	}
	
	/**
	 * Sets the number
	 * @param number
	 */
	public void setNumber(int number){
		this.number = number;
	}

	/**
	 * Sets the radius
	 * @param radius
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * The index of the team.
	 * 
	 * @return the index of the team
	 */
	public int getTeam() {
		return team;
	}
	/**
	 * The number of the goal
	 * @return the number of the goal
	 */
	public int getNumber() {
		return number;
	}
	
	/**
	 * Gets the radius
	 * 
	 * @return the radius of the goal.
	 */
	public int getRadius() {
		return radius;
	}
	
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("team", team);
		map.put("number", number);
		map.put("radius", radius);
		return map;
	}
	
	/**
	 * Each value is unboxed with an int cast, so a missing key throws NullPointerException and a
	 * non-Integer value throws ClassCastException.
	 */
	public static GoalDescription deserialize(Map<String, Object> map){
		GoalDescription desc = new GoalDescription();
		
		desc.setNumber((int) map.get("number"));
		desc.setRadius((int) map.get("radius"));
		desc.setTeam((int) map.get("team"));
		
		return desc;
	}
	
	@Override
	public String toString(){
		return "Description Team: " + team + " Number: " + number + " Radius: " + radius;
	}
}
