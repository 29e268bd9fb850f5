package com.elrovan.app.bean.fixImage;

/**
 * The user's remaining uses: numNoAd free without an ad, numAd after watching an ad.
 */
public class FreeBean {

    private int numNoAd;
    private int numAd;

    public int getNumNoAd() {
        return numNoAd;
    }

    public int getNumAd() {
        return numAd;
    }
}
