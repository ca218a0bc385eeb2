package com.valvara.internal.form

/**
 * Field status, allows us to display the fields, show or hide them and lock etc
 */
enum class FormFieldStatus {

    /**
     * Field active - can be used to edit information
     */
    ACTIVE,

    /**
     * Field is visible but locked
     */
    LOCKED,

    /**
     * Field is not visible
     */
    HIDDEN
}
