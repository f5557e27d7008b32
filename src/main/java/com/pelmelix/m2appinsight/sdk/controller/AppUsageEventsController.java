package com.pelmelix.m2appinsight.sdk.controller;

import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

/**
 * This class handles lifecycle events for Foreground and Background Processes.  It
 * keeps track of all currently active events, the completed events and the recent foreground
 * events, and stores them in the database.
 *
 * To create new events or update old ones, each AppUsageEvent has a key identifier
 * computed from the application id and the event type.
 */
public class AppUsageEventsController {

	/**
	 * Set only by getInstance. The constructor rejects a second construction only after this has
	 * been assigned.
	 */
	private static AppUsageEventsController instance;

	//Database for handling events
	AppDatabaseHelper database = AppDatabaseHelper.getInstance();

	//Active Event Info
	private SparseArray<AppUsageEvent> activeEvents = new SparseArray<AppUsageEvent>();
	private AppUsageEvent currentForegroundEvent = null;

	//Completed Events
	private ArrayList<AppUsageEvent> completedEvents = new ArrayList<AppUsageEvent>();


	//Recent Foreground Events
	public Stack<AppUsageEvent> recentEvents = new Stack<AppUsageEvent>();

	/**
	 * Since we need to make sure that we don't have multiple copies running, the constructor
	 * will throw an error if multiple copies are created.
	 */
	public AppUsageEventsController() throws Exception {
		if (AppUsageEventsController.instance != null) {
			throw new Exception("Only one instance of AppUsageEventsController is allowed.");
		}
	}

