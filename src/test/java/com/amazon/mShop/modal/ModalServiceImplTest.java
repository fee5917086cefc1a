/*
 * Replaces ShopKitProvider's static app registry with a new one that maps ModalService to
 * ModalServiceImpl, and seeds it with a NavigationService proxy. The proxy records every call that
 * carries a NavigationStackInfo as the method name plus stack name, and completes each
 * switchLocation through its result handler at once, so the modal service sees every switch
 * succeed. The test then drives presentModal and closeModal together with location-change events
 * fed straight into a StateChangeHandler, and compares the recorded calls with the expected order.
 * tearDown puts the saved registry back for the tests that follow.
 */
package com.amazon.mShop.modal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * A modal keeps its navigation stack while it is open: presenting it again pushes onto that stack.
 * Once its stack is deleted (the modal closed), presenting it again starts a new stack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModalServiceImplTest {
    /**
     * Navigation calls in order, each as "method stack", for example "createStack cart".
     */
    private final List<String> mCalls = new ArrayList<>();
    private Field mRegistryField;
    private Object mSavedRegistry;

    @Before
    public void setUp() throws Exception {
        // The registry is a private static field, reached by reflection.
        mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        mRegistryField.setAccessible(true);
        // Kept so tearDown can restore it; then cleared so the registry initialized next is the
        // one this test uses.
        mSavedRegistry = mRegistryField.get(null);
        mRegistryField.set(null, null);
        // The modal service as the app registers it, over a navigation service that records the
        // stack operations and lets each switch succeed.
        ShopKitProvider.initServiceRegistry(Collections.singletonMap(
                "com.amazon.mShop.modal.ModalService", "com.amazon.mShop.modal.ModalServiceImpl"));
        final NavigationService navigation = (NavigationService) Proxy.newProxyInstance(
                NavigationService.class.getClassLoader(), new Class<?>[] {NavigationService.class},
                (proxy, method, args) -> {
                    // Records only calls that pass a NavigationStackInfo; any other call goes
                    // unrecorded.
                    for (final Object arg : args) {
                        if (arg instanceof NavigationStackInfo) {
                            mCalls.add(method.getName() + " " + ((NavigationStackInfo) arg).getStackName());
                        }
                    }
                    // The third switchLocation argument is taken as the result handler; calling
                    // onSuccess with an empty Bundle right away makes the switch complete within
                    // the call.
                    if ("switchLocation".equals(method.getName()) && args[2] != null) {
                        ((NavigationStateChangeResultHandler) args[2]).onSuccess(new Bundle());
                    }
                    // Every proxied method returns null.
                    return null;
                });
        // The supplier returns the same proxy each time, so all calls land in mCalls.
        new ShopKitProvider().seed(NavigationService.class, () -> navigation);
    }

    @After
    public void tearDown() throws Exception {
        mRegistryField.set(null, mSavedRegistry);
    }

    /**
     * Builds an event with the given type and final stack, an empty snapshot and an empty history,
     * and passes it to a new StateChangeHandler.
     */
    private static void currentLocationChanged(final NavigationStateChangeEvent.EventType type, final String stack) {
        new ModalServiceImpl.StateChangeHandler().onCurrentLocationChanged(new NavigationStateChangeEvent.Builder()
                .eventType(type)
                .finalNavigationState(new NavigationState(stack, null))
                .stateSnapshot(new HashMap<>())
                .stackHistory(new Stack<>())
                .build());
    }

    @Test
    public void closedModalIsPresentedOnANewStack() {
        // Resolved through the registry built in setUp, so this is ModalServiceImpl over the
        // recording proxy.
        final ModalService modals = ShopKitProvider.getService(ModalService.class);

        // No cart stack yet: records createStack and switchLocation for cart.
        modals.presentModal("cart", null, null);
        // Reports cart as the selected stack, so the modal's stack counts as open.
        currentLocationChanged(NavigationStateChangeEvent.EventType.STACK_SELECTION_UPDATE, "cart");
        // The stack is open, so this only records push onto cart.
        modals.presentModal("cart", null, null);
        // Records deleteStack for cart.
        modals.closeModal("cart");
        // The STACK_DELETE event, ending on home, tells the service the cart stack is gone.
        currentLocationChanged(NavigationStateChangeEvent.EventType.STACK_DELETE, "home");
        // With the stack gone, cart is created and switched to again instead of pushed.
        modals.presentModal("cart", null, null);

        // Six calls: the second presentation reused the stack, the third started a new one.
        assertEquals(Arrays.asList("createStack cart", "switchLocation cart", "push cart", "deleteStack cart",
                "createStack cart", "switchLocation cart"), mCalls);
    }
}
