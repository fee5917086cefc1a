package com.amazon.mShop.smile.callback;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Setter;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@Builder
public class EnableFeatureCallbacks implements ErrorMessageProvider{

    /**
     * Success = a customer has completed the subscription flow
     */
    @Nonnull
    Runnable successCallback;

    /**
     * Error = an error occurred during the subscription flow
     */
    @Nonnull
    Runnable errorCallback;

    /**
     * Hard Decline = customer declined subscription completely, and will not be back into the flow
     */
    @Nonnull
    Runnable hardDeclineCallback;

    /**
     * Soft Decline = customer declined subscription but still has the ability to re-enter the flow
     */
    @Nonnull
    Runnable declineCallback;

    @Nullable
    @Setter
    @NonFinal
    String errorMessage;
}
