/*
 * Bridges Google and Facebook sign-in to JavaScript as async functions, plus a helper that sets
 * the activity window's soft-input mode. Each sign-in function stores its promise in the shared
 * signInPromise field, configures the provider and launches its login UI without settling the
 * promise. The result arrives later through OnActivityResult, which routes by request code either
 * to handleSignInResult for Google or to the Facebook callback manager, and those paths resolve or
 * reject the stored promise.
 */
package expo.modules.mumsnetsociallogin

import android.content.pm.PackageManager
import android.util.Log

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class JalnotroSocialLoginModule : Module() {
    /**
     * Shared by both flows and overwritten on each call, so only the promise from the most recent
     * sign-in call is settled.
     */
    private var signInPromise: Promise? = null
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Created in facebookSignIn and read in OnActivityResult when a Facebook result comes back.
     */
    private lateinit var callbackManager: CallbackManager

    override fun definition() = ModuleDefinition {
        Name("JalnotroSocialLogin")
        // Window changes are posted to the UI thread; if there is no current activity the call
        // does nothing.
        Function("setSoftInputMode") { mode: Int ->
            val activity = appContext.currentActivity
            activity?.runOnUiThread {
                activity.window.setSoftInputMode(mode)
            }
        }
        AsyncFunction("googleSignIn") { promise: Promise ->
            val context = appContext.reactContext ?: throw IllegalStateException("Context is null")
            val activity = appContext.currentActivity ?: throw IllegalStateException("Current activity is null")
            // Stored before launching the sign-in UI because the promise is settled later from the
            // activity result, not from this function.
            signInPromise = promise

            // Verify Google Client ID
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // The value itself is discarded; only its presence is checked, and a missing entry
            // throws before any sign-in UI is shown.
            appInfo.metaData.getString("com.google.android.gms.client_id")
                ?: throw IllegalStateException("Google Client ID not found in meta-data")

            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestServerAuthCode("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
            googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)

            val signInIntent = googleSignInClient.signInIntent
            Log.d("JalnotroSocialLogin", "Starting Google sign-in activity")
            // The request code 9001 must match the check in OnActivityResult, otherwise the Google
            // result is never handled.
            activity.startActivityForResult(signInIntent, 9001)
        }

        AsyncFunction("facebookSignIn") { promise: Promise ->
            appContext.reactContext ?: throw IllegalStateException("Context is null")
            val activity = appContext.currentActivity ?: throw IllegalStateException("Current activity is null")
            signInPromise = promise

            // A new callback manager is created on every call, and the callback registered with it
            // settles signInPromise.
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        val accessToken = loginResult.accessToken
                        signInPromise?.resolve(accessToken.token)
                    }

                    override fun onCancel() {
                        signInPromise?.reject("SIGN_IN_CANCELLED", "Facebook sign-in cancelled", null)
                    }

                    override fun onError(exception: FacebookException) {
                        signInPromise?.reject("SIGN_IN_FAILED", "Facebook sign-in error: ${exception.message}", exception)
                    }
                }
            )
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
        }

        // Results are dispatched by request code; results with any other code are only logged.
        OnActivityResult { _, (requestCode, resultCode, data) ->
            Log.d("JalnotroSocialLogin", "onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=$data")
            if (requestCode == 9001) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)
            }
            if (requestCode == 64206) {
                // Hands the result to the Facebook SDK, which then calls onSuccess, onCancel or
                // onError of the callback registered in facebookSignIn.
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * getResult throws ApiException when the sign-in task failed; that exception becomes a
     * SIGN_IN_FAILED rejection carrying its status code, while success resolves with the account's
     * ID token.
     */
    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(ApiException::class.java)
            Log.d("JalnotroSocialLogin", "Sign-in success: email=${account.email}")
            signInPromise?.resolve(account.idToken)
        } catch (e: ApiException) {
            Log.e("JalnotroSocialLogin", "Sign-in failed: code=${e.statusCode}, message=${e.message}")
            signInPromise?.reject("SIGN_IN_FAILED", "Error code ${e.statusCode}: ${e.message}", e)
        }
    }
}
