/*
 * Base class for marketplace change listeners whose ordering, equality and hash code all come from
 * the priority value that the subclass supplies.
 */
package com.amazon.shopkit.service.localization.listener;

public abstract class PrioritizedMarketplaceSwitchListener implements MarketplaceChangeListener, Comparable<PrioritizedMarketplaceSwitchListener> {

    @Override
    public final int compareTo(final PrioritizedMarketplaceSwitchListener marketplaceSwitchListener) {
        if (marketplaceSwitchListener == null) {
            throw new IllegalArgumentException("marketplaceSwitchListener cannot be null");
        }

        final Integer priority = getPriority();
        // Compares the other listener's priority to this one, so higher priorities sort first. For
        // example, this priority 5 against another at 2 gives a negative result, which places the
        // priority-5 listener ahead.
        return (Integer.valueOf(marketplaceSwitchListener.getPriority())).compareTo(priority);
    }

    public abstract int getPriority();

    @Override
    public final int hashCode() {
        return getPriority();
    }

    @Override
    public final boolean equals(final Object object) {
        // Any two listeners with the same priority are equal, which matches hashCode.
        return this == object ||
               (object instanceof PrioritizedMarketplaceSwitchListener && compareTo((PrioritizedMarketplaceSwitchListener) object) == 0);
    }
}
