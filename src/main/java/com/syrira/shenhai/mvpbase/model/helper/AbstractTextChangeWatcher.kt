package com.syrira.shenhai.mvpbase.model.helper

import android.text.TextWatcher

/**
 * A TextWatcher that needs only afterTextChanged. That method is left as TextWatcher declares it,
 * so a subclass may take its Editable as nullable or not.
 */
abstract class AbstractTextChangeWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
