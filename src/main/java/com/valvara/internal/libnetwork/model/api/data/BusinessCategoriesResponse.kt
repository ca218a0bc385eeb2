/*
 * An ArrayList of strings that adds no members of its own.
 */
package com.valvara.internal.libnetwork.model.api.data

import java.util.ArrayList

class BusinessCategoriesResponse : ArrayList<String>()
