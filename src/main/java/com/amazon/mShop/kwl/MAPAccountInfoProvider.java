/*
 * Finds out, off the calling thread, whether the device's current account is a child account and,
 * if so, which parent account it belongs to. Both are delivered through the callback.
 */
package com.amazon.mShop.kwl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;


public class MAPAccountInfoProvider implements AccountInfoProvider {

  /** Get the account information for the current Amazon user on the device. */
  @Override
  public void getAccountInfo(final Context context, final Callback callback) {
    // The callback is invoked on the background thread that runs this task, not on the caller's
    // thread.
    AsyncTask.execute(
        new Runnable() {
          @Override
          public void run() {
            String account = new MAPAccountManager(context).getAccount();
            String accountPool =
                getStringAccountAttribute(
                    context, account, "com.amazon.dcp.sso.token.device.accountpool");
            AccountInfo info = new AccountInfo();
            // If the pool is anything else, or the lookup failed and gave null, the info is
            // returned with both fields left as a new AccountInfo has them.
            if ("ChildAccountPool".equals(accountPool)) {
              info.childAccount = account;
              info.parentAccount =
                  getStringAccountAttribute(
                      context, account, "com.amazon.dcp.sso.property.account.delegateeaccount");
            }
            callback.onSuccess(info);
          }
        });
  }

  private String getStringAccountAttribute(Context context, String account, String attr) {
    String result = null;
    try {
      MAPFuture<Bundle> future =
          CustomerAttributeStore.getInstance(context).getAttribute(account, attr, null);
      // future.get() blocks this background thread until the attribute store answers.
      result = CustomerAttributeStore.getValueOrAttributeDefault(future.get());
    } catch (Exception ex) {
      // attribute unavailable, report it as missing
    }
    return result;
  }
}
