/*
 * Callback delivering an integer registration id plus an error flag and message.
 */
package com.brinorel.ramzan.Framework.Interfaces;

public interface RegistrationComplete {
    void  OnRegistrationComplete(int registrationId, boolean hasError, String msg);
}
