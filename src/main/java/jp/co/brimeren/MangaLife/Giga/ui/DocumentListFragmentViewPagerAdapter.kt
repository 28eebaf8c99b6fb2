/*
 * Supplies the tabs of a fragment pager, one document list per magazine type. The tab list is
 * built once when the adapter is created, and each entry pairs a localized title with a
 * DocumentListFragment created at that moment. getItem, getCount and getPageTitle only index into
 * that fixed list, so tab order is the order of the add calls. Whether the LifeMomo tab appears is
 * decided once, at construction, so an adapter created before the cutoff keeps the tab after the
 * cutoff passes.
 */
package jp.co.brimeren.MangaLife.Giga.ui

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import java.util.ArrayList
import jp.co.brimeren.MangaLife.Giga.R
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem
import jp.co.brimeren.MangaLife.Giga.util.Utils

class DocumentListFragmentViewPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Returns the fragment created when the list was built, not a new one on each call.
     */
    override fun getItem(position: Int): android.support.v4.app.Fragment = mItems[position].fragment

    override fun getCount(): Int = mItems.size

    /**
     * The titles were resolved once from string resources with the adapter's context.
     */
    override fun getPageTitle(position: Int): CharSequence? = mItems[position].title

    private val mItems: List<PagerItem> = ArrayList<PagerItem>().apply {
        // The LifeMomo tab is shown only while the current time is before this date
        fun isBoofanAvailable(): Boolean {
            // If the date string cannot be parsed, date is null and the LifeMomo tab is left out.
            val date = Utils.convertStringToDateOrNull("2018-12-28 00:00:00", "yyyy-MM-dd HH:mm:ss")
            return date != null
                    && date.after(Utils.getCurrentTime())
        }

        add(PagerItem.Free(context))
        add(PagerItem.LifeOriginal(context))
        add(PagerItem.Life(context))
        add(PagerItem.Club(context))
        add(PagerItem.LifeStoria(context))
        // With LifeMomo there are seven tabs and Campaign is at position 6; without it there are
        // six and Campaign is at position 5.
        if (isBoofanAvailable()) {
            add(PagerItem.LifeMomo(context))
        }
        add(PagerItem.Campaign(context))
    }

    /**
     * Each subclass resolves its title and creates its fragment in its initializer, so building
     * mItems creates every tab's fragment immediately.
     */
    private sealed class PagerItem {

        abstract val title: String

        abstract val fragment: android.support.v4.app.Fragment

        // The numbers passed to newInstance are magazine type ids
        class Free(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_win)
            /**
             * This tab uses the named DocumentItem constant, while the other tabs pass literal
             * type ids.
             */
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(DocumentItem.MAGAZINE_TYPE_FREE)
        }

        class LifeOriginal(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_life_original)
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(4)
        }

        class Life(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_life)
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(3)
        }

        class Club(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_club)
            override val fragment: android.support.v4.app.Fragment= DocumentListFragment.newInstance(1)
        }

        class LifeStoria(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_life_storia)
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(8)
        }

        class LifeMomo(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_momo)
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(5)
        }

        class Campaign(context: Context) : PagerItem() {
            override val title: String = context.getString(R.string.magazine_campaign)
            override val fragment: android.support.v4.app.Fragment = DocumentListFragment.newInstance(7)
        }

    }

}
