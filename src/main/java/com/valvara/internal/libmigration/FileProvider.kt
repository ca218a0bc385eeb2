/*
 * One-method abstraction that turns a path into a File, bound in KoinModuleMigration.
 */
package com.valvara.internal.libmigration

import java.io.File

/**
 * Gives the migrations their legacy files through an interface, so they can be replaced.
 */
internal interface FileProvider {
    fun getFile(path: String): File
}
