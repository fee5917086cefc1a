package com.amazon.webview.impl.stock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks up and calls methods by reflection, failing loudly when a required one is missing.
 */
final class Reflect {
  private Reflect() {
  }

  /** @throws IllegalStateException if the class has no such public method */
  static Method getRequiredMethod(Class<?> type, String name, Class<?>... parameterTypes) {
    try {
      return type.getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException("Missing method " + type.getName() + "." + name, e);
    }
  }

  /** @throws IllegalStateException if the class itself declares no such method */
  static Method getRequiredPrivateMethod(Class<?> type, String name, Class<?>... parameterTypes) {
    try {
      Method method = type.getDeclaredMethod(name, parameterTypes);
      method.setAccessible(true);
      return method;
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException("Missing method " + type.getName() + "." + name, e);
    }
  }

  /** Calls the method; what it throws is rethrown unchecked. */
  static Object invokeMethod(Method method, Object receiver, Object... args) {
    try {
      return method.invoke(receiver, args);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }
  }
}
