/*
 * Wraps two email endpoints in RxJava Singles and holds no state of its own, creating a new
 * APIRequestRx for each call. validateEmail sends the address as a query parameter and reduces the
 * embedded list of validation entries to one boolean. verifyEmail posts the EmailVerify object to
 * the register endpoint and parses an EmailVerifyResponse. Its request failures are turned into a
 * response whose error field carries a typed error, so callers read the outcome from that field
 * rather than from the error channel.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.ApiRequestGeneralError
import com.capgemini.edge.capgeminiengagement.api.EmailVerify
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyError
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyResponse
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyValidation
import com.capgemini.edge.capgeminiengagement.api.InvalidDomainError
import com.capgemini.edge.capgeminiengagement.api.InvalidEmailError
import com.capgemini.edge.capgeminiengagement.api.ValidationFailedError
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper
import unnamed.HttpStatus

class EmailVerifyRepository {

    fun validateEmail(email: String): Single<Boolean> {
        // The map becomes the query string of the URL, with the address under the key "email".
        val params = HashMap<String, String>().apply { this["email"] = email }
        val url =
            ApiRequestHelper.instance.buildUrl("validmailadress", params = params)

        return APIRequestRx().getRequestSingle(url).map {
            // The address counts as valid when an entry says it is validated
            var isValidMailAddress = false
            val type =
                Types.newParameterizedType(ArrayList::class.java, EmailVerifyValidation::class.java)

            // The list may be null. A null or empty list leaves the result false, and one
            // validated entry is enough: flags [false, true] give true.
            val emailVerifyValidationList =
                APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                    it,
                    type,
                    "ValidMailAdress"
                ) as List<EmailVerifyValidation>?

            emailVerifyValidationList?.forEach { validation ->
                if (validation.validated) isValidMailAddress = true
            }

            return@map isValidMailAddress
        }
    }

    /**
     * The error is set on an otherwise default response, so callers tell failure apart from
     * success by a non-null error field.
     */
    private fun prepareErrorResponse(e: EmailVerifyError?): EmailVerifyResponse {
        var response = EmailVerifyResponse()
        response.error = e
        return response
    }

    fun verifyEmail(emailVerify: EmailVerify): Single<EmailVerifyResponse> {
        return APIRequestRx().postObjectSingle("register", emailVerify)
            .map {
                // A null parse makes the non-null assertion throw inside map, and the
                // onErrorReturn below turns that into a generic EmailVerifyError response.
                APIEntityAdapterFactory.getItemFromJsonObject(
                    it,
                    EmailVerifyResponse::class.java
                )!!
            }
            .onErrorReturn {
                // Errors that are not ApiRequestGeneralError, including the assertion failure
                // above, skip the checks and get the generic error at the end.
                val e = it as? ApiRequestGeneralError
                e?.run {
                    // Only a 422 status is inspected further, and its message must equal a
                    // localized string exactly. For example, a 422 whose message matches the
                    // invalid-domain text yields InvalidDomainError, while any other status falls
                    // through to the generic error.
                    if (statusCode == HttpStatus.UnprocessableEntity.code) {
                        if (statusMessage == CGApplication.getAppContext().getString(R.string.welcome_invalidDomainMessage)) {
                            return@onErrorReturn prepareErrorResponse(InvalidDomainError())
                        } else if (statusMessage == CGApplication.getAppContext().getString(R.string.welcome_validationFailedMessage)) {
                            return@onErrorReturn prepareErrorResponse(ValidationFailedError())
                        } else if (statusMessage == CGApplication.getAppContext().getString(R.string.welcome_invalidEmailMessage)) {
                            return@onErrorReturn prepareErrorResponse(InvalidEmailError())
                        } else {
                            return@onErrorReturn prepareErrorResponse(
                                EmailVerifyError()
                            )
                        }
                    }
                }
                return@onErrorReturn prepareErrorResponse(
                    EmailVerifyError()
                )
            }
    }
}
