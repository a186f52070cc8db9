package com.dorlenia.app.asyncbus.events;

import com.dorlenia.persistence.db.spot.LocalSpot;

/**
 * Describes a change to a single local spot, or a change to several local spots at once.
 */
public class LocalSpotChangeEvent
{
	private LocalSpot spotDetails;
	private boolean isMultiple;

	public LocalSpotChangeEvent(LocalSpot spotDetails)
	{
		this.spotDetails = spotDetails;
	}

	public static LocalSpotChangeEvent getSingleUpdateEvent(LocalSpot spot)
	{
		return new LocalSpotChangeEvent(spot);
	}

	/**
	 * The spot is null here, so consumers check isMultiple before reading it.
	 */
	public static LocalSpotChangeEvent getMultipleUpdateEvent()
	{
		LocalSpotChangeEvent event = new LocalSpotChangeEvent(null);
		event.isMultiple = true;

		return event;
	}

	public boolean isMultiple()
	{
		return isMultiple;
	}

	public LocalSpot getSpotDetails()
	{
		return spotDetails;
	}
}
