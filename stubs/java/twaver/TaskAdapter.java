/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** A task a scheduler runs every {@link #getInterval()} milliseconds through {@link #run(long)}. */
public abstract class TaskAdapter {

	public int getInterval() {
		return 1000;
	}

	public abstract void run(long time);
}
