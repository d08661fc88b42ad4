package com.pelterel.suhailyemen;

/**
 * Ids for notifications and export files, taken from the clock in whole seconds, so two ids asked
 * for within the same second are equal. Callers add a row index to one id to tell a batch apart.
 */
public class IdGenerator {

	private Integer lastId = Integer.valueOf(0);

	public Integer nextId() {
		lastId = Integer.valueOf((int) (System.currentTimeMillis() / 1000));
		return lastId;
	}

	public Integer currentId() {
		return lastId;
	}

	public Integer nextNotificationId() {
		return nextId();
	}
}
