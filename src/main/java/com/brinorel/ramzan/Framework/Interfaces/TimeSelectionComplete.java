/*
 * Callback receiving one time value as a string, with no error reporting.
 */
package com.brinorel.ramzan.Framework.Interfaces;

public interface TimeSelectionComplete {
    void OnTimeSelectionComplete(String time);
}
