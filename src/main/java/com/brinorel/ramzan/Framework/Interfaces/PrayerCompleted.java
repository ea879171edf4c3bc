/*
 * Callback delivering one PrayerTime result plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.PrayerTime;

public interface PrayerCompleted {
    void OnPrayerCompleted(PrayerTime prayerTime, boolean hasError, String msg);
}
