/*
 * Applies navigation requests to a NavigationStateComponent, or launches plain Android activities
 * when stack navigation is off. The navigate and navigateForResult methods check their arguments
 * at once. Then, based on isEnabled and the treatments of the given weblab ids, they either push
 * the navigable onto the current stack or start the intent themselves. Each stack or group change
 * is wrapped in a Runnable posted to mHandler, so it runs later and reads mNavState only when it
 * runs. Results go to the caller's handler, or to a shared handler that only logs errors.
 * Deprecated overloads forward with a placeholder origin.
 */
package com.amazon.platform.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.result.ResultProvider;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.metrics.NavigationMetricsHelper;
import com.amazon.platform.navigation.result.ResultProviderImpl;
import com.amazon.platform.navigation.routing.RoutingComponent;
import com.amazon.platform.navigation.state.NavigationStateComponent;
import com.amazon.platform.navigation.utilities.QueuedHandler;
import com.amazon.platform.navigation.utilities.WeblabHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"PMD.DoNotUseThreads", "PMD.UnusedImports"})
public class NavigationServiceImpl implements NavigationService {
    private static final String TAG = "NavigationService";

    // Shared handler that getSafeHandler returns when a caller passes null. Success is ignored,
    // and an error is only written to the Android log under TAG, so a failed call made without a
    // handler still leaves a trace.
    private final static NavigationStateChangeResultHandler NO_OP_RESULT_HANDLER = new NavigationStateChangeResultHandler() {
        @Override
        public void onSuccess(Bundle resultData) {
        }

        @Override
        public void onError(Exception exception) {
            Log.e(TAG, "Navigation Service operation failed", exception);
        }
    };

    // Holds the navigation groups and stacks. Every read and write of it in this class happens
    // inside Runnables posted to mHandler, including the lookups of the current group and stack.
    private final NavigationStateComponent mNavState;
	private final ResultProvider mResultProvider;
	private final WeblabHelper mWeblabHelper;
	private final RoutingComponent mRoutingComponent;
	// The default constructor builds this on the main looper. push schedules through postDelayed,
	// and every other state change uses post.
	private final QueuedHandler mHandler;
	// Builds the metadata maps and logs the NAV_USAGE_ and NAV_ERROR_ counters that the posted
	// Runnables emit.
	private final NavigationMetricsHelper mMetricsHelper;

    /**
     * Constructor to create a NavigationService with default implementations
     */
    public NavigationServiceImpl() {
        // Wires fresh default collaborators and a QueuedHandler bound to the main looper, so
        // posted state changes run on the UI thread's looper.
        this(new NavigationStateComponent(), new ResultProviderImpl(), new WeblabHelper(), new NavigationMetricsHelper(),
        		new RoutingComponent(), new QueuedHandler(Looper.getMainLooper()));

    }

    // Package-private so code in this package can supply each collaborator, such as a handler on
    // another looper or a stub state component.
    NavigationServiceImpl(NavigationStateComponent navState, ResultProvider resultProvider,
    		WeblabHelper weblabHelper, NavigationMetricsHelper metricsHelper, RoutingComponent routingComponent,
            QueuedHandler handler) {
        mNavState = navState;
        mResultProvider = resultProvider;
        mWeblabHelper = weblabHelper;
        mMetricsHelper = metricsHelper;
        mRoutingComponent = routingComponent;
        mHandler = handler;
    }

    @Override
    public boolean isEnabled() {
        // Looks up BottomTabService through ShopKitProvider on each call, so the answer follows
        // that service's current tab setting rather than a cached value.
        return ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
    }

    @Override
    @Deprecated
    public void navigate(Context context, Intent intent, Navigable navigable, int... weblabIds) {
        // Forwards with a new placeholder origin, because the non-deprecated overload rejects a
        // null navOrigin.
        navigate(context, intent, navigable, getPlaceholderNavigationOrigin(), weblabIds);
    }

