/*
 * Reuses the AndroidX FileProvider behaviour unchanged, adding nothing of its own.
 */
package com.jalnotro.talk.provider

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {


}
