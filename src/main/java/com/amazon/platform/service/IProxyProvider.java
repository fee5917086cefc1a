package com.amazon.platform.service;

/**
 * Wraps service instances in proxies before the registry hands them out.
 */
interface IProxyProvider {
    Object newProxyInstance(Object serviceImpl, String serviceName);

    double getSampleRate();
}
