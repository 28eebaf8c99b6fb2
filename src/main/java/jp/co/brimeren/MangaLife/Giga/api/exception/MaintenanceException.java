package jp.co.brimeren.MangaLife.Giga.api.exception;

/**
 * The server answered 503: it is under maintenance.
 */
public class MaintenanceException extends Exception {

    public MaintenanceException() {
        super("Server maintenance");
    }
}
