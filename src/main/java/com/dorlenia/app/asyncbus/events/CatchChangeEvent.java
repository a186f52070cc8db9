/*
 * Bus event describing a change to catches. It is either an update or delete of one catch carrying
 * its details, or a multiple marker that carries no details and reports isDeleted as false.
 */
package com.dorlenia.app.asyncbus.events;

import com.dorlenia.app.modules.catches.model.api.CatchDetails;

public class CatchChangeEvent
{
	private CatchDetails catchDetails;
	private boolean isDeleted;
	private boolean isMultiple;

	public CatchChangeEvent(CatchDetails catchDetails, boolean isDeleted)
	{
		this.catchDetails = catchDetails;
		this.isDeleted = isDeleted;
	}

	public static CatchChangeEvent getUpdateInstance(CatchDetails details)
	{
		return new CatchChangeEvent(details, false);
	}

	public static CatchChangeEvent getDeleteInstance(CatchDetails details)
	{
		return new CatchChangeEvent(details, true);
	}

	public static CatchChangeEvent getMultipleInstance()
	{
		CatchChangeEvent event = new CatchChangeEvent(null, false);
		// Set after construction since no constructor takes this flag; getCatchDetails returns
		// null for such events.
		event.isMultiple = true;

		return event;
	}

	public boolean isMultiple()
	{
		return isMultiple;
	}

	public CatchDetails getCatchDetails()
	{
		return catchDetails;
	}

	public boolean isDeleted()
	{
		return isDeleted;
	}
}
