/*
 * Builds a display string for today's Islamic date, using Joda-Time's IslamicChronology on the
 * device date and a local table of weekday and month names. kuwaiticalendar computes a Julian day
 * number, a weekday and an arithmetic Islamic date from the device clock into an eight-slot array,
 * but writeIslamicDate ignores that array, so the returned string comes only from the Joda
 * conversion. GetEngToUrd maps an English weekday name to an entry of the same name table.
 */
package com.brinorel.ramzan.Framework.Utilities;

import android.util.Log;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class DateHigri {

	static double gmod(double n, double m)
	{
		// Keeps the result in the range 0 to m for negative n, for example gmod(-1,7)=6.
		return ((( n % m )+ m )% m );
	}
	static double[] kuwaiticalendar(boolean adjust,boolean julian)
	{
		// With adjust true, adj is 0 and the shift below adds nothing, and with adjust false the
		// shift is skipped entirely.
		int adj = (adjust)?0:1;
		double day, n, m, f, ii, y, g, c, e, b, a, j, wd, im;
		Calendar present = Calendar.getInstance();
		if(adjust)
			present.setTimeInMillis(present.getTimeInMillis() + (86400000 * adj));
		day = present.get(Calendar.DATE);
		m = present.get(Calendar.MONTH) + 1;
		y = present.get(Calendar.YEAR);
		// January and February count as months 13 and 14 of the previous year, as the Julian-day
		// formula requires.
		if (m < 3)
		{
			y -= 1;
			m += 12;
		}

		a = Math.floor(y / 100.0);
		b = 2 - a + Math.floor(a / 4.0);

		if (y < 1583)
			b = 0;
		if (y == 1582)
		{
			if (m > 10)
				b = -10;
			if (m == 10)
			{
				b = 0;
				if (day > 4)
					b = -10;
			}
		}

		// Julian day number from year, month, day and the correction b.
		j = Math.floor((365.25 * (y + 4716))) + Math.floor((30.6001 * (m + 1))) + day + b - 1524;

		b = 0;
		// Converts j back into a day, month and year of the civil calendar.
		if (j > 2299160)
		{
			a = Math.floor((j - 1867216.25) / 36524.25);
			b = 1 + a - Math.floor(a / 4.0);
		}
		f = j + b + 1524;
		c = Math.floor((f - 122.1) / 365.25);
		e = Math.floor(365.25 * c);
		g = Math.floor((f - e) / 30.6001);
		day = f - e - Math.floor(30.6001 * g);
		m = g - 1;
		if (g > 13)
		{
			m = g - 13;
			c = c + 1;
		}
		y = c - 4716;

		wd = gmod(j + 1, 7) + 1;

		/* Calculate the Islamic date */

		double l = j - 1948084;
		// Islamic year from 30-year cycles of 10631 days at 354.3666... days per year, then the
		// month from a 29.5-day average, capped at 12.
		n = Math.floor(l / 10631.0);
		l = l - 10631 * n;
		ii = Math.floor((l - 0.1335) / 354.3666666666667);
		double iy = 30 * n + ii;
		l = l - Math.floor(ii * 354.3666666666667 + 0.1335);
		im = Math.floor((28.5001 + l) / 29.5);
		if (im == 13)
			im = 12;

		// Slots: 0 day, 1 zero-based month, 2 year, 3 j-1, 4 zero-based weekday, 5 Islamic day, 6
		// zero-based Islamic month, 7 Islamic year.
		double[] date = new double[8];

		date[0] = day;
		date[1] = m -1;
		date[2] = y;
		date[3] = j - 1;
		date[4] = wd -1;
		date[5] = l - Math.floor(29.5001 * im - 29) - 1;
		date[6] = im -1;
		date[7] = iy;
		return date;
	}

	public static String writeIslamicDate()
	{
		String [] days = new String[] { "Itwar, ", "Peer, ", "Mangal, ", "Budh, ", "Jumerat, ", "Jumuah, ", "Hafta, " };
		String [] months = new String[]{"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja" };
		// The returned array is discarded, so only the Joda conversion below affects the result.
		kuwaiticalendar(true, true);
		Calendar present = Calendar.getInstance();
		int _year = present.get(Calendar.YEAR);
		int _month = present.get(Calendar.MONTH) + 1;
		int _day = present.get(Calendar.DATE);
		// one day before today, at noon
		DateTime date  = new DateTime(_year, _month, _day, 12, 0, 0, 0).minusDays(1);

		date = date.withChronology(IslamicChronology.getInstance());

		date.toString();
		int hYear  = date.getYear();
		int hMonth = date.getMonthOfYear();
		int hDay   = date.getDayOfMonth();
		// Joda numbers the weekdays Monday=1 to Sunday=7.
		int weekday = date.getDayOfWeek();
		int hWeekday = weekday;
		String strDay = "";

		try {
			// day after the shifted date, as an index into days (Sunday first)
			hWeekday = ((weekday + 1) % 7);
			strDay = days[hWeekday];
		} catch (Exception ex) {
			Log.e("HijriDateUtil", "writeIslamicDate: ", ex);
		}
		// For example, a shifted date with weekday 6 gives index 0, "Itwar, ", and hMonth 9 picks
		// months[8], "Ramadan".
		String result = strDay + hDay + " " +  months [hMonth -1] + " " + hYear + " AH";
		return result ;
	}

	public static String GetEngToUrd(String day)
	{
		String result = "";
		try
		{

			String [] days = new String[] { "Itwar", "Peer", "Mangal", "Budh", "Jumerat", "Jumuah", "Hafta" };
			int dayOfWeek = 0;
			// An unmatched name leaves dayOfWeek at 0, so days[-1] throws. A null day also throws
			// in the switch. In both cases the error is logged and the empty string is returned,
			// and "Sunday" maps to days[0].
			switch(day) {
				case "Monday" :
					dayOfWeek = 2;
					break;
				case "Tuesday":
					dayOfWeek = 3;
					break;
				case "Wednesday":
					dayOfWeek = 4;
					break;
				case "Thursday":
					dayOfWeek = 5;
					break;
				case "Friday":
					dayOfWeek = 6;
					break;
				case "Saturday":
					dayOfWeek = 7;
					break;
				case "Sunday":
					dayOfWeek = 1;
					break;
				default:
					break;
			}
			result = days[dayOfWeek -1];
		} catch (Exception ex) {
			Log.e("GetUrd", "GetEngToUrd: " + ex );
		}

		return  result;
	}


}
