package com.amazon.mShop.modal;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;

public final class ModalServiceImpl implements ModalService {
	
	private static final String TAG = ModalServiceImpl.class.getSimpleName();
	
	private static final int INITIAL_MAP_CAPACITY = 1;
	
	private static final NavigationStateChangeResultHandler NULL_HANDLER = null;

	/**
	 * Keyed by modal name. Entries are added only after a successful switch and removed only by
	 * deleteModalStack.
	 */
	private HashMap<String, NavigationStackInfo> modalStacks = new HashMap<String, NavigationStackInfo>(INITIAL_MAP_CAPACITY);
	
	private String currentNavStackName = null;
	
	public void presentModal(final String modalName, FragmentGenerator fragmentGenerator, NavigationOrigin navigationOrigin) {
		
		final NavigationStackInfo newStack;

		NavigationStackInfo modalStack = modalStacks.get(modalName);

		//add a new stack to the list of nav stacks maintained by the navigation service.
		if (modalStack == null) {
			newStack = new NavigationStackInfo(null, modalName);
			getNavService().createStack(fragmentGenerator, newStack, navigationOrigin, NULL_HANDLER);

			//remember the stack only once the switch to it has succeeded
			getNavService().switchLocation(newStack, navigationOrigin, new NavigationStateChangeResultHandler() {
				@Override
				public void onSuccess(Bundle state) {
					modalStacks.put(modalName, newStack);
				}
				
				@Override
				public void onError(Exception exception) {
					// The map is left without this name, so the next presentModal for it creates a
					// fresh stack instead of pushing.
					Log.e(TAG, "Failed to switch to new navigation stack for modal " + modalName, exception);
				}
			});
		}
		//push the new fragment onto the existing modal stack
		else {
			//switch to that stack, but only if it's not already there.
			if (!modalName.equals(currentNavStackName)) {
				getNavService().switchLocation(modalStack, navigationOrigin, NULL_HANDLER);
			}
			// The push is issued without waiting for the switch, whose result is discarded.
			getNavService().push(fragmentGenerator, modalStack, navigationOrigin, NULL_HANDLER);
		}
		
	}
	
	public void closeModal(String modalName) {
		
		NavigationStackInfo stack = modalStacks.get(modalName);
		if (stack != null) {
			// The map entry stays until deleteModalStack removes it, so a later presentModal still
			// finds this stack.
			getNavService().deleteStack(stack, NULL_HANDLER);
		}
	}
	
	/**
	 * This class never updates this value itself.
	 */
	public void setCurrentNavStack(String navStackName) {
		this.currentNavStackName = navStackName;
	}
	
	public void deleteModalStack(String navStackName) {
		modalStacks.remove(navStackName);
	}

	private NavigationService getNavService() {
		return ShopKitProvider.getService(NavigationService.class);
	}

	/**
	 * Keeps the modal service told of the current stack (navigation-state-changed listener). When the
	 * current stack is deleted, as closeModal does, the modal of that name is forgotten, so that
	 * presenting it again creates a new stack.
	 */
	public static final class StateChangeHandler implements NavigationStateChangeEventListener {

		@Override
		public void onCurrentLocationChanged(NavigationStateChangeEvent event) {
			ModalServiceImpl service = (ModalServiceImpl) ShopKitProvider.getService(ModalService.class);
			if (event.getEventType() == NavigationStateChangeEvent.EventType.STACK_DELETE) {
				service.deleteModalStack(service.currentNavStackName);
			}
			service.setCurrentNavStack(event.getFinalNavigationState().getStackName());
		}

		@Override
		public void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent event) {
		}
	}
}
