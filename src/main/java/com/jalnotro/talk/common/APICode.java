package com.jalnotro.talk.common;

import retrofit2.Response;

/**
 * Codes the forum server answers with: the HTTP status of a failed call, which the server also
 * puts in the ApiError's error_codes (invalidUsername is looked up there).
 */
public enum APICode {
    success(200),
    badRequest(400),
    unconfirmedAccount(403),
    invalidThreadTitle(422),
    maxDailyImageUploads(429),
    invalidUsername(409);

    private final int num;

    APICode(int num) {
        this.num = num;
    }

    public int num() {
        return num;
    }

    /**
     * True when the response carries this code as its HTTP status. A null response gives false.
     */
    public boolean isInResponse(Response<?> response) {
        return response != null && response.code() == num;
    }
}
