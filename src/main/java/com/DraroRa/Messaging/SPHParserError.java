package com.DraroRa.Messaging;

/**
 * Why a phone-home schedule could not be read.
 */
public enum SPHParserError {
    SPHParserErrorMalformedBody,
    SPHParserErrorNoSchedule,
    SPHParserErrorSPHVersionUnsupported,
    SPHParserErrorTimeFormat
}
