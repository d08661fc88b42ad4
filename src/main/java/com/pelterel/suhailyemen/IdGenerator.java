package com.pelterel.suhailyemen;

/**
 * Ids for notifications and export files, taken from the clock in whole seconds when the generator
 * is made. One generator gives the same id every time, so an export's file name and the path its
 * toast shows agree. Callers add a row index to one id to tell a batch apart.
 */
public class IdGenerator {

	/**
	 * Dividing by 1000 keeps the value in int range, e.g. 1700000000123 ms gives 1700000000.
	 */
	private final Integer lastId = Integer.valueOf((int) (System.currentTimeMillis() / 1000));

	public Integer nextId() {
		return lastId;
	}

	public Integer currentId() {
		return lastId;
	}

	public Integer nextNotificationId() {
		return nextId();
	}
}
