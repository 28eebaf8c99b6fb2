/*
 * Holds one character's name, text and link from a JSON reply; V1Document and V1Ranking convert
 * each into a giga Character.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;

public class V1CommonCharacter {
    @SerializedName("character_name")
    private String characterName;
    @SerializedName("character_text")
    private String characterText;
    @SerializedName("character_url")
    private String characterUrl;

    public String getCharacterName() {
        // Name and text are NFC-normalized on every call, which throws NullPointerException if the
        // field is null.
        return Normalizer.normalize(characterName, Normalizer.Form.NFC);
    }

    public String getCharacterText() {
        return Normalizer.normalize(characterText, Normalizer.Form.NFC);
    }

    public String getCharacterUrl() {
        return characterUrl;
    }
}
