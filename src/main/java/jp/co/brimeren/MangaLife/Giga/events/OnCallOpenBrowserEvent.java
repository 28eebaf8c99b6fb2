/*
 * Holds a URL string, set once in the constructor and stored without any check.
 */
package jp.co.brimeren.MangaLife.Giga.events;

public class OnCallOpenBrowserEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public OnCallOpenBrowserEvent(String url) {
        this.url = url;
    }
}
