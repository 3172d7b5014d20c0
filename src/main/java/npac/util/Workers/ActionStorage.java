package npac.util.Workers;

import npac.util.Action;

public class ActionStorage {
	
	Action storedAction;
	
	public ActionStorage() {
		
		storedAction = null;
	}
	
	public synchronized boolean checkForAction() {
	    
	    // Check if an action has been set
	    
		return ( storedAction != null );
	}
	/**
	 * Takes and clears in one locked step, so a stored action is handed out only once.
	 */
	public synchronized Action getAction() {
		
		Action action = storedAction;
		storedAction = null;
		return action;
	}
	public synchronized void setAction(Action action) {
		
		storedAction = action; 
	}
	
	

}
