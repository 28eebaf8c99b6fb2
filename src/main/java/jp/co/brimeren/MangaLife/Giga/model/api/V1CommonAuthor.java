/*
 * Holds one author's name, profile and link as decoded from a JSON reply; V1Document and V1Ranking
 * turn these into Author objects.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;

public class V1CommonAuthor {
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_profile")
    private String authorProfile;
    @SerializedName("author_url")
    private String authorUrl;

    public String getAuthorName() {
        // Name and profile come back NFC-normalized on every call, and throw NullPointerException
        // if the key was missing.
        return Normalizer.normalize(authorName, Normalizer.Form.NFC);
    }

    public String getAuthorProfile() {
        return Normalizer.normalize(authorProfile, Normalizer.Form.NFC);
    }

    public String getAuthorUrl() {
        return authorUrl;
    }
}
