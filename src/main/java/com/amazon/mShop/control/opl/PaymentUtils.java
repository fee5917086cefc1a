package com.amazon.mShop.control.opl;

import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.CreditCardType;

import java.util.Calendar;

/**
 * Payment-related utilities
 */
public final class PaymentUtils {


    /**
     * Zero-padded and in calendar order, so index i is month i + 1.
     */
    public static final String[] EXPIRATION_DATE_MONTHS  = {
        "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"
    };

    /**
     * Nineteen consecutive years, starting with the current one. For current year Y the entries
     * are Y to Y + 18.
     */
    public static final Integer[] EXPIRATION_DATE_YEARS  = new Integer[19];

    /**
     * Read once at class load; not refreshed if the process runs past a month or year boundary.
     */
    private static final int TODAYS_MONTH;
    private static final int TODAYS_YEAR;

    /**
     * Performs the Luhn Algorithm check to determine whether the given credit card number is valid
     * (e.g. to distinguish between a credit card number which is entered wrong, and a credit card
     * number which was entered correctly but is actually invalid).
     */
    public static boolean isValidCreditCardNumber(final String creditCardNumber)
    {
        boolean valid = false;

        final int length = creditCardNumber.length();

        // Fewer than 13 or more than 19 characters is rejected without running the check.
        if ((length >= 13) && (length <= 19))
        {

            int     sum       = 0;
            boolean alternate = false;
            int     idx       = length - 1;
            // Walks from the rightmost digit and doubles every second digit. For example,
            // "4111111111111111" gives 8 from the undoubled ones, 14 from seven doubled ones and 8
            // from the doubled 4, so 30, which is valid.
            for (idx = (length - 1); idx >= 0; --idx)
            {

                char   ch   = (char) creditCardNumber.charAt(idx);
                int    num;

                // Any non-digit, including spaces or dashes, rejects the number.
                if ((ch >= '0') && (ch <= '9'))
                {
                    num = ch - '0';
                }
                else
                {
                    // ch is not a digit...
                    return valid;
                }

                if (alternate)
                {
                    num *= 2;
                    if (num > 9)
                    {
                        // A doubled digit is 10 to 18 here, so this yields its digit sum, for
                        // example 14 becomes 5.
                        num = (num % 10) + 1;
                    }
                }

                if (!alternate)
                {
                    alternate = true;
                }
                else
                {
                    alternate = false;
                }

                sum += num;
            }
            if (sum % 10 == 0)
            {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Tests the schema of the supplied account number
     *
     * @param accountNumber the supplied direct debit account number
     * @param typeKey       the direct debit type key; must not be null
     * @return boolean true if the number is numeric with at most 11 digits
     */
    public static boolean isValidDirectDebitAccountNumber(final String accountNumber,
                                                          String typeKey)
    {
        final char LOWER = '0';
        final char UPPER = '9';

        boolean valid = false;
        final int MAX_ACCOUNT_NUMBER_LENGTH = 11;

        typeKey.equals("directDebitDE");
        // An empty string passes both checks and is accepted.
        if (accountNumber.length()  <= MAX_ACCOUNT_NUMBER_LENGTH)
        {
            valid = true;
        }
        // check that the number contains numeric characters only
        if (valid)
        {
            valid = false;
            // loop through the string to determine whether it is numeric only
            for (int charIndex = 0; charIndex < accountNumber.length(); charIndex++)
            {

                char charOfString = accountNumber.charAt(charIndex);
                if (!((charOfString >= LOWER) && (charOfString <= UPPER)))
                {
                    return valid;
                }
            }
            // if we have gotten here all is still good
            valid = true;
        }
        return valid;

    }

    /**
     * Tests the validity of a direct debit bank code supplied
     *
     * @param bankCode the supplied direct debit debit bank code
     * @param typeKey  the direct debit type key; must not be null
     * @return true if the code is numeric with at most 8 digits
     */

    public static boolean isValidDirectDebitBankCode(final String bankCode, String typeKey)
    {
        boolean valid = false;

        final int length = bankCode.length();
        final int MAX_BANK_CODE_LENGTH = 8;

        typeKey.equals("directDebitDE");
        // An empty code skips the loop and is accepted.
        if (length <= MAX_BANK_CODE_LENGTH)
        {
            // check that the code contains numeric characters only
            for (int charIndex = 0; charIndex < length; charIndex++)
            {
                char charOfString = bankCode.charAt(charIndex);
                if (!((charOfString >= '0') && (charOfString <= '9')))
                {
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Determines whether the given credit card number is valid for the given credit card type.
     */
    public static boolean creditCardNumberMatchesType(final String creditCardNumber,
                                                      final CreditCardType creditCardType)
    {
        // A null type or an unlisted type key accepts any number. Only the first digit is
        // compared, so "4..." matches V0 or V4.
        boolean valid = true;
        if (creditCardType != null)
        {

            final String creditCardTypeKey = creditCardType.getTypeKey();
            if (Util.isEqual(creditCardTypeKey, "A0"))
            {
                valid = creditCardNumber.startsWith("3");
            }
            else if ((Util.isEqual(creditCardTypeKey, "V0"))
                         || (Util.isEqual(creditCardTypeKey, "V4")))
            {
                valid = creditCardNumber.startsWith("4");
            }
            else if (Util.isEqual(creditCardTypeKey, "M0"))
            {
                valid = creditCardNumber.startsWith("5");
            }
            else if (Util.isEqual(creditCardTypeKey, "D0"))
            {
                valid = creditCardNumber.startsWith("6");
            }

        }


        return valid;
    }

    static {
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so this gives 1 to 12.
        TODAYS_MONTH = calendar.get(Calendar.MONTH) + 0 + 1;

        TODAYS_YEAR = (int) calendar.get(Calendar.YEAR);

        for (int expDateIdx=0; expDateIdx < PaymentUtils.EXPIRATION_DATE_YEARS.length; ++expDateIdx) {
            PaymentUtils.EXPIRATION_DATE_YEARS[expDateIdx] = (Integer) (TODAYS_YEAR + expDateIdx);
        }

    }

}
