/*
 * Immutable view of one document built from a V1Document, holding its title, catch text, book URL,
 * share flag, cover data, display order, authors, characters and update time. Beyond plain
 * getters, it builds a joined author-name string and a reformatted update time. It also decides
 * whether there is any content to show in an introduction.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import android.text.TextUtils;

import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Document;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import org.joda.time.DateTime;

public class DocumentItem {

    /**
     * A full-width solidus, used when the caller gives no delimiter.
     */
    private static final String DELIMITER_DEFAULT_AUTHOR = "／";
    private static final String DELIMITER_DEFAULT_EPISODE = "-";

    private int magazineType;
    private int documentId;
    private String documentTitle;
    private String documentCatch;
    private String documentBookUrl;
    private boolean isShare;
    private String documentCoverUrl;
    private String documentCoverTrimmingUrl;
    private int documentCoverVersion;
    private int documentViewOrder;
    private ArrayList <Author> authors;
    /**
     * Fully qualified to show that this is the model Character; because same-package classes
     * shadow java.lang, the short name used in getCharacters resolves to the same class.
     */
    private ArrayList <jp.co.brimeren.MangaLife.Giga.model.giga.Character> characters;
    private String lastUpdated;

    public static final int MAGAZINE_TYPE_FREE = 6;

    public DocumentItem(V1Document document) {
        this.magazineType = document.getMagazineType();
        this.documentId = document.getDocumentId();
        this.documentTitle = document.getDocumentTitle();
        this.documentCatch = document.getDocumentCatch();
        this.documentBookUrl = document.getDocumentBookUrl();
        this.isShare = document.isShare();
        this.documentCoverUrl = document.getDocumentCoverUrl();
        this.documentCoverTrimmingUrl = document.getDocumentCoverTrimmingUrl();
        this.documentCoverVersion = document.getDocumentCoverVersion();
        this.documentViewOrder = document.getDocumentViewOrder();
        // The lists returned by V1Document's conversion methods are stored directly, so the
        // getters hand out those same list objects.
        this.authors = document.getAuthorsConvert();
        this.characters = document.getCharactersConvert();
        this.lastUpdated = document.getLastUpdated();
    }

    public int getMagazineType() {
        return magazineType;
    }

    public int getDocumentId() {
        return documentId;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getDocumentCatch() {
        return documentCatch;
    }

    public String getDocumentBookUrl() {
        return documentBookUrl;
    }

    public boolean isShare() {
        return isShare;
    }

    public String getDocumentCoverUrl() {
        return documentCoverUrl;
    }

    public String getDocumentCoverTrimmingUrl() {
        return documentCoverTrimmingUrl;
    }

    public int getDocumentCoverVersion() {
        return documentCoverVersion;
    }

    public int getDocumentViewOrder() {
        return documentViewOrder;
    }

    public ArrayList <Author> getAuthors() {
        return authors;
    }

    public ArrayList <Character> getCharacters() {
        return characters;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Joins the author names with the default delimiter.
     */
    public String getAuthorsNameJoin() {
        return getAuthorsNameJoin(DELIMITER_DEFAULT_AUTHOR);
    }

    /**
     * Joins the author names with the given delimiter, or returns an empty string when there are none.
     */
    public String getAuthorsNameJoin(String delimiter) {
        String authorForm = "";

        if (this.authors == null || this.authors.size() < 1) {
            return authorForm;
        } else {
            // Names are copied into the array in list order, and a null name stays null in its
            // slot before the array goes to Utils.joiner.
            String[] arrAuthorNames = new String[this.authors.size()];

            for (int i = 0; i < this.authors.size(); i++) {
                arrAuthorNames[i] = this.authors.get(i).getAuthorName();
            }

            authorForm = Utils.joiner(arrAuthorNames, delimiter);
        }

        return authorForm;
    }

    /**
     * Same conversion as Backnumber.getBookPublicTime: spaces become "T" so Joda parses the value
     * as ISO 8601, and unparsable or null input returns the stored string unchanged.
     */
    public String getLastUpdated(String format) {
        try {
            String date = this.lastUpdated.replaceAll(" ", "T");
            return new DateTime(date).toString(format);
        } catch (Exception e) {
            //Catch IllegalArgumentException error
            //Ex: Invalid format
            return this.lastUpdated;
        }
    }

    /**
     * True when at least one of catch text, authors or characters has content. TextUtils.isEmpty
     * treats null and empty catch text alike, but the author and character lists must be non-null,
     * or calling isEmpty on them throws.
     */
    public boolean isIntroductionEnable() {
        return !(
            TextUtils.isEmpty(getDocumentCatch())
                && getAuthors().isEmpty()
                && getCharacters().isEmpty()
        );
    }
}
