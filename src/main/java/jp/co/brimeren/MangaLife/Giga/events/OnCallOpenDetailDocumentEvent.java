/*
 * Gathers what is needed to open a document detail: a type code, a document id, a title and an
 * author name. Three constructors fill the same fields, either from explicit values or by copying
 * from a HomeItem or RankingItem at construction time. Later changes to the item therefore do not
 * reach the event.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingItem;

public class OnCallOpenDetailDocumentEvent {

    /**
     * Type codes: UNKNOWN is 0 and FREE is 1. The constructors accept any int without checking it
     * against these.
     */
    public static final int UNKNOWN = 0;

    /**
     * 無料ﾀｲﾌﾟ
     */
    public static final int FREE = 1;

    private int type;

    public int getType() {
        return type;
    }

    private int documentId;

    public int getDocumentId() {
        return documentId;
    }

    private String documentTitle;

    public String getDocumentTitle() {
        return documentTitle;
    }

    private String authorName;

    public String getAuthorName() {
        return authorName;
    }

    public OnCallOpenDetailDocumentEvent(int type, int documentId, String documentTitle, String authorName) {
        this.type = type;
        this.documentId = documentId;
        this.documentTitle = documentTitle;
        this.authorName = authorName;
    }

    /**
     * A null item throws NullPointerException at the first getter call; the same holds for the
     * RankingItem constructor.
     */
    public OnCallOpenDetailDocumentEvent(int type, HomeItem item) {
        this.type = type;
        this.documentId = item.getDocumentId();
        this.documentTitle = item.getDocumentTitle();
        this.authorName = item.getAuthorsNameJoin();
    }

    public OnCallOpenDetailDocumentEvent(int type, RankingItem item) {
        this.type = type;
        this.documentId = item.getDocumentId();
        this.documentTitle = item.getDocumentTitle();
        this.authorName = item.getAuthorsNameJoin();
    }
}
