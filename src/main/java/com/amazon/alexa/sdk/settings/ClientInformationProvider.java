package com.amazon.alexa.sdk.settings;

import com.amazon.alexa.sdk.settings.primitives.ClientInformation;

/**
 * Gives the settings the information about the client app.
 */
public interface ClientInformationProvider {

    ClientInformation getClientInformation();
}
