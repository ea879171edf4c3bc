/*
 * Callback delivering a QuranPare list plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.QuranPare;

import java.util.ArrayList;

public interface QuranPareCompleted {
    void OnQuranPareCompleted(ArrayList<QuranPare> quranPares, boolean hasError, String msg);
}
