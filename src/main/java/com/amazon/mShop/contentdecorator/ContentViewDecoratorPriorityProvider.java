package com.amazon.mShop.contentdecorator;

/**
 * Gives each kind of content view decorator its priority. Decorators with a higher priority
 * decorate first, so the ones with lower priorities wrap what they made: the bars go around the
 * content, and the navigation drawer around the whole.
 */
public class ContentViewDecoratorPriorityProvider {

    /**
     * @return the priority of the decorators registered for contentType; 0 for an unknown type.
     */
    public int getPriority(final String contentType) {
        if (contentType == null) {
            return 0;
        }
        switch (contentType) {
            case "wish_list_bottom_sheet":
                return 60;
            case "fling":
                return 50;
            case "lower_navi_bar":
                return 40;
            case "action_bar":
                return 30;
            case "gno":
                return 20;
            case "new_gno":
                return 10;
            default:
                return 0;
        }
    }
}
