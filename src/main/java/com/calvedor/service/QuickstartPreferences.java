/*
 * Holds two public string keys, each equal to its constant's name in camel case.
 */
package com.calvedor.service;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