    @Override
    public void navigate(Context context, Intent intent, Navigable navigable, NavigationOrigin navOrigin, int... weblabIds) {
        // These checks run on the caller's thread before any decision. A null argument therefore
        // throws IllegalArgumentException right away instead of reaching a result handler.
        Preconditions.checkArgument(context != null, "context cannot be null");
        Preconditions.checkArgument(intent != null, "intent cannot be null");
        Preconditions.checkArgument(navigable != null, "navigable cannot be null");
        Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");

        // When pushing, the intent and context go unused. With a null handler, failures of the
        // posted push only reach the no-op handler's log.
        if (shouldPushInNavigate(weblabIds)) {
        	push(navigable, NavigationStackInfo.CURRENT, navOrigin, null);
        } else {
            if (!(context instanceof Activity)) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context such as an application context. The flag is added to the caller's own
                // Intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    @Deprecated
    public void navigateForResult(Activity activity, Intent intent, int requestCode, Navigable navigable, int... weblabIds) {
        navigateForResult(activity, intent, requestCode, navigable, getPlaceholderNavigationOrigin(), weblabIds);
    }

    @Override
    public void navigateForResult(Activity activity, Intent intent, int requestCode, Navigable navigable, NavigationOrigin navOrigin, int... weblabIds) {
        Preconditions.checkArgument(activity != null, "activity cannot be null");
        Preconditions.checkArgument(intent != null, "intent cannot be null");
        Preconditions.checkArgument(navigable != null, "navigable cannot be null");
        Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");

        // Same choice as navigate. On the push path, requestCode is not passed on, so no activity
        // result is delivered for it.
        if (shouldPushInNavigate(weblabIds)) {
            push(navigable, NavigationStackInfo.CURRENT, navOrigin, null);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Deprecated
    public void navigateForResult(Fragment fragment, Intent intent, int requestCode, Navigable navigable, int... weblabIds) {
    	navigateForResult(fragment, intent, requestCode, navigable, getPlaceholderNavigationOrigin(), weblabIds);
    }

    @Override
    public void navigateForResult(Fragment fragment, Intent intent, int requestCode, Navigable navigable, NavigationOrigin navOrigin, int... weblabIds) {
        Preconditions.checkArgument(fragment != null, "fragment cannot be null");
        Preconditions.checkArgument(intent != null, "intent cannot be null");
        Preconditions.checkArgument(navigable != null, "navigable cannot be null");
        Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");

        if (shouldPushInNavigate(weblabIds)) {
            push(navigable, NavigationStackInfo.CURRENT, navOrigin, null);
        } else {
            // Uses the support Fragment's startActivityForResult, so the result comes back to this
            // fragment rather than to its host activity.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    // Starts from isEnabled(), then requires every listed weblab to report treatment "T1". For ids
    // {a, b} where a reports "T1" and b reports "C", shouldPush becomes true, then false, and the
    // method returns false. With no ids, the result is just isEnabled(). When isEnabled() is
    // false, no weblab is queried at all.
    protected boolean shouldPushInNavigate(int... weblabIds) {
        boolean shouldPush = isEnabled();
        for (int i = 0; i < weblabIds.length && shouldPush; i++) {
            Weblab weblab = mWeblabHelper.getWeblab(weblabIds[i]);
            String treatment = weblab.getTreatment();
            // Each pass overwrites shouldPush, and the loop condition stops at the first treatment
            // that is not "T1", so later weblabs are not read.
            shouldPush = "T1".equals(treatment);
        }
        return shouldPush;
    }

	@Override
	public boolean route(RoutingRequest request) {
		// A null request throws IllegalArgumentException on the caller's thread. Otherwise routing
		// happens synchronously and the component's boolean is returned as is.
		Preconditions.checkArgument(request != null);
		return mRoutingComponent.route(request);
	}

	@Override
	public boolean isRoutingComponentEnabledForUrlInterception() {
	    // True only for treatment "T1". This reads the treatment with getTreatment, unlike
	    // getNavigationDelayTime, which calls triggerAndGetTreatment.
	    Weblab weblab = mWeblabHelper.getWeblab(R.id.ROUTING_COMPONENT_URL_INTERCEPTION);
	    String treatment = weblab.getTreatment();
	    return "T1".equals(treatment);
	}

	@Override
	public boolean isRoutingComponentEnabledForDeeplink() {
	    Weblab weblab = mWeblabHelper.getWeblab(R.id.ROUTING_COMPONENT_DEEPLINK);
	    String treatment = weblab.getTreatment();
	    return "T1".equals(treatment);
	}

    @Deprecated
    public void push(final Navigable navigable, final NavigationStackInfo request, final NavigationStateChangeResultHandler handler) {
        // Keeps the old signature by supplying a new placeholder origin on each call.
        push(navigable, request, getPlaceholderNavigationOrigin(), handler);
    }

    @Override
    public void push(final Navigable navigable, final NavigationStackInfo request, final NavigationOrigin navOrigin, final NavigationStateChangeResultHandler handler) {
        if (navigable != null) {
            // The navigable is told about the coming PUSH synchronously, before any delay and
            // before the posted work checks the other arguments. It is told even if the push later
            // fails.
            navigable.onNavigationWillUpdate(NavigationStateChangeEvent.EventType.PUSH);
        }
        // Computed on the caller's thread. For a navigable that has not jump-started, this is 0,
        // and postDelayed then schedules it like a plain post.
        long delayTime = getNavigationDelayTime(navigable);
        // Metadata is built before posting and captured by the Runnable. The same map is later
        // extended with exception details if the push fails.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(navigable, request, navOrigin);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mMetricsHelper.logCounter("NAV_USAGE_push",
                                                     metadata);
                    // The null checks sit inside the try, so a null argument is reported through
                    // the handler's onError and the NAV_ERROR_push counter rather than thrown to
                    // the caller.
                    Preconditions.checkArgument(navigable != null, "navigable cannot be null");
                    Preconditions.checkArgument(request != null, "request cannot be null");
                    Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");
                    // The group is resolved first because a null stack name is looked up as the
                    // current stack of that resolved group. Both are read when the Runnable runs,
                    // not when push was called.
                    final String navigationGroupName = getNavigationGroupOrCurrent(
                            request.getNavigationGroupName());
                    final String stackName = getStackOrCurrent(request.getStackName(),
                            navigationGroupName);
                    mNavState.pushToNavigationStack(navigable, navigationGroupName, stackName, navOrigin);
                    // onSuccess is called inside the try. An exception thrown by the caller's own
                    // onSuccess is caught and passed to the same handler's onError.
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_push",
                                                     metadata);
                    getSafeHandler(handler).onError(e);
                }
            }
        }, delayTime);
    }

