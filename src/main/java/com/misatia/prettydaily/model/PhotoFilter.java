/*
 * Decides whether a PhotoItem passes, as asked by PhotoItem.passesFilter.
 */
package com.misatia.prettydaily.model;

public interface PhotoFilter {
    boolean accept(PhotoItem item);
}
