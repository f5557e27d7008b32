/*
 * Gathers per-process statistics for one package into running averages, collects session errors,
 * and combines its figures with those of another AppStats. updateAverages sums the PidStats
 * entries in statsById and folds each sum into an incremental mean, keeping a separate sample
 * count for each mean. merge combines a second instance into this one. clear empties only
 * statsById, so averages, counts and sessions carry over to the next round of per-process samples.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class AppStats {

	public boolean active = false;
	public String packageName = "";
	public HashMap<Integer, PidStats> statsById = new HashMap<Integer, PidStats>();

	public int countA = 0;
	public int countB = 0;
	public int countC = 0;
	public int countD = 0;
	public int countE = 0;
	public int countF = 0;
	public int countG = 0;

	public long averageA = 0;
	public long averageB = 0;
	public long averageC = 0;
	public int averageD = 0;
	public Double averageE = 0.0;
	public Double averageF = 0.0;

	public long reservedH = 0;
	public long reservedI = 0;

	public long totalDurationA = 0;
	public long totalDurationB = 0;

	public boolean reservedO = false;
	public long reservedM = 0;
	public long reservedN = 0;

	public long totalDurationC = 0;
	public long totalDurationD = 0;

	public boolean reservedR = false;
	public long reservedS = 0;
	public long totalDurationE = 0;

	public long reservedK;
	public long reservedL;
	public long minStart;
	public long maxEnd;

	public int appCount;
	public int sessionCount;

	/**
	 * Constructor.
	 */
	public AppStats() {
		minStart = 0;
		maxEnd = 0;
		reservedK = 0;
		reservedL = 0;
	}

	public int level = 2;

	public boolean hasSessions = false;
	public ArrayList<ProcessError> sessions;

	public long maxDuration = 0;
	public boolean hasFlaggedEvents = false;

	// Folds the current per-process totals into the running averages
	public void updateAverages() {

		// appCount is reset and then recounted, so after each call it equals the number of entries
		// in statsById.
		appCount = 0;

        int varB = 0;
        int varC = 0;
        int varD = 0;
		int varA = 0;
		for (PidStats stats : statsById.values()) {
			varA += stats.memoryPss;
			varB += stats.foregroundCpu;
			varC += stats.backgroundCpu;
			varD += stats.threads;
			appCount++;
		}
		// Each mean is updated as (sample + old mean × count) / (count + 1) in integer arithmetic.
		// For example, a mean of 100 over 1 sample plus a new sum of 200 gives (200 + 100) / 2 =
		// 150, with count 2. A sum of zero is skipped so that it does not pull the mean down.
		if (varA > 0) {
			averageA = (varA + (averageA * countA)) / (countA + 1);
			countA++;
		}
		if (varB > 0) {
			averageB = (varB + (averageB * countB)) / (countB + 1);
			countB++;
		}
		if (varC > 0) {
			averageC = (varC + (averageC * countC)) / (countC + 1);
			countC++;
		}
		if (varD > 0) {
			averageD = (varD + (averageD * countD)) / (countD + 1);
			countD++;
		}
		// This replaces the count kept by addSession with the list size whenever a list exists.
		if (sessions != null)
			sessionCount = sessions.size();
	}

	public void addSampleB(long var) {
		if (var > 0) {
			averageB = (var + (averageB * countB)) / (countB + 1);
			countB++;
		}
	}

	public void addSession(ProcessError error) {
		// The list is created on the first session only; until then sessions is null.
		if (!hasSessions) {
			sessions = new ArrayList<ProcessError>();
			sessions.add(error);
			sessionCount++;
			hasSessions = true;

		} else {
			sessions.add(error);
			sessionCount++;
		}
	}

	public void merge(AppStats stats, boolean userApp) {
		if ((hasSessions) || (stats.hasSessions)) {
			hasSessions = true;
		}

		if (maxDuration < stats.maxDuration) {
			maxDuration = stats.maxDuration;
		}

		if ((hasFlaggedEvents) || (stats.hasFlaggedEvents)) {
			hasFlaggedEvents = true;
		}

		if (!userApp) {
			// Each total grows only when the sum exceeds the current value. Zero or negative
			// values are therefore skipped, and so is a long sum that wraps past Long.MAX_VALUE.
			if (averageE < (averageE + stats.averageE)) {
				averageE += stats.averageE;
			}
			if (averageF < (averageF + stats.averageF)) {
				averageF += stats.averageF;
			}
			if (totalDurationA < (totalDurationA + stats.totalDurationA)) {
				totalDurationA += stats.totalDurationA;
			}
			if (totalDurationB < (totalDurationB + stats.totalDurationB)) {
				totalDurationB += stats.totalDurationB;
			}
			if (totalDurationC < (totalDurationC + stats.totalDurationC)) {
				totalDurationC += stats.totalDurationC;
			}
			if (totalDurationD < (totalDurationD + stats.totalDurationD)) {
				totalDurationD += stats.totalDurationD;
			}
			if (totalDurationE < (totalDurationE + stats.totalDurationE)) {
				totalDurationE += stats.totalDurationE;
			}
		}
		// These are added without averaging, so after a merge they hold the sum of both instances'
		// means.
		averageA += stats.averageA;
		averageB += stats.averageB;
		averageC += stats.averageC;
		sessionCount += stats.sessionCount;

		// A minStart of 0 means unset; the smallest positive start of the two instances is kept.
		if (stats.minStart > 0 && (minStart == 0 || minStart > stats.minStart)) {
			minStart = stats.minStart;
		}
		if (maxEnd < stats.maxEnd) {
			maxEnd = stats.maxEnd;
		}
	}

	public void addDoubleSampleOne(Double var) {
		if (var > 0) {
			averageE = (var + (averageE * countE)) / (countE + 1);
			countE++;
		}
	}

	public void addDoubleSampleTwo(Double var) {
		if (var > 0) {
			averageF = (var + (averageF * countF)) / (countF + 1);
			countF++;
		}
	}

	public void clear() {
		statsById.clear();
	}
}