	/**
	 * Returns the single instance of the controller, creating it on first use
	 */
	public static AppUsageEventsController getInstance() {
		if (instance == null) {
			try {
				instance = new AppUsageEventsController();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}


	/**
	 * Computes a key used to track the event, based on its Application Id and event type
	 *
	 * @param event
	 */
	private int computeEventKey(AppUsageEvent event) {
		// For application id 4321 (four digits) and type code 2: 2 * 10^4 + 4321 = 24321. The
		// leading digits hold the type and the trailing digits hold the id.
		final int applicationLength = Long.toString(event.getApplicationId()).length();
		final double eventType = (double)event.getEventType().getCode();

		final double part1 = Math.pow(10, applicationLength);
		final double part2 = eventType * part1;
		final double part3 = (double)event.getApplicationId() + part2;

		return (int)part3;
	}

	/**
	 * Add a completed event to the list of recent foreground events
	 */
	private void pushRecentEvent(AppUsageEvent event) {
		//Keep only 10 elements
		if (recentEvents.size() >= 10) {
			// Removes index 0, the oldest entry at the bottom of the stack, so the list never
			// holds more than 10 events.
			recentEvents.remove(0);
		}
		recentEvents.add(event);
	}

	/**
	 * Begins the specified event
	 *
	 * If an event with the same key is already active, it is updated instead. Otherwise the event
	 * is saved to the database and marked as active. A new foreground event becomes the current
	 * foreground event.
	 *
	 * @param event
	 */
	public boolean startEvent(AppUsageEvent event) {
		final long currentTime = (new Date()).getTime();
		final int eventKey = computeEventKey(event);

		//If this application already exists, update the application
		if (activeEvents.get(eventKey) != null) {
			// A repeated start for an active key is routed to updateEvent, so it never saves a
			// second database row.
			return updateEvent(event, currentTime);
		}

		//Create this new process on the database and store it
		final AppUsageEvent newEvent = database.saveUsageEvent(event);

		//Set the new Event information
		if (newEvent != null) {
			// Only foreground events replace currentForegroundEvent. Background events are tracked
			// but never become current.
			if (newEvent.getEventType() == ApplicationEventType.FOREGROUND) {

				//If this is a new foreground process, then it is now the current foreground process
				currentForegroundEvent = newEvent;

				AppLogger.info("AppUsageEventsController", "New Foreground: " + newEvent.getDatabaseId() + ": " + newEvent.getEventType().getCode() + " - " + newEvent.getApplicationId());
			}

			//All applications are marked as active
			activeEvents.put(eventKey, newEvent);
		}

		// Returns true even when the database save returned null and nothing was tracked.
		return true;
	}

	/**
	 * Updates the run time of the matching active event. If the given event has an end date, the
	 * active event is closed and moved to the completed events.
	 *
	 * @param event
	 */
	public boolean updateEvent(AppUsageEvent event, long currentTime) {
		//Find the existing event to update
		final int eventKey = computeEventKey(event);
		final AppUsageEvent appEvent = activeEvents.get(eventKey);

		if (appEvent == null) {
			//There is no such event, so cannot update
			return false;
		}

		//Save the update time to the application ONLY if this save time is after the creation time of the event.
		if (currentTime >= appEvent.getCreationTime()) {
			// Run time is left as it was when currentTime precedes the creation time, so it is
			// never set negative here.
			appEvent.setRunTime(currentTime - appEvent.getCreationTime());
		}

		// Closes only when the incoming end date is present and positive and the active event has
		// no end date yet. Otherwise only the run time above changes.
		if (event.getEndDate() != null && event.getEndDate() > 0 && appEvent.getEndDate() == null) {
			// The incoming end date overrides the run time computed from currentTime.
			appEvent.setRunTime(event.getEndDate() - appEvent.getCreationTime());
			appEvent.setEndDate(event.getEndDate());

			//Remove the event from the list of Active Processes
			activeEvents.remove(eventKey);

			//Add the application to the list of completed processes
			completedEvents.add(appEvent);

			// Only foreground events take the incoming databaseRecord and enter the recent list.
			if (appEvent.getEventType() == ApplicationEventType.FOREGROUND) {
				AppLogger.info("AppUsageEventsController", "End Foreground: " + appEvent.getDatabaseId() +
						": " + appEvent.getEventType().getCode() + " - " + appEvent.getApplicationId());

				//Keep track of the data for this event
				appEvent.databaseRecord = event.databaseRecord;
				pushRecentEvent(appEvent);

			} else {
				AppLogger.info("AppUsageEventsController", "End Background: " + appEvent.getDatabaseId() +
						": " + appEvent.getEventType().getCode() + " - " + appEvent.getApplicationId());
			}
		}

		return true;
	}

	/**
	 * Reset the active, completed and recent events.
	 */
	public void reset() {
		// Replaces the collections rather than clearing them. currentForegroundEvent is left
		// unchanged.
		activeEvents = new SparseArray<AppUsageEvent>();
		completedEvents = new ArrayList<AppUsageEvent>();
		recentEvents = new Stack<AppUsageEvent>();
	}

	/**
	 * Save the completed events to the database. No activeEvents are saved
	 */
	public void saveCompletedEvents() {
		database.updateUsageEvents(completedEvents);
	}

	/**
	 * Save all events to the database.
	 *
	 */
	public void saveAllEvents() {
		//Save the active events, then the completed events
		final ArrayList<AppUsageEvent> allEvents = new ArrayList<AppUsageEvent>();
		// Active events are written but stay open and tracked. Only completedEvents is emptied
		// afterwards.
		for (int i = 0; i < activeEvents.size(); i++){
			allEvents.add(activeEvents.valueAt(i));
		}
		database.updateUsageEvents(allEvents);
		database.updateUsageEvents(completedEvents);


		AppLogger.info("AppUsageEventsController", "Saved " + activeEvents.size() + " current and " + completedEvents.size() + " updated events");

		//Reset the completed events
		completedEvents = new ArrayList<AppUsageEvent>();
	}

	/**
	 * Close any events that are currently open, using the current time as their end time,
	 * and start a continuation of each one.
	 */
	public void closeOpenEvents() {

		// Swapping in an empty map first lets startEvent register each continuation fresh. Under
		// the old keys they would be routed to updateEvent instead.
		final SparseArray<AppUsageEvent> oldEvents = this.activeEvents;
		activeEvents = new SparseArray<AppUsageEvent>();
		// One shared timestamp makes each old event's end equal its continuation's start.
		final long currentTime = (new Date()).getTime();

		//Close the activeEvents
		for (int i = 0; i < oldEvents.size(); i++){
			final AppUsageEvent currentEvent = oldEvents.valueAt(i);

			currentEvent.setRunTime(currentTime - currentEvent.getCreationTime());
			currentEvent.setEndDate(currentTime);
			// Closed events are written directly and are not added to completedEvents or the
			// recent list.
			database.updateUsageEvent(currentEvent);

			//Write and Account for the new event starting at the end of the old one
			final AppUsageEvent newEvent = currentEvent.createContinuation(currentTime);

			startEvent(newEvent);
		}
	}
}
