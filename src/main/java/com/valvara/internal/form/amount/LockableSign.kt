/*
 * Declares a sign lock mode that an amount editor exposes and accepts.
 */
package com.valvara.internal.form.amount

interface LockableSign {
    enum class LockMode {
        NEGATIVE,
        POSITIVE,
        UNLOCKED
    }
    var lockSign: LockMode
}
