package com.brinorel.ramzan.Framework.Interfaces;

import com.brinorel.ramzan.Framework.Models.TimeTable;

import java.util.ArrayList;

/**
 * Callback for a list of TimeTable rows, with an error flag and message; isRefreshList asks for
 * the list to be fetched again from the server.
 */
public interface TimeTableCompleted {
    void OnTimeTableCompleted(ArrayList<TimeTable> timeTables, boolean hasError, String msg, boolean isRefreshList);
}
