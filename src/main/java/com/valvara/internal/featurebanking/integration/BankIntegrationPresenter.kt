package com.valvara.internal.featurebanking.integration

/**
 * Input of any length other than six, such as "12345", is returned unchanged.
 */
private fun String.formatSortCode() = if (this.length == 6) {
    // Six-digit sort code formatted as XX-XX-XX
    "${this.substring(0..1)}-${this.substring(2..3)}-${this.substring(4..5)}"
} else {
    this
}
