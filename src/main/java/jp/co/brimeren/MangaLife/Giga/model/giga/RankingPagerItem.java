/*
 * Pairs a page of RankingItem results and its Pager, passed to PagerItem, with the ranking's end
 * date.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.util.Date;
import java.util.List;

public class RankingPagerItem extends PagerItem<RankingItem>{

	/** 終了日 */
	private Date endDate;

	/*
	 * constructor
	 */
	public RankingPagerItem(List<RankingItem> items,Pager pager,Date endDate) {
		super(items, pager);
		this.endDate = endDate;
	}

	/***
	 * 終了日を取得する
	 * @return endDate
	 */
	public Date getEndDate() {
		return endDate;
	}
}
