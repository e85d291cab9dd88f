/*
 * Takes an image file and returns the file holding the result.
 */
package com.image.minifier.transformation

import java.io.File

interface ImageTransformation {
    fun apply(source: File, shouldCheckForRotation: Boolean = false): File
}
