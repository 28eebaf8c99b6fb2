package jp.co.brimeren.MangaLife.Giga.api.exception;

/**
 * No active network, so the request was not sent.
 */
public class NetworkException extends Exception {

    public NetworkException() {
        super("No active network");
    }
}
