package com.amazon.csm.map;

import com.amazon.identity.platform.metric.csm.MAPCSMTransitionFactory;

/**
 * Implementation of {@link MAPCSMTransitionFactory}.
 */

public class MAPCSMTransitionFactoryImpl implements MAPCSMTransitionFactory {
}
