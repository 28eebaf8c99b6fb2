package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.util.List;

/**
 * One page of a list: its items plus the Pager it came with.
 */
public class PagerItem<T> {
    private final List<T> items;
    private final Pager pager;

    public PagerItem(List<T> items, Pager pager) {
        this.items = items;
        this.pager = pager;
    }

    public List<T> getItems() {
        return items;
    }

    public Pager getPager() {
        return pager;
    }
}
