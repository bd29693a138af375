/*
 * Turns a GMT date-time string into epoch milliseconds. It splits the string with TextUtil, first
 * on a space, then splits the date on hyphens and the time on colons, and builds the value in a
 * GMT Calendar. Any failed step clears the calendar, so the method returns -1.
 */
package net.jalrinor.blackberry.api.advertising.app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateParser {

	/**
	 * Parses "yyyy-MM-dd HH:mm" as GMT into epoch millis; "1970-01-02 00:00" gives 86400000.
	 * Returns -1 for null, not exactly one space, a date without three '-' parts, a time without
	 * two ':' parts, or a non-numeric field.
	 */
	public static long parseDateTime(String datetime_str) {
		
		long millis = -1;
		
		if (datetime_str != null) {
			Calendar cal = null;
			
			String[] date_time = TextUtil.splitByChar(datetime_str, ' ');
			if (date_time.length == 2) {
				String date = date_time[0];
				String time = date_time[1];
				
				String[] date_parts = TextUtil.splitByChar(date, '-');
				if (date_parts.length == 3) {
					try {
						int year = Integer.parseInt(date_parts[0]);
						// Calendar months are zero-based, so a month field of 01 becomes 0.
						int month = Integer.parseInt(date_parts[1]) - 1;
						int day = Integer.parseInt(date_parts[2]);
						
						cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, month);
						cal.set(Calendar.DATE, day);
					}
					catch (Exception e) {
						cal = null;
					}
				}
				
				String[] time_parts;
				// The time is read only if the date succeeded; a time that does not split into
				// exactly two parts also clears the calendar.
				if (cal != null && (time_parts = TextUtil.splitByChar(time, ':')).length == 2) {
					try {
						int hour = Integer.parseInt(time_parts[0]);
						int minute = Integer.parseInt(time_parts[1]);
						cal.set(Calendar.HOUR_OF_DAY, hour);
						cal.set(Calendar.MINUTE, minute);
						// Seconds and milliseconds are zeroed; otherwise they would keep the
						// current-time values that getInstance started with.
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
					}
					catch (Exception e) {
						cal = null;
					}
				} else {
					cal = null;
				}
			}
			
			// cal also stays null when the input did not split into exactly two space-separated
			// parts, so those inputs yield -1 as well.
			if (cal != null) {
				Date dt = cal.getTime();
				millis = dt.getTime();
			}
		}
		
		return millis;
	}
}
