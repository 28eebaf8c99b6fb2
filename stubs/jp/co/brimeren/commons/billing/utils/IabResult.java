// Stand-in for the in-app billing helper's IabResult (jp.co.brimeren.commons.billing.utils), a
// library of the app's maker that cannot be had: the outcome of a billing call, 0 = success.
package jp.co.brimeren.commons.billing.utils;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (" + mResponse + ")";
    }
}
