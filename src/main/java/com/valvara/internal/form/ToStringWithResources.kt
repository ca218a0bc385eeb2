/*
 * Turns a value into text with the help of Android Resources.
 */
package com.valvara.internal.form

import android.content.res.Resources

interface ToStringWithResources {

    fun toString(resources: Resources): String
}
