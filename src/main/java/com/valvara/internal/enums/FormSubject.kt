/*
 * Names the subjects a form can be about, each with an integer xmlValue.
 */
package com.valvara.internal.enums

enum class FormSubject(val xmlValue: Int) {
    BILL(1),
    ESTIMATE(2),
    EXPENSE(3),
    EXPLANATION(4),
    INVOICE(5),
    LINE_ITEM(6),
    MILEAGE(7)
}
