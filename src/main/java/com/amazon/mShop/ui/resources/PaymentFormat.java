package com.amazon.mShop.ui.resources;

import android.text.TextUtils;

import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;

/**
 * A class that holds payment formatting logic: a payment method as its issuer and (masked)
 * number, with the expiry date when it has one; a payment plan as its description lines.
 */
public final class PaymentFormat
{
    private PaymentFormat()
    {
    }

    public static String formatPaymentMethod(final PaymentMethod paymentMethod)
    {
        final StringBuilder text = new StringBuilder();
        append(text, " ", paymentMethod.getIssuer());
        append(text, " ", paymentMethod.getNumber());
        if (!TextUtils.isEmpty(paymentMethod.getMonth()) && !TextUtils.isEmpty(paymentMethod.getYear())) {
            append(text, " ", paymentMethod.getMonth() + "/" + paymentMethod.getYear());
        }
        if (text.length() == 0) {
            append(text, " ", paymentMethod.getMethod());
        }
        return text.toString();
    }

    public static String formatPaymentPlan(final PaymentPlan paymentPlan)
    {
        final StringBuilder text = new StringBuilder();
        append(text, "\n", paymentPlan.getDesc());
        append(text, "\n", paymentPlan.getDesc2());
        return text.toString();
    }

    private static void append(final StringBuilder text, final String separator, final String part)
    {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part);
        }
    }
}
