/*
 * Builds one shared instance that tries, by reflection, to create the shopping list nav
 * implementation and hand it out through getGlobalNav. Any linkage, lookup, instantiation, access
 * or security failure swaps in the no-op and sets available to false. Callers can therefore always
 * use the returned GlobalNav.
 */
package com.amazon.mShop.alexa;

import android.content.Context;

/**
 * Loads the Alexa Shopping List global nav entry, falling back to a no-op
 * when the shopping list module is not present.
 */
public class AlexaShoppingListUtils {

    private final GlobalNav globalNav;
    private final boolean available;

    /**
     * Holder is not initialized until getInstance first touches it, so the reflective load runs
     * once, on first use, and JVM class initialization makes that creation thread-safe.
     */
    private static class Holder {
        static final AlexaShoppingListUtils sInstance = new AlexaShoppingListUtils();
    }

    public static AlexaShoppingListUtils getInstance() {
        return Holder.sInstance;
    }

    public GlobalNav getGlobalNav() {
        return globalNav;
    }

    private AlexaShoppingListUtils() {
        GlobalNav globalNavInst;
        boolean available = true;

        try {
            // newInstance needs an accessible no-argument constructor, and the cast needs the
            // loaded class to implement GlobalNav; a ClassCastException from that cast is not
            // among the caught types and leaves the constructor.
            Class<?> glowPadImplClass = Class.forName("com.amazon.mShop.alexa.shopping.AlexaShoppingListGNOImpl");
            globalNavInst = (GlobalNav) glowPadImplClass.newInstance();
        } catch (final LinkageError e) {
            globalNavInst = new GlobalNavNoOp();
            available = false;
        } catch (final ClassNotFoundException e) {
            globalNavInst = new GlobalNavNoOp();
            available = false;
        } catch (InstantiationException e) {
            globalNavInst = new GlobalNavNoOp();
            available = false;
        } catch (IllegalAccessException e) {
            globalNavInst = new GlobalNavNoOp();
            available = false;
        } catch (SecurityException e) {
            globalNavInst = new GlobalNavNoOp();
            available = false;
        }

        globalNav = globalNavInst;
        this.available = available;
    }

    /**
     * For use in Global Nav Overlay.
     */
    public interface GlobalNav {

        boolean showInGNO();

        void startActivity(Context context);

        String getText();

        String getRefMarker();
    }

    private static class GlobalNavNoOp implements GlobalNav {

        @Override
        public void startActivity(Context context) {
        }

        @Override
        public String getText() {
            return "";
        }

        @Override
        public String getRefMarker() {
            return "";
        }

        @Override
        public boolean showInGNO() {
            // False marks the entry as not shown in the overlay.
            return false;
        }

    }
}
