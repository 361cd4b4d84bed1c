/*
 * Declares an empty class with no fields or methods.
 */
package com.brinorix.news.model;

public class BlankHolder {
}
