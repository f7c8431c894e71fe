/*
 * Abstract base that adds nothing to SignInCallbacksStub; subclasses supply onSignInResult.
 */
package app.signin.internal;

public abstract class AbstractSignInCallbacksStub extends SignInCallbacksStub {
}
