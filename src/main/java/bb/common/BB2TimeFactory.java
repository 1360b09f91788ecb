package bb.common;

import java.util.Date;

/**
 * The client's view of the server clock. After login the client stores the difference between the
 * server's time and its own; every later reading adds that difference to the local clock, so all
 * times the client stamps follow the server even when the two machines disagree.
 */
public class BB2TimeFactory {

	/** Server time minus local time, in milliseconds; zero until the server time is known. */
	private static volatile long offset = 0L;

	private BB2TimeFactory() {
	}

	/**
	 * Takes the server's current time (milliseconds since the epoch) and keeps its distance to the
	 * local clock.
	 */
	public static void initServerTime(long serverTime) {
		// Time between the server reading its clock and this call is not added, so later readings
		// lag the server by that delay; calling again resynchronises.
		offset = serverTime - System.currentTimeMillis();
	}

	/**
	 * Returns the current server time: the local clock moved by the stored offset.
	 */
	public static Date getBB2Time() {
		// The volatile offset makes a new value visible to every thread; changing the local clock
		// afterwards shifts the result by the same amount.
		return new Date(System.currentTimeMillis() + offset);
	}
}
