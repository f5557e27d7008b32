/*
 * Turns hour and minute counts into SpannableStrings built from string resources. The text after
 * each number is shrunk by relativeSize, 0.75 by default, while the numbers keep full size. Span
 * positions are found by splitting the resource string on its placeholders and searching the
 * formatted text for the pieces. formatDuration, formatHourMinute and formatSignedHourMinute each
 * pass a different set of resources into buildDurationText.
 */
package com.pelmelix.utility;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.pelmelix.resources.StringIds;

public class SpannedTimeFormatter {
	float relativeSize = 0.75f;

	public SpannedTimeFormatter() {

	}

	public SpannedTimeFormatter(float rSize) {
		relativeSize = rSize;
	}

	public SpannableString formatDuration(Context context, int hours, int minutes) {
		return buildDurationText(context, StringIds.m_s, StringIds.m, StringIds.s, hours, minutes, true);
	}

	public SpannableString buildDurationText(Context context, int messageId, int messageIdHour, int messageIdMin, int hours, int minutes, boolean relative) {
		SpannableString spannable;
		Resources resources = context.getResources();

		if(hours > 0 && minutes > 0) {
			String text = String.format(resources.getString(messageId), Integer.toString(hours),
										Integer.toString(minutes));
			spannable = new SpannableString(text);

			if(relative) {
				// The pattern needs text after each placeholder: split[1] follows the hours and
				// split[2] follows the minutes. For example, "%1$sh %2$sm" splits to "", "h ",
				// "m", and the text "2h 5m" gives start 1, end 2 and startM 4. end searches the
				// whole text for the last character of split[1].
				String[] split = resources.getString(messageId).split("\\%\\d\\$s");

				int start = text.indexOf(split[1]);
				int end = text.indexOf(split[1].substring(split[1].length() - 1));
				int startM = text.indexOf(split[2]);

				spannable.setSpan(new RelativeSizeSpan(1), 0, start, 0);
				spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, 0);
				spannable.setSpan(new RelativeSizeSpan(1), end, startM, 0);
				spannable.setSpan(new RelativeSizeSpan(relativeSize), startM, spannable.length(), 0);
			}
		} else if(hours > 0) {
			String text = String.format(resources.getString(messageIdHour), Integer.toString(hours));
			spannable = new SpannableString(text);

			if(relative) {
				// Needs text after %s, otherwise the split array has no index 1.
				String[] split = resources.getString(messageIdHour).split("\\%s");

				int start = text.indexOf(split[1]);

				spannable.setSpan(new RelativeSizeSpan(1), 0, start, 0);
				spannable.setSpan(new RelativeSizeSpan(relativeSize), start, spannable.length(), 0);
			}
		} else if(minutes > 0) {
			String text = String.format(resources.getString(messageIdMin), Integer.toString(minutes));
			spannable = new SpannableString(text);

			if(relative) {
				String[] split = resources.getString(messageIdMin).split("\\%s");

				int start = text.indexOf(split[1]);

				spannable.setSpan(new RelativeSizeSpan(1), 0, start, 0);
				spannable.setSpan(new RelativeSizeSpan(relativeSize), start, spannable.length(), 0);
			}
		} else {
			// When neither value is positive, the loading string is used with no spans.
			String text = resources.getString(StringIds.loading);
			spannable = new SpannableString(text);
		}

		return spannable;
	}

	public SpannableString formatSingleValue(Context context, int messageId, boolean emphasize) {
		Resources resources = context.getResources();

		// The resource is always formatted with the value 0.
		String text = String.format(resources.getString(messageId), Integer.toString(0));
		SpannableString spanized = new SpannableString(text);

		if(emphasize) {
			String[] split = resources.getString(messageId).split("\\%s");
			int start = text.indexOf(split[1]);

			spanized.setSpan(new RelativeSizeSpan(1), 0, start, 0);
			spanized.setSpan(new RelativeSizeSpan(relativeSize), start, spanized.length(), 0);
		}

		return spanized;
	}

	public SpannableString formatHourMinute(Context context, int hours, int minutes) {
		return buildDurationText(context, StringIds.hour_min_short, StringIds.hour, StringIds.m, hours, minutes, true);
	}

	public SpannableString formatSignedHourMinute(Context context, int hours, int minutes) {
		SpannableString spannable =
				buildDurationText(context, StringIds.plus_hour_min_short, StringIds.plus_hour, StringIds.plus_min, hours, minutes, true);

		if(hours > 0 || minutes > 0) {
			// Shrinks the first character, on top of the spans set by buildDurationText. When
			// neither value is positive the loading text is returned untouched.
			spannable.setSpan(new RelativeSizeSpan(relativeSize), 0, 1, 0);
		}

		return spannable;
	}
}
