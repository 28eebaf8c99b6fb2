/*
 * Supplies a fragment pager with a fixed, ordered list of tabs. Each tab pairs a title with a
 * fragment, and both are built once when the adapter is constructed. getItem, getCount and
 * getPageTitle all read that list by position. instantiateItem replaces each magazine item's
 * fragment reference with the fragment the pager actually attached. refresh(magazineType) finds
 * the matching magazine item and tells its current fragment to update.
 */
package jp.co.brimeren.MangaLife.Giga.ui

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import jp.co.brimeren.MangaLife.Giga.R
import jp.co.brimeren.MangaLife.Giga.util.Utils

class TopPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager) {

    private sealed class PagerItem {
        abstract val title: String

        abstract val fragment: Fragment

        class Top(context: Context) : PagerItem() {

            override val title: String = context.getString(R.string.top_pager_tab_title_top)

            override val fragment: Fragment = TopMainFragment()
        }

        class Free(context: Context) : PagerItem() {

            override val title: String = context.getString(R.string.top_pager_tab_title_free)

            override val fragment: Fragment = TopFreeRankingFragment()
        }

        /**
         * magazineType is the key that refresh looks up. If two items shared a type, the first one
         * in the list would win.
         */
        sealed class Magazine(val magazineType: Int) : PagerItem() {

            abstract fun refresh();

            sealed class Fix(magazineType: Int) : Magazine(magazineType) {

                /**
                 * This is a var so instantiateItem can swap in the restored fragment. The narrowed
                 * type lets refresh call notifyDataSetChanged without a cast.
                 */
                override var fragment: TopMagazineFragment = TopMagazineFragment.newInstance(magazineType)

                override fun refresh() {
                    fragment.notifyDataSetChanged()
                }

                class LifeOriginal(context: Context) : Fix(4) {

                    override val title: String = context.getString(R.string.top_pager_tab_title_life_original)
                }

                class Life(context: Context) : Fix(3) {

                    override val title: String = context.getString(R.string.top_pager_tab_title_life)
                }

                class Club(context: Context) : Fix(1) {

                    override val title: String = context.getString(R.string.top_pager_tab_title_club)
                }

                class LifeStoria(context: Context) : Fix(8) {

                    override val title: String = context.getString(R.string.top_pager_tab_title_life_storia)
                }

                class LifeMomo(context: Context) : Fix(5) {

                    override val title: String = context.getString(R.string.top_pager_tab_title_life_momo)
                }
            }

            class Campaign(context: Context) : Magazine(7) {

                override val title: String = context.getString(R.string.top_pager_tab_title_campaign)

                override var fragment: TopMagazineCampaignFragment = TopMagazineCampaignFragment()

                override fun refresh() {
                    fragment.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The insertion order here is the tab order. For example, Campaign sits at position 7 when
     * LifeMomo is listed and at position 6 when it is not.
     */
    private val mItems = mutableListOf<PagerItem>().apply {
        add(PagerItem.Top(context))
        add(PagerItem.Free(context))
        add(PagerItem.Magazine.Fix.LifeOriginal(context))
        add(PagerItem.Magazine.Fix.Life(context))
        add(PagerItem.Magazine.Fix.Club(context))
        add(PagerItem.Magazine.Fix.LifeStoria(context))

        // The LifeMomo tab is only listed while the current time is before this date
        val displayThreshold = Utils.convertStringToDateOrNull("2018-12-28 00:00:00", "yyyy-MM-dd HH:mm:ss")
        // If the threshold is null, the comparison yields null rather than true, so the LifeMomo
        // tab is left out.
        if (displayThreshold?.after(Utils.getCurrentTime()) == true) {
            add(PagerItem.Magazine.Fix.LifeMomo(context))
        }

        add(PagerItem.Magazine.Campaign(context))
    }

    /**
     * Returns the fragment held by the item, never a new one, so refresh reaches the same instance
     * the pager shows.
     */
    override fun getItem(position: Int): Fragment = mItems[position].fragment

    /**
     * A recreated activity's pager restores its fragments by tag without calling getItem, so the
     * magazine items take the fragment the pager shows, and refresh reaches it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // Top and Free keep the fragment they were constructed with. For a magazine item, the cast
        // throws ClassCastException if the pager returns a fragment of another class.
        when (val item = mItems[position]) {
            is PagerItem.Magazine.Fix -> item.fragment = fragment as TopMagazineFragment
            is PagerItem.Magazine.Campaign -> item.fragment = fragment as TopMagazineCampaignFragment
            else -> Unit
        }
        return fragment
    }

    override fun getCount(): Int = mItems.size

    override fun getPageTitle(position: Int): CharSequence? = mItems[position].title

    fun refresh(magazineType: Int) {
        // This delegates to the item's own refresh, which acts on whichever fragment
        // instantiateItem last assigned.
        getMagazineItem(magazineType).refresh()
    }

    private fun getMagazineItem(magazineType: Int): PagerItem.Magazine {
        // An unlisted type throws instead of being ignored. For example, refresh(5) throws
        // whenever the LifeMomo tab was not added at construction.
        return mItems.filterIsInstance<PagerItem.Magazine>().firstOrNull { it.magazineType == magazineType }
                ?: throw IllegalArgumentException("invalid magazine type: $magazineType")
    }
}
