package com.amazon.internationalization.service.localizationconfiguration.weblab;

/**
 * Adaptor for Weblab in local.
 */
public interface WeblabAdapter {

  /**
   * Triggers Weblab.
   *
   * @return the weblab treatment branch.
   */
  String getTreatment();

  /**
   * Get the name of the Weblab.
   *
   * @return the weblab's name.
   */
  String getName();
}
