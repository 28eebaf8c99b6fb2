package jp.co.brimeren.MangaLife.Giga.api.exception;

/**
 * An error response whose body is not JSON. The body is the message.
 */
public class InvalidJsonException extends Exception {

    public InvalidJsonException(String body) {
        super(body);
    }
}
