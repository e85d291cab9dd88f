/*
 * Holds an API error's message and its numeric codes, read from the error_codes field.
 */
package com.jalnotro.talk.common

import com.google.gson.annotations.SerializedName

data class ApiError(
    val message: String,
    @SerializedName("error_codes")
    val codes: List<Int>
){
    override fun toString(): String {
        return "ApiError(message=$message, codes=$codes)"
    }
}
