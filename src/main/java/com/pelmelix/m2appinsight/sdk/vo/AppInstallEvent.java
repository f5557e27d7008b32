/*
 * Holds one install, update or uninstall event for an application and turns it into an
 * ApplicationInstallEventMessage. The long constructor rebuilds an event from stored values,
 * including its database id and time. The shorter constructors create a new event, with the
 * updated version id defaulting to -1. toMessage looks up each stored application id in the
 * SparseArray passed in and sends the value found there.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.messages.ApplicationInstallEventMessage;

public class AppInstallEvent extends ApplicationEvent {

	private long updatedVersionId;

	public AppInstallEvent(long databaseId, ApplicationEventType type, long time,
                           long applicationId, long updatedVersionId) {
		super(type, applicationId);

		// Any other event type throws an Error rather than an Exception, so a plain catch of
		// Exception will not stop it.
		if (type != ApplicationEventType.INSTALL && type != ApplicationEventType.UPDATE && type != ApplicationEventType.UNINSTALL) {

			throw new Error("Invalid AppEventType for AppInstallEvent.  Must be " + ApplicationEventType.INSTALL + ", " + ApplicationEventType.UPDATE
			+ ", " + ApplicationEventType.UNINSTALL);
		}

		this.databaseId = databaseId;
		creationTime = time;
		this.updatedVersionId = updatedVersionId;
	}

	public AppInstallEvent(ApplicationEventType type, long applicationId) {
		// -1 means there is no updated version, and toMessage then leaves that field out.
		this(type, applicationId, -1);
	}

	public AppInstallEvent(ApplicationEventType type, long applicationId, long updatedVersionId) {
		super(type, applicationId);

		if (type != ApplicationEventType.INSTALL && type != ApplicationEventType.UPDATE && type != ApplicationEventType.UNINSTALL) {

			throw new Error("Invalid AppEventType for AppInstallEvent.  Must be " + ApplicationEventType.INSTALL + ", " + ApplicationEventType.UPDATE
			+ ", " + ApplicationEventType.UNINSTALL);
		}
		this.updatedVersionId = updatedVersionId;
	}

	public ApplicationInstallEventMessage toMessage(SparseArray<Long> applicationIds) {
		ApplicationInstallEventMessage.Builder builder = new ApplicationInstallEventMessage.Builder();
		// The long id is cast to int to use it as the SparseArray key; a key with no entry makes
		// get return null.
		builder.application_version_id(applicationIds.get((int) applicationId)).type(eventType.getCode()).date(creationTime);
		// This must stay the same sentinel the two-argument constructor passes.
		if (updatedVersionId != -1)
			builder.updated_application_version_id(applicationIds.get((int) updatedVersionId));
		return builder.build();
	}

	public long getUpdatedVersionId() {
		return updatedVersionId;
	}
}
