/*
 * Bus event reporting an offline map region's download state. Progress updates use the percentage
 * constructor, which always reports Started, while status-only events leave percentage at 0.
 */
package com.dorlenia.app.asyncbus.events;

import com.mapbox.mapboxsdk.offline.OfflineRegion;

public class OfflineMapDownloadEvent
{
	public enum Status
	{
		Started,
		Error,
		Completed,
	}

	private OfflineRegion offlineRegion;
	private Status status;
	private int percentage;

	public OfflineMapDownloadEvent(OfflineRegion offlineRegion, Status status)
	{
		this.offlineRegion = offlineRegion;
		this.status = status;
	}


	public OfflineMapDownloadEvent(OfflineRegion offlineRegion, int percentage)
	{
		this(offlineRegion, Status.Started);
		this.percentage = percentage;
	}

	public OfflineRegion getOfflineRegion()
	{
		return offlineRegion;
	}

	public Status getStatus()
	{
		return status;
	}

	public int getPercentage()
	{
		return percentage;
	}
}
