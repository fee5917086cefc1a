package com.amazon.weblab.mobile.repository;

/**
 * Types of {@linkplain IRepository} implementations.
 * 
 */
public enum RepositoryType {
    /**
     * Provides {@linkplain IRepository} implementation that stores
     * information on the device filesystem.
     */
    FILE
};
