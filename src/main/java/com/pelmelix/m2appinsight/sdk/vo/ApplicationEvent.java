/*
 * Records one event of a given type for an application, stamping it with the wall-clock time in
 * epoch milliseconds when it is constructed.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.Date;

/*
    Holds the event type and time of an application event
 */

public class ApplicationEvent {
    public ApplicationScoreVO databaseRecord;
    protected ApplicationEventType eventType;
    protected long creationTime;
    protected long applicationId;
    /**
     * -1 marks an event not yet tied to a database row; there is no setter here, so subclasses or
     * same-package code assign it.
     */
    protected long databaseId = -1L;

    public ApplicationEvent(ApplicationEventType eventType, long applicationId) {
        this.eventType = eventType;
        this.creationTime = new Date().getTime();
        this.applicationId = applicationId;
    }

    public long getDatabaseId() {
        return this.databaseId;
    }

    public ApplicationEventType getEventType() {
        return this.eventType;
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public long getApplicationId() {
        return this.applicationId;
    }
}
