package worb.protocols.http;

/**
* HttpDateUpdater takes the update interval and periodically refreshes
* the current time, from which dates are filled in on request.
*/   

public class HttpDateUpdater implements Runnable { 

	private HttpDate currentDate = new HttpDate();
	private volatile long currentTime;
	private long lastUpdateTime;
	private long interval;

	HttpDateUpdater(long interval) {
		this.interval = interval;
		currentTime = System.currentTimeMillis(); 
	}

	long get(){
		// read until two consecutive reads agree
		long a = 0, b = 1;
		while (a != b) { a = currentTime; b = currentTime; }
		return a;
	}

	/**
	 * The cached date is recomputed only when run() has stored a new time, so all calls within one
	 * interval share a single setTime. The fields are copied into the caller's object.
	 */
	synchronized void get(HttpDate m) {
		HttpDate c = currentDate; // cached date
		if (currentTime != lastUpdateTime) {
			c.setTime(currentTime); // refresh the cached date
			lastUpdateTime = currentTime;
		}
		m.sec = c.sec;
		m.min = c.min; 
		m.hour = c.hour; 
		m.mday = c.mday; 
		m.mon = c.mon; 
		m.year = c.year; 
		m.wday = c.wday; 
	}
	
	public void run() {
		while (true) {
			synchronized (this) { // this object is a monitor too. 
				currentTime = System.currentTimeMillis();
			}
			try { 
				// Time resolution is one interval. An interrupt does not stop the loop.
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}
}
