/*
 * Records an app-running or foreground usage span and turns it into an
 * ApplicationUsageEventMessage. A span has a start time, a run time, an optional end date and a
 * continuation flag. The short constructors make a new, unsaved event with database id -1, the
 * current time as its start and a run time of 0. createContinuation opens a fresh span for the
 * same type and application, starting at the given time and marked as a continuation.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.messages.ApplicationUsageEventMessage;

import java.util.Date;

public class AppUsageEvent extends ApplicationEvent {

	private long runTime = 0;
	private Long endDate = null;
	private boolean continuation = false;

	public AppUsageEvent(long databaseId, ApplicationEventType type,
			long applicationId, long creationTime, long runTime, Long endDate,
                         boolean continuation) {
		super(type, applicationId);
		// Only APP_RUNNING and FOREGROUND are accepted; any other type throws an Error.
		if (type != ApplicationEventType.APP_RUNNING &&
				type != ApplicationEventType.FOREGROUND) {
			throw new Error(
					"Invalid AppEventType for AppUsageEvent.  Must be either "
							+ ApplicationEventType.APP_RUNNING + " or "
							+ ApplicationEventType.FOREGROUND);
		}

		this.creationTime = creationTime;
		this.setRunTime(runTime);
		this.setEndDate(endDate);
		this.databaseId = databaseId;
		this.continuation = continuation;
	}

	public AppUsageEvent(ApplicationEventType type, long applicationId) {
		this(type, applicationId, null);
	}

	public AppUsageEvent(ApplicationEventType type, long applicationId,
			Long endDate) {
		// -1 serves as the database id of an event not yet stored; getTime gives the current time
		// in milliseconds.
		this(-1, type, applicationId, (new Date()).getTime(), 0, endDate, false);
	}

	public ApplicationUsageEventMessage toMessage(SparseArray<Long> applicationIds) {
		ApplicationUsageEventMessage.Builder builder = new ApplicationUsageEventMessage.Builder();
		// runTime is cast to int, so only its low 32 bits are sent.
		builder.application_version_id(applicationIds.get((int) applicationId)).type(eventType.getCode()).start_date(creationTime)
				.run_time((int) runTime);
		// The end date and the continuation flag are set on the message only when present, so
		// unset values stay absent rather than being sent as null or false.
		if (endDate != null) {
			builder.end_date(getEndDate());
		}
        if (continuation) {
            builder.continuation(true);
        }

		return builder.build();
	}

	public AppUsageEvent createContinuation(long creationTime) {
		return new AppUsageEvent(-1, eventType, applicationId, creationTime, 0,
				null, true);
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	public long getRunTime() {
		return runTime;
	}

	public Long getEndDate() {
		return endDate;
	}

    public boolean isContinuation() {
        return continuation;
    }
}
