/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.brinorel.ramzan.Framework.Operations;

public class NearMosquesOperation {
}
