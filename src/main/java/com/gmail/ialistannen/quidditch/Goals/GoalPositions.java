package com.gmail.ialistannen.quidditch.Goals;

import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Maps each goal's center location to its description; adding at an existing location replaces
 * that entry.
 */
public class GoalPositions {
	private HashMap<Location, GoalDescription> goalPositionMap = new HashMap<>();
	
	public GoalPositions(){

	}
	
	/**
	 * Adds a location to this GoalPositions
	 * @param center
	 * @param desc
	 * @param user
	 */
	public void addLocation(Location center, GoalDescription desc, Player user){
		
		goalPositionMap.put(center, desc);
		String message = Language.getInstance().GOAL_POSITION_GOAL_SET;
		
		message = message.replaceAll("\\{NUMBER\\}", "" + desc.getNumber());
		// Teams are stored zero-based but shown one-based, so index 0 appears as team 1.
		message = message.replaceAll("\\{TEAMNUMBER\\}", "" + (desc.getTeam() + 1));
		message = message.replaceAll("\\{RADIUS\\}", desc.getRadius() +"");
		message = message.replaceAll("\\{POSITIONX\\}", center.getBlockX() + "");
		message = message.replaceAll("\\{POSITIONY\\}", center.getBlockY() + "");
		message = message.replaceAll("\\{POSITIONZ\\}", center.getBlockZ() + "");
		
		user.sendMessage(message);

	}
	
	/**
	 * Adds a location without sending a message.
	 * 
	 * @param center The location center of the goal
	 * @param desc The GoalDescription of the goal
	 */
	public void addLocationWithoutMessage(Location center, GoalDescription desc) {
		goalPositionMap.put(center, desc);
	}
	
	/**
	 * Returns an unmodifiable map of all locations
	 * @return
	 */
	public Map<Location, GoalDescription> getMap(){
		return Collections.unmodifiableMap(goalPositionMap);
	}
	
	/**
	 * Returns a HashMap with all goals of the team
	 * @param index
	 * @return
	 */
	public HashMap<Location, GoalDescription> getGoalsOfTeams(int index){
		// A new map is returned, so changing it leaves the stored positions untouched.
		HashMap<Location, GoalDescription> list = new HashMap<>();
		for(Map.Entry<Location, GoalDescription> entry:goalPositionMap.entrySet()){
			if(entry.getValue().getTeam() == index){
				list.put(entry.getKey(), entry.getValue());
			}
		}
		return list;
	}

	/**
	 * Returns whether the location is near to a goal
	 * @param loc
	 * @return
	 */
	public boolean isNear(Location loc) {
		if(getMap().size() == 0){
			return false;
		}
		else{
			for(Map.Entry<Location, GoalDescription> entry:getMap().entrySet()){
				// Squared distance is compared with squared radius to avoid a square root; with
				// radius 3, the squared distance must be below 9, so exactly 3 blocks away is not
				// near.
				if(entry.getKey().distanceSquared(loc) < Math.pow(entry.getValue().getRadius(), 2)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if all goals are set.
	 * @param teamIndex
	 * @return
	 */
	public boolean allSet(int teamIndex) {
		int numberOfGoals = Quidditch.getInstance().getConfig().getInt("Amount of goals");
		
		int counter = 0;
		for(GoalDescription desc:getMap().values()){
			if(desc.getTeam() == teamIndex){
				counter++;
			}
		}
		// An exact match is required; a team with more entries than "Amount of goals" also gives
		// false.
		return counter == numberOfGoals;
	}
	
	/**
	 * Returns a list with the numbers of all goals which are not set
	 * @param teamIndex
	 * @return
	 */
	public ArrayList<Integer> getNotSetGoalNumbers(int teamIndex){
		ArrayList<Integer> notSet = new ArrayList<>();
		int numberOfGoals = Quidditch.getInstance().getConfig().getInt("Amount of goals");
		// Goal numbers are one-based: an amount of 3 yields [1, 2, 3].
		for(int i = 0;i < numberOfGoals;i++){
			notSet.add(i + 1);
		}
		for(GoalDescription desc:getMap().values()){
			if(desc.getTeam() == teamIndex){
				// The Integer cast calls remove(Object), removing the value rather than the
				// element at that index.
				notSet.remove((Integer) desc.getNumber());
			}
		}return notSet;
	}
}
