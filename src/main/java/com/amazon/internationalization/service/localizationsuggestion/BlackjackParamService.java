package com.amazon.internationalization.service.localizationsuggestion;

import java.util.Map;

/**
 * The parameters that tell the localization picker page why it is shown.
 */
public interface BlackjackParamService {
    Map<String, String> getMozartBlackjackParams();
}
