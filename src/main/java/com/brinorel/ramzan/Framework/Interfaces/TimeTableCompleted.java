package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.TimeTable;

import java.util.ArrayList;

/**
 * Callback for a list of TimeTable rows; divert is an extra flag passed beside the error flag and
 * message.
 */
public interface TimeTableCompleted {
    void OnTimeTableCompleted(ArrayList<TimeTable> timeTables, boolean hasError, String msg, boolean divert);
}
