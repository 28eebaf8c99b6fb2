package jp.co.brimeren.MangaLife.Giga.api.exception;

/**
 * The server answered with an error code.
 */
public class ApiException extends Exception {
    private final int mErrorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
