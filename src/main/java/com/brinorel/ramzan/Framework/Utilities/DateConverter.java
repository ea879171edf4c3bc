/*
 * Converts dates between two calendars by counting days from fixed epochs, and splits a Date into
 * hour, minute and second. The two conversions mirror each other: each turns the input date into a
 * day count, shifts it by 79 days, and walks cycles of years, then years, then months to rebuild
 * the other date. Both return a {year, month, day} array with 1-based month and day.
 */
package com.brinorel.ramzan.Framework.Utilities;

import java.util.Calendar;
import java.util.Date;

public class DateConverter {

    public static class TimeHourMinutesseconds {

        public int Hour;
        public int Minutes;
        public int Seconds;
    }

    /**
     * The fields are taken in the default time zone, and a null dateTime throws inside the try, so
     * the empty catch returns all three fields as 0.
     */
    public static TimeHourMinutesseconds GetTimeHourMinutesseconds(Date dateTime) {
        TimeHourMinutesseconds result = new TimeHourMinutesseconds();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            result.Hour = calendar.get(Calendar.HOUR_OF_DAY);
            result.Minutes = calendar.get(Calendar.MINUTE);
            result.Seconds = calendar.get(Calendar.SECOND);
        } catch (Exception ex) {

        }
        return result;
    }

    public static int[] HijriToGregorian(int y2, int m2, int d2) {
        int[] mlGregorian = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] ml = new int[]{31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29}; //Muharram ... Zul-Hijjah
        int y = y2 - 979;
        int m = m2 - 1;
        int d = d2 - 1;

        // Days from year 979: 365 per year, 8 extra days per full 33-year block, and ((y%33)+3)/4
        // extra days for the partial block. For example, y2=980 gives y=1 and 365+0+1=366.
        int numDays = (365) * y + (y / 33) * 8 + (((y % 33) + 3) / 4);
        for (int i = 0; i < m; ++i)
            numDays += ml[i];
        numDays += d;

        // The shift puts the count on an epoch of 1 January 1600. Trace: 979-1-1 gives 79 days,
        // which is March after 31 January days and 29 leap February days, leaving 19, so the
        // result is {1600,3,20}.
        numDays += 79;

        int gy = 1600 + 400 * (numDays / 146097); /* 146097 = 365*400 + 400/4 - 400/100 + 400/400 */
        numDays = numDays % 146097;

        // Starts true because year 0 of each 400-year block is leap, and is cleared for year 0 of
        // a later century and for years 1 to 3 of a 4-year block.
        boolean leap = true;
        // The first century of a 400-year block has 36525 days and the later ones 36524, so the
        // decrement aligns the division. Adding one back past the first year makes the short first
        // 4-year block count as 1461 days.
        if (numDays >= 36525) /* 36525 = 365*100 + 100/4 */ {
            numDays--;
            gy += 100 * (numDays / 36524); /* 36524 = 365*100 + 100/4 - 100/100 */
            numDays = numDays % 36524;

            if (numDays >= 365)
                numDays++;
            else
                leap = false;
        }

        gy += 4 * (numDays / 1461); /* 1461 = 365*4 + 4/4 */
        numDays %= 1461;

        if (numDays >= 366) {
            leap = false;

            numDays--;
            gy += (numDays / 365);
            numDays = numDays % 365;
        }

        int i = 0;
        // Subtracts month lengths, with February at 29 in a leap year, and the remainder plus one
        // is the day.
        for (; numDays >= mlGregorian[i] + ((i == 1 && leap) ? 1 : 0); i++)
            numDays -= mlGregorian[i] + ((i == 1 && leap) ? 1 : 0);
        int gm = i + 1;
        int gd = numDays + 1;

        return new int[]{gy, gm, gd};
    }


    public static int[] GregorianToHijri(int y2, int m2, int d2) {
        int[] mlGregorian = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] ml = new int[]{31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        int y = y2 - 1600;
        int m = m2 - 1;
        int d = d2 - 1;

        // Days from 1 January 1600 up to year y, where the three division terms count the leap
        // years before it.
        int numDays = 365 * y + ((y + 3) / 4) - ((y + 99) / 100) + ((y + 399) / 400);
        for (int i = 0; i < m; ++i)
            numDays += mlGregorian[i];
        // Adds 29 February once the month is past February, and testing y rather than y2 works
        // because 1600 is a multiple of 400.
        if (m > 1 && ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)))
            ++numDays;
        numDays += d;

        // Undoes the +79 used above, so 1600-3-20 gives 79-79=0 days and converts back to
        // {979,1,1}.
        numDays -= 79;

        // A 33-year block has 12053 days, that is 33*365+8.
        int n12m33Cycles = numDays / 12053;
        numDays %= 12053;

        int hy = 979 + 33 * n12m33Cycles + 4 * (numDays / 1461);
        numDays %= 1461;

        // The first year of each 4-year block has 366 days, matching the ((y%33)+3)/4 term in
        // HijriToGregorian.
        if (numDays >= 366) {
            hy += ((numDays - 1) / 365);
            numDays = (numDays - 1) % 365;
        }
        int hm = 0;
        // The hm < 11 bound stops the walk at the last month, so any leftover days fall into month
        // 12.
        while (hm < 11 && numDays >= ml[hm]) {
            numDays -= ml[hm];
            hm++;
        }
        hm++;
        int hd = numDays + 1;
        return new int[]{hy, hm, hd};
    }

}
