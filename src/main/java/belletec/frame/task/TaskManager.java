/*
 * Broadcasts a cancel-all signal, the integer CANCEL_ALL, to every task registered as an observer.
 */
package belletec.frame.task;

import java.util.Observable;
import java.util.Observer;

public class TaskManager extends Observable {
	public final static Integer CANCEL_ALL = 0;

	public void cancelAll() {
		// Without setChanged, Observable.notifyObservers skips all observers.
		super.setChanged();
		super.notifyObservers(CANCEL_ALL);
	}

	public void addTask(Observer observer) {
		super.addObserver(observer);
	}
}