    /**
     * Jump-started navigables are delayed by the blank-jank weblab's treatment digit times 100 ms,
     * unless the treatment is T1 or C.
     */
    long getNavigationDelayTime(Navigable navigable) {
        // Only navigables that report hasJumpStarted are delayed. Everything else, including null,
        // gets 0.
        if (navigable != null && navigable.hasJumpStarted()) {
            String treatment = mWeblabHelper.getWeblab(R.id.BLANK_JANK_REDUCTION).triggerAndGetTreatment();
            if (!("T1".equals(treatment) || "C".equals(treatment))) {
                // If getWeblabTreatmentDigit returns 3 for the treatment, the delay is 3 * 100 =
                // 300 ms. The multiplication is done in int before it is widened to long.
                int treatmentNumber = mWeblabHelper.getWeblabTreatmentDigit(treatment);
                long navDelayTime = treatmentNumber * 100;
                Log.d("ReduceBlankJank", "Delay Navigation by " + navDelayTime + " millis");
                return navDelayTime;
            }
        }
        return 0;
    }

	@Override
	public void removeLocation(final NavigationLocation location, final NavigationStateChangeResultHandler handler) {
		// Built from the location before posting. A null location reaches createMetadata here,
		// before the null check inside the Runnable.
		final Map<String, String> metadata = mMetricsHelper.createMetadata(location);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mMetricsHelper.logCounter("NAV_USAGE_removeLocation",
					                                 metadata);
                    Preconditions.checkArgument(location != null, "location cannot be null");
					// Wraps the single location in an immutable one-element set so that the
					// set-based remove in mNavState handles both removeLocation and
					// removeLocations.
					mNavState.remove(Collections.singleton(location));
					getSafeHandler(handler).onSuccess(new Bundle());
				} catch (Exception e) {
					mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
					mMetricsHelper.logCounter("NAV_ERROR_removeLocation",
					                                 metadata);
					getSafeHandler(handler).onError(e);
				}
			}
		});
	}

    @Override
    public void removeLocations(final Set<NavigationLocation> locations, final NavigationStateChangeResultHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The usage counter gets null metadata here. A separate map is made only on
                    // failure, to carry the exception details.
                    mMetricsHelper.logCounter("NAV_USAGE_removeLocations", null);
                    Preconditions.checkArgument(locations != null, "locations cannot be null");
                    mNavState.remove(locations);
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    final Map<String, String> metadata = new HashMap<>();
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_removeLocations",
                            metadata);
                    getSafeHandler(handler).onError(e);
                }
            }
        });
    }

    @Override
	public void pop(final NavigationStackInfo request, final NavigationStateChangeResultHandler handler) {
        // Only the request feeds the metadata. There is no navigable or origin for a pop.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(null,
                                                                                  request, null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mMetricsHelper.logCounter("NAV_USAGE_pop", metadata);
					Preconditions.checkArgument(request != null, "request cannot be null");
					final String navigationGroupName = getNavigationGroupOrCurrent(
							request.getNavigationGroupName());
					final String stackName = getStackOrCurrent(request.getStackName(), navigationGroupName);
					// Tries to pop inside the top navigable first. Only when that reports nothing
					// removed is the stack itself popped, so a single call never does both.
					boolean removed = mNavState.popWithinNavigable(navigationGroupName, stackName);
					if (!removed) {
						mNavState.popNavigationStack(navigationGroupName, stackName);
					}
					getSafeHandler(handler).onSuccess(new Bundle());
				} catch (Exception e) {
					mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
					mMetricsHelper.logCounter("NAV_ERROR_pop", metadata);
					getSafeHandler(handler).onError(e);
				}
			}
		});
	}

    @Override
    public void popToRoot(final NavigationStackInfo request, final NavigationStateChangeResultHandler handler) {
        final Map<String, String> metadata = mMetricsHelper.createMetadata(null,
                                                                                  request, null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The latency span is opened before the try and closed after the catch. It
                // therefore covers both the success path and the error path, including handler
                // callbacks.
                StartupLatencyLogger.getInstance().start("NavigationService.popToRoot");
                try {
                    mMetricsHelper.logCounter("NAV_USAGE_popToRoot",
                                                     metadata);
                    Preconditions.checkArgument(request != null, "request cannot be null");
                    final String navigationGroupName = getNavigationGroupOrCurrent(
                            request.getNavigationGroupName());
                    final String stackName = getStackOrCurrent(request.getStackName(), navigationGroupName);
                    mNavState.popNavigationStackToRoot(navigationGroupName, stackName);
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_popToRoot",
                                                     metadata);
                    getSafeHandler(handler).onError(e);
                }
                StartupLatencyLogger.getInstance().end("NavigationService.popToRoot");
            }
        });
    }

    @Override
    public void popToLocation(final NavigationLocation location, final NavigationStateChangeResultHandler handler) {
        // Unlike the other state changes, this logs no counters. Only the handler learns of
        // success or failure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Preconditions.checkArgument(location != null, "location cannot be null");

                    mNavState.popToLocation(location);

                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    getSafeHandler(handler).onError(e);
                }
            }
        });
    }

    @Deprecated
    public void switchLocation(final NavigationStackInfo request, final NavigationStateChangeResultHandler handler) {
        switchLocation(request, getPlaceholderNavigationOrigin(), handler);
    }

    @Override
	public void switchLocation(final NavigationStackInfo request, final NavigationOrigin navOrigin, final NavigationStateChangeResultHandler handler) {
        final Map<String, String> metadata = mMetricsHelper.createMetadata(null,
                                                                                  request, navOrigin);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The event name is picked before the try, so it is null-checked here even though
				// a null navOrigin is rejected later. The origin's toString() is appended after a
				// dot, giving a separate latency event per origin.
				final String switchLocationLatencyEventName;
				if (navOrigin != null) {
					switchLocationLatencyEventName = "NavigationService.switchLocation." + navOrigin.toString();
				} else {
					switchLocationLatencyEventName = "NavigationService.switchLocation";
				}
				StartupLatencyLogger.getInstance().start(switchLocationLatencyEventName);
				try {
					mMetricsHelper.logCounter("NAV_USAGE_switchLocation",
					                                 metadata);
					Preconditions.checkArgument(request != null, "request cannot be null");
					Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");
					final String navigationGroupName = getNavigationGroupOrCurrent(
							request.getNavigationGroupName());
					final String stackName = getStackOrCurrent(request.getStackName(), navigationGroupName);
					// Makes the resolved group and stack current. Later calls that pass a null
					// group or stack name then resolve to these.
					mNavState.setCurrentLocation(navigationGroupName, stackName, navOrigin);
					getSafeHandler(handler).onSuccess(new Bundle());
				} catch (Exception e) {
					mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
					mMetricsHelper.logCounter("NAV_ERROR_switchLocation",
					                                 metadata);
					getSafeHandler(handler).onError(e);
				}
				StartupLatencyLogger.getInstance().end(switchLocationLatencyEventName);
			}
		});
	}

    @Override
    public void createStack(final Navigable rootNavigable, final NavigationStackInfo request,
            final NavigationOrigin navOrigin, final NavigationStateChangeResultHandler handler) {
        // Built on the caller's thread from the root navigable, request and origin. Null values
        // reach createMetadata before the checks inside the Runnable reject them.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(
                rootNavigable, request, navOrigin);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mMetricsHelper.logCounter("NAV_USAGE_createStack",
                                                     metadata);
                    Preconditions.checkArgument(rootNavigable != null, "rootNavigable cannot be null");
                    Preconditions.checkArgument(request != null, "request cannot be null");
                    Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");

                    final String navigationGroupName = getNavigationGroupOrCurrent(
                            request.getNavigationGroupName());
                    final String stackName = getStackOrCurrent(request.getStackName(),
                            navigationGroupName);
                    // A null stack name in the request resolves to the group's current stack. In
                    // that case the new stack is created under the name of the one already
                    // current.
                    mNavState.createStack(rootNavigable, navigationGroupName, stackName, navOrigin);
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_createStack",
                                                     metadata);
                    getSafeHandler(handler).onError(e);
                }
            }
        });
    }

    @Override
    public void deleteStack(final NavigationStackInfo request, final NavigationStateChangeResultHandler handler) {
        // Like pop, only the request is given to the metadata builder.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(null, request, null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mMetricsHelper.logCounter("NAV_USAGE_deleteStack",
                                                     metadata);
                    Preconditions.checkArgument(request != null, "request cannot be null");
                    final String navigationGroupName = getNavigationGroupOrCurrent(
                            request.getNavigationGroupName());
                    final String stackName = getStackOrCurrent(request.getStackName(),
                            navigationGroupName);
                    mNavState.deleteStack(navigationGroupName, stackName);
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_deleteStack",
                                                     metadata);
                    getSafeHandler(handler).onError(e);
                }
            }
        });
    }

    @Deprecated
    public void createNavigationGroup(final String groupName, final Map<String, Navigable> starterStacks,
            final String currentStack, final NavigationStateChangeResultHandler handler) {
        createNavigationGroup(groupName, starterStacks, currentStack, getPlaceholderNavigationOrigin(), handler);
    }

    @Override
	public void createNavigationGroup(final String groupName, final Map<String, Navigable> starterStacks,
			final String currentStack, final NavigationOrigin navOrigin, final NavigationStateChangeResultHandler handler) {
        // Uses the overload that takes a group name and current stack name instead of a
        // NavigationStackInfo, with no navigable.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(
                null, groupName, currentStack, navOrigin);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final String newNavigationGroupLatencyEventName;
				if (navOrigin != null) {
					newNavigationGroupLatencyEventName = "NavigationService.createNavigationGroup." + navOrigin.toString();
				} else {
					newNavigationGroupLatencyEventName = "NavigationService.createNavigationGroup";
				}

				StartupLatencyLogger.getInstance().start(newNavigationGroupLatencyEventName);
				try {
					mMetricsHelper.logCounter("NAV_USAGE_createNavigationGroup",
					                                 metadata);
					Preconditions.checkArgument(groupName != null, "groupName cannot be null");
					Preconditions.checkArgument(starterStacks != null, "starterStacks cannot be null");
					Preconditions.checkArgument(currentStack != null, "currentStack cannot be null");
					Preconditions.checkArgument(navOrigin != null, "navOrigin cannot be null");

					// All four arguments were checked above. mNavState builds the group from
					// starterStacks, keyed by stack name, and marks currentStack as its current
					// stack.
					mNavState.createNavigationGroup(groupName, starterStacks, currentStack, navOrigin);
					getSafeHandler(handler).onSuccess(new Bundle());
				} catch (Exception e) {
					mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
					mMetricsHelper.logCounter("NAV_ERROR_createNavigationGroup",
					                                 metadata);
					getSafeHandler(handler).onError(e);
				}
				StartupLatencyLogger.getInstance().end(newNavigationGroupLatencyEventName);
			}
		});
	}

    @Override
    public void removeNavigationGroup(final String groupName, final NavigationStateChangeResultHandler handler) {
        // Only the group name feeds the metadata. The other three slots are null.
        final Map<String, String> metadata = mMetricsHelper.createMetadata(null, groupName, null, null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mMetricsHelper.logCounter("NAV_USAGE_removeNavigationGroup",
                                                     metadata);
                    Preconditions.checkArgument(groupName != null, "groupName cannot be null");
                    mNavState.removeNavigationGroup(groupName);
                    getSafeHandler(handler).onSuccess(new Bundle());
                } catch (Exception e) {
                    mMetricsHelper.addExceptionInfoToMetadata(metadata, e);
                    mMetricsHelper.logCounter("NAV_ERROR_removeNavigationGroup",
                                                     metadata);
                    getSafeHandler(handler).onError(e);
                }
            }
        });
    }

	@Override
	public ResultProvider getResultProvider() {
		// Returns the same ResultProvider given at construction. No new instance is created per
		// call.
		return mResultProvider;
	}

    // Reads the current group from mNavState when a name is null. Callers reach this only from
    // inside posted Runnables.
    private String getNavigationGroupOrCurrent(String navigationGroupName) {
        return navigationGroupName == null ? mNavState.getCurrentNavigationGroupName() : navigationGroupName;
    }

    // The current stack is looked up within the given group, so the group must be resolved before
    // this is called.
    private String getStackOrCurrent(final String stackName, final String navigationGroupName) {
        return stackName == null ? mNavState.getCurrentStackName(navigationGroupName) : stackName;
    }

    // Lets every Runnable call onSuccess or onError without checking for a null handler.
    private NavigationStateChangeResultHandler getSafeHandler(final NavigationStateChangeResultHandler handler) {
        return handler == null ? NO_OP_RESULT_HANDLER : handler;
    }

    private NavigationOrigin getPlaceholderNavigationOrigin() {
        return new NavigationOrigin(Uri.parse("navOrigin://placeholder"));
    }
}
