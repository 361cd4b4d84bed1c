/*
 * An empty class with only a public no-argument constructor.
 */
package com.brinorix.news.model;

public class BlankRecord {
    public BlankRecord() {
    }
}
