/*
 * Mutable holder for one price triple. The fields are public, and the price tasks overwrite them
 * in place when converting currency.
 */
package com.galvodex.mtgfinder.filter;

/**
 * Low, average and high price of one card; -1 means no price.
 */
public class PriceInfo {
    public float lowPrice;
    public float midPrice;
    public float highPrice;

    public PriceInfo(float lowPrice, float midPrice, float highPrice) {
        this.lowPrice = lowPrice;
        this.midPrice = midPrice;
        this.highPrice = highPrice;
    }
}
