/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.brinorix.news;

public interface NewsMarker {
}
