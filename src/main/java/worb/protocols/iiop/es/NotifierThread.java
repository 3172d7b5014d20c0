package worb.protocols.iiop.es;

import java.util.Enumeration;

import worb.protocols.iiop.es.EvtUtils.Notifier;

/**
 * Runs one broadcast on its own thread, calling available() on each listener.
 */
public class NotifierThread
    implements java.lang.Runnable
{

public NotifierThread() 
{
	e=null;
	running=false;
}

public synchronized void broadcast(Enumeration evt)
{
	System.out.println(" broacast! ");
	// An empty enumeration starts no thread.
	if (evt.hasMoreElements()) {
		e=evt; 
		start();
	}
}

void doNotify(Enumeration evt)
{
	while (evt.hasMoreElements())
	{
		Notifier obj=(Notifier)evt.nextElement();
		// Null entries are skipped.
		if (obj!=null) 
			obj.available();
	}
}

public synchronized boolean isNULL()
{
	return  (e==null);
}

boolean running; 

public void run()
{
	Enumeration evt=e;
	// Cleared before notifying so isNULL reports the notifier as idle.
	e=null;
    doNotify(evt);
}

public void start()
{
	// Java lets a Thread start only once, so each broadcast runs on a thread of its own.
	runner = new Thread(this);
	runner.start();
}

Enumeration e ;

Thread runner;
}
