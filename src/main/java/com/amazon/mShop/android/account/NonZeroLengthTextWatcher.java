package com.amazon.mShop.android.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Follows the text of one field: after each change the form updates itself (e.g. enables its save
 * button while its required fields hold text).
 */
public abstract class NonZeroLengthTextWatcher implements TextWatcher {

    private final EditText mWatched;

    public NonZeroLengthTextWatcher(final EditText watched) {
        mWatched = watched;
        watched.addTextChangedListener(this);
    }

    /** Whether the field holds any text. */
    public boolean isWatchedNonZeroLength() {
        return mWatched.length() > 0;
    }

    /** The field's text changed. */
    public abstract void update();

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        update();
    }
}
