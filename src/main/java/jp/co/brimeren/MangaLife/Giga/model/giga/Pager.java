package jp.co.brimeren.MangaLife.Giga.model.giga;

/**
 * Paging state of a list, 1-based. A new Pager stands at page 1 of 1, so it is both the first and
 * the last page until a response brings the server's counters.
 */
public class Pager {
    private final int currentPage;
    private final int maxPage;

    public Pager() {
        this(1, 1);
    }

    public Pager(int currentPage, int maxPage) {
        this.currentPage = currentPage;
        this.maxPage = maxPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getNextPage() {
        return currentPage + 1;
    }

    public boolean isFirstPage() {
        return currentPage <= 1;
    }

    public boolean isLastPage() {
        return currentPage >= maxPage;
    }
}
