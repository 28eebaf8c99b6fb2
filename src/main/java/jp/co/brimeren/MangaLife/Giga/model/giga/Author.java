/*
 * Immutable author record holding a name, profile and URL, built either from separate values or by
 * copying from a V1CommonAuthor API object.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import jp.co.brimeren.MangaLife.Giga.model.api.V1CommonAuthor;

public class Author {
    private String authorName;
    private String authorProfile;
    private String authorUrl;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorProfile() {
        return authorProfile;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public Author(String authorName, String authorProfile, String authorUrl) {
        this.authorName = authorName;
        this.authorProfile = authorProfile;
        this.authorUrl = authorUrl;
    }

    /**
     * Copies the three getter results as they are; a null author throws NullPointerException.
     */
    public Author(V1CommonAuthor author) {
        this.authorName = author.getAuthorName();
        this.authorProfile = author.getAuthorProfile();
        this.authorUrl = author.getAuthorUrl();
    }
}
