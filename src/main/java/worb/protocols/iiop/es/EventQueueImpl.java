package worb.protocols.iiop.es;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;

import worb.protocols.iiop.es.EvtUtils.NotMember;
import worb.protocols.iiop.es.EvtUtils.Notifier;
import worb.protocols.iiop.es.EvtUtils.QueueIsEmpty;
import worb.protocols.iiop.es.EvtUtils.UnknownUser;
import worb.protocols.iiop.es.EvtUtils._EvtQueueImplBase;

/**
 * Linked list shared by all readers; each reader keeps its own head in heads, and a node leaves
 * only when its count reaches zero.
 */
public class EventQueueImpl extends _EvtQueueImplBase

{

    public EventQueueImpl() {
        // The queue starts as a single empty node; tail always points at an empty node awaiting
        // the next push.
        gHead = tail = new QItem(null);
        heads = new Hashtable();
    }

    /**
    *  Drops the leading items that every registered reader has already consumed.
    */
    void cleanUp() {
        // Stops at tail so the empty sentinel is never dropped.
        while (gHead.count() == 0 && gHead != tail)
            gHead = gHead.next();
    }

    public void deregister(Notifier user) throws UnknownUser {
        if (!registered.contains(user))
            throw new UnknownUser();
        registered.removeElement(user);
        // The items this reader has not popped no longer wait for it.
        for (QItem q = (QItem) heads.get(user); q != null && q != tail; q = q.next())
            q.decrement();
        heads.remove(user);
        cleanUp();
    }

    /**
    *  Returns the next item for the given reader and advances its own head.
    */
    public Any pop(Notifier user) throws NotMember, QueueIsEmpty {
        Any o = null;
        if (!registered.contains(user))
            throw new NotMember();
        QItem up = (QItem) heads.get(user);
        if (up != null) {
            // A head at tail means this reader has consumed everything pushed so far.
            if (up == tail)
                throw new QueueIsEmpty();
            up.decrement();
            o = (Any) up.getObject();
            if (up.count() == 0) cleanUp();
            QItem down = up.next();
            heads.remove(user);
            heads.put(user, down);
            return o;
        }
        else
            throw new QueueIsEmpty();
    }

    /**
    *  Appends the data; it stays queued until each currently registered reader has popped it.
    */
    public void push(Any data, Notifier source) throws NotMember {
        System.out.println(
            new StringBuffer()
                .append(" in push() of EQ")
                .append(registered.size())
                .toString());
        QItem p = new QItem(null);
        // The empty tail becomes the data node, counted once per reader registered now; with three
        // readers it goes after the third pop.
        tail.set(data, registered.size());
        tail.next(p);
        tail = p;
        // Readers are notified only after the node is linked, so a woken reader can pop it.
        nAdmin.broadcast(registered.elements());
    }

    public void register(Notifier user) {
        if (!registered.contains(user)) {
            registered.addElement(user);
            // New readers start at tail and see only events pushed after they register.
            heads.put(user, tail);
        }
    }

    Vector registered = new Vector();

    NotifierAdmin nAdmin = new NotifierAdmin();

    QItem gHead;

    QItem tail;

    Hashtable heads;

}
