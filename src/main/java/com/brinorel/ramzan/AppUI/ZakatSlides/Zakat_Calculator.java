/*
 * Declares an empty interface with no methods or constants to implement.
 */
package com.brinorel.ramzan.AppUI.ZakatSlides;

public interface Zakat_Calculator {
}
