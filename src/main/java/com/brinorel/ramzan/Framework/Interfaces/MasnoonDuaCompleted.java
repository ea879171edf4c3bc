/*
 * Callback delivering a MasnoonDua list plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.MasnoonDua;

import java.util.ArrayList;

public interface MasnoonDuaCompleted {
    void OnMasnoonDuaCompleted(ArrayList<MasnoonDua> masnoonDuas, boolean hasError, String msg);
}
