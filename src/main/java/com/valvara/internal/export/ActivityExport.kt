/*
 * Gives activities and fragments a property that looks up the view with id toolbar as a Toolbar.
 */
package com.valvara.internal.export

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.valvara.internal.libcommonui.R

public val Activity.exported_toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)

/**
 * Throws when the fragment's view is still null, since the view is forced non-null.
 */
public val Fragment.exported_toolbar: Toolbar
    get() = view!!.findViewById<Toolbar>(R.id.toolbar)
