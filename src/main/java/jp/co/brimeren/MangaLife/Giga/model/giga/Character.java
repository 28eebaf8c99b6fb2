/*
 * Immutable character record holding a name, text and URL, built from separate values or copied
 * from a V1CommonCharacter API object; inside this package its name shadows java.lang.Character.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import jp.co.brimeren.MangaLife.Giga.model.api.V1CommonCharacter;

public class Character {
    private String characterName;
    private String characterText;
    private String characterUrl;

    public String getCharacterName() {
        return characterName;
    }

    public String getCharacterText() {
        return characterText;
    }

    public String getCharacterUrl() {
        return characterUrl;
    }

    public Character(String characterName, String characterText, String characterUrl) {
        this.characterName = characterName;
        this.characterText = characterText;
        this.characterUrl = characterUrl;
    }

    /**
     * Copies the three fields as returned; a null argument throws NullPointerException.
     */
    public Character(V1CommonCharacter character) {
        this.characterName = character.getCharacterName();
        this.characterText = character.getCharacterText();
        this.characterUrl = character.getCharacterUrl();
    }
}
