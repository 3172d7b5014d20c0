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
	 * The action stays stored while it runs, so the pool sees its worker busy; the worker clears
	 * it when the action is done.
	 */
	public synchronized Action getAction() {
		
		Action action = storedAction;
		return action;
	}
	public synchronized void setAction(Action action) {
		
		storedAction = action; 
	}
	
	

}
