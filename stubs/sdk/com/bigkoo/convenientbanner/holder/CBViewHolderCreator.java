package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory, which cannot be had here: the banner asks it
 * for a new Holder for each page it shows.
 */
public interface CBViewHolderCreator<H> {

    /** A new holder, which must be a {@link Holder} of the banner's item type. */
    H createHolder();
}
