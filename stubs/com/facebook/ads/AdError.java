/*
 * Stand-in for the Facebook Audience Network error type, which can't be had here.
 */
package com.facebook.ads;

public class AdError {
}
